/*
 * Downloads the update APK on a worker thread into a GCUpdate folder on external storage, resuming
 * a partial file when the server honours a Range request. It first derives a file name and probes
 * the total length, then posts 161 with that length. Next it streams in chunks, posting 162 with
 * the running count. It ends with 163 carrying the file once the count equals the probed length,
 * or with 164 and a message on any failure.
 */
package com.google.offers.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateRunnable implements Runnable {
	String url;
	private boolean cancelled;
    private boolean finished;
    private int downloaded = 0;
    
    Handler handler;

	public UpdateRunnable(String url, Handler handler) {
		this.url = url;
		this.cancelled = false;
		this.finished = false;
		this.handler = handler;
	}
	
	private void sendErrorMessage(String msg) {
		Message message = this.handler.obtainMessage();
		message.what = 164; // download failed
		message.obj = msg;
		this.handler.sendMessage(message);
	}
	
	/**
	 * Strips directory parts from a name the server supplies, so "a\\b/c.apk" becomes "c.apk"; "."
	 * and ".." become an empty name, which falls back to the URL.
	 */
	private static String baseName(String name) {
		String base = new File(name.replace('\\', '/')).getName();
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}
	
	/**
	 * Gives 0 for non-200 statuses, getContentLength's value (-1 if unknown) on 200, and -1 when
	 * connecting throws.
	 */
	private static int fetchContentLength(HttpURLConnection conn) {
		try {
			conn.setConnectTimeout(5000);
			conn.connect();
			int length = 0;
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				length = conn.getContentLength();
			}
			conn.disconnect();
			return length;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public void run() {
		File downloadFile = null;
		BufferedInputStream bis = null;
		RandomAccessFile oSavedFile = null;
		if(handler!=null){
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
				File cardPath = Environment.getExternalStorageDirectory();
				File path = null;
				if (cardPath == null) {
					path = null;
				} else {
					path = new File(cardPath, "GCUpdate");
					if (!path.exists())
						path.mkdir();
				}
				
				String fileName = null;
				if (path != null) {
					String disposition = conn.getHeaderField("Content-Disposition");
					fileName = "";
					if (disposition != null) {
						Pattern pattern = Pattern.compile(".*filename=\"(.*)\"");
						Matcher matcher = pattern.matcher(disposition);
						if (matcher.find())
							fileName = baseName(matcher.group(1));
					}

					if (fileName.equals("")) {
						String u = conn.getURL().toString();
						int index = u.indexOf("?");
						if (index == -1) {
							fileName = u.substring(u.lastIndexOf("/") + 1);
							if (!fileName.contains(".apk"))
								fileName = fileName + ".apk";
						} else {
							String bitfileName = u.substring(0, index);
							int start = bitfileName.lastIndexOf("/");
							if (start != -1) {
								fileName = u.substring(bitfileName.lastIndexOf("/") + 1, index);
								if (!fileName.contains(".apk"))
									fileName = fileName + ".apk";
							} else {
								// A query URL with no slash before '?' yields no name, which is
								// later reported as missing storage.
								fileName = null;
							}
						}
					}
					if (fileName != null) {
						downloadFile = new File(path, fileName);
					}
				}

				int contentLength = fetchContentLength(conn);
				if (this.handler != null) {
					Message message = this.handler.obtainMessage(161); // download started
					message.arg1 = contentLength;
					this.handler.sendMessage(message);
				}
				
				if (contentLength <= 0) {
					this.sendErrorMessage("网络故障");
					return;
				}
				
				if (downloadFile == null) {// card badly
					this.sendErrorMessage("没有找到存储卡");
					return;
				}

				// An existing file's size becomes the resume offset; a file at least as long as
				// the content is deleted and the download restarts at zero.
				if (downloadFile.exists()) {
					downloaded = (int) downloadFile.length();
				} else {
					downloaded = 0;
				}

				if (contentLength <= downloaded) {
					downloaded = 0;
					downloadFile.delete();
				}
				
				URLConnection rangeConn = new URL(this.url).openConnection();
				rangeConn.setRequestProperty("Range", "bytes=" + downloaded + "-");
				bis = new BufferedInputStream(rangeConn.getInputStream());
				// Any status other than 206 means the body starts at byte 0, so writing restarts
				// at the beginning of the file.
				if (((HttpURLConnection) rangeConn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
					downloaded = 0; // the server ignored the range and sends the whole file
				oSavedFile = new RandomAccessFile(downloadFile, "rwd");
				oSavedFile.seek(downloaded);

				byte[] buffer = new byte[4096];
				int bytesRead = 0;
				int count = downloaded;
				while ((bytesRead > 0 || bytesRead == 0) && !cancelled) {
					// Shrinking the buffer to the remaining bytes stops reads past the expected
					// length; with a total of 10000 and 8192 done, the buffer is 1808 bytes.
					if ((contentLength - count) < 4096 && (contentLength - count) > 0)
						buffer = new byte[(contentLength - count)];

					bytesRead = bis.read(buffer);
					if (bytesRead > 0) {
						oSavedFile.write(buffer, 0, bytesRead);
						count += bytesRead;
					} else {
						// End of stream sets bytesRead to -1, so the loop stops after this pass's
						// progress message.
						bytesRead = -1;
					}
					
					if (this.handler != null) {
						Message message = this.handler.obtainMessage();
						message.what = 162; // download progress
						message.obj = count;
						this.handler.sendMessage(message);
					}

					// The count must match exactly; a stream that ends short falls through to the
					// error below.
					if (count > 0 && count == contentLength) {
						finished = true;
						break;
					}
				}
				if (!finished && !cancelled)
					this.sendErrorMessage("网络异常");
			}catch(MalformedURLException e) {
				this.sendErrorMessage("链接不存在");
			} catch (IOException e) {
				this.sendErrorMessage("网络异常");
			}finally{
				// close connections
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						this.sendErrorMessage("读写异常");
					}
				}
				if (oSavedFile != null) {
					try {
						oSavedFile.close();
					} catch (IOException e) {
						this.sendErrorMessage("网络异常");
					}
				}	
			}
			
			if (cancelled) {
				downloadFile.exists();
			}
			
			// Sent after the finally block has closed the file, so the handler verifies and
			// installs a closed file.
			if (finished) {
				Message message = this.handler.obtainMessage();
				message.what = 163; // download finished
				message.obj = downloadFile;
				message.arg1 = 0;
				this.handler.sendMessage(message);
			}
			
		}
	}

}
