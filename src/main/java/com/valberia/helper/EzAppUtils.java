/*
 * Bridges the game's native layer to Android services through static helpers that all act on the
 * single GameActivity.instance, which must exist before any call. Market links, sharing, ads,
 * analytics events and purchases are passed on, mostly posted with runOnUiThread so callers on any
 * thread can use them. The update flow shows a dialog, then either opens the store or downloads
 * the APK on a worker thread, reporting progress through DownloadEvent into the shared
 * mProgressBar. The APK is installed only when its signatures match the installed app.
 */
package com.valberia.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valberia.bubblestory.GameApp;
import com.valberia.ext.utils.GameSecretLib;
import com.valberia.render.GameActivity;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EzAppUtils {
	private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";
	private static final int DOWNLOAD_BUF_SIZE = 1024;
	public static final int PACKAGE_NOT_EXISTED = -1;
	/**
	 * Shared by downloadAPKAndInstall and its callbacks; each download replaces it, and the
	 * callbacks read the field when they run, so they act on the dialog created last.
	 */
	static ProgressDialog mProgressBar = null;

	/**
	 * Resolves every activity that can view the URL; if the Play Store package is among them it is
	 * launched explicitly by package and class name, otherwise the plain intent is started and the
	 * system picks a handler. When nothing resolves, nothing is started.
	 */
	public static void invokeURLOnMarket(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				List<ResolveInfo> resInfoList = GameActivity.instance
						.getPackageManager().queryIntentActivities(intent, 0);
				if (resInfoList.size() > 0) {
					for (int k = 0; k < resInfoList.size(); k++) {
						ResolveInfo resInfo = resInfoList.get(k);
						ActivityInfo ai = resInfo.activityInfo;
						if (ai.packageName.equals(PACKAGE_GOOGLE_MARKET)) {
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.addCategory(Intent.CATEGORY_LAUNCHER);
							it.setComponent(new ComponentName(
									ai.applicationInfo.packageName, ai.name));
							it.setData(Uri.parse(url));
							GameApp.instance.startActivity(it);
							return;
						}
					}

					GameActivity.instance.startActivity(intent);

				}
			}
		});
	}

	/**
	 * The APK is written to external storage by asynDownloadFile, so downloading is tried only
	 * when it is mounted; otherwise the URL goes to whatever app views it.
	 */
	public static void invokeURLOnWeb(final String url) {
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {// 如果有sd卡直接下载
			downloadAPKAndInstall(url, GameActivity.instance, "更新");
		} else {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			GameActivity.instance.startActivity(intent);
		}
	}

	/**
	 * Returns PACKAGE_NOT_EXISTED (-1) when the package is not installed, so
	 * isGoogleMarketExisted, isGameInstalled and getGameVersion compare against that value instead
	 * of catching the exception.
	 */
	public static int getLocalPackageVerCode(String packageName) {
		int versionCode = PACKAGE_NOT_EXISTED;
		try {
			PackageInfo info = GameActivity.instance.getPackageManager()
					.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	public static boolean isGoogleMarketExisted() {
		return getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET) != PACKAGE_NOT_EXISTED;
	}

	public static int getGameVersion() {
		String packageName = GameActivity.instance.getApplication()
				.getPackageName();
		return getLocalPackageVerCode(packageName);
	}

	// ////////////////广告操作///////////////////////////////
	// 显示顶部广告
	public static void showAdTop() {
		GameSecretLib.instance.showAdTop();
	}

	// 显示底部广告
	public static void showAdBottom() {
		GameSecretLib.instance.showAdBottom();
	}

	public static void hideAd() {
		GameSecretLib.instance.hideAd();
	}

	// 显示全屏广告
	public static boolean showFullAd() {
		return GameSecretLib.instance.showFullAd();
	}

	// 检查全屏广告是否准备好
	public static boolean isFullAdReady() {
		return GameSecretLib.instance.isFullAdReady();
	}

	// 检查banner广告是否在显示
	public static boolean isAdShown() {
		return GameSecretLib.instance.isAdShown();
	}

	// ////////////////////////////////////////////////////////////////

	public static native String getGAID();

	public static native String getAID();

	public static native String getAFID();

	public static native String useGiftID(String codeStr);
	
	public static native boolean onIAPSuccess(int iapItemID , int slot);
	
	
	/**
	 * This already runs on the UI thread, so runOnUiThread inside invokeURLOnMarket executes at
	 * once, before the rate event is logged.
	 */
	public static void rate(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				invokeURLOnMarket(url);
				UMGameAgent.onEvent(GameActivity.instance, "app_rate");
			}
		});
	}

	public static void freeCoins() {
	}

	public static void share(String gameName, String url) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"I Love This Game: " + gameName);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		GameActivity.instance.startActivity(Intent.createChooser(shareIntent,
				"Share This Game!"));
		UMGameAgent.onEvent(GameActivity.instance, "app_share");
	}

	public static boolean isGameInstalled(String packageName) {
		return getLocalPackageVerCode(packageName) != PACKAGE_NOT_EXISTED;
	}

	public static void umengMsg(final String message) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onEvent(GameActivity.instance, message);
			}
		});
	}

	/**
	 * Always logs the event with its attribute; the three level messages, matched
	 * case-insensitively, also drive level tracking with the attribute as level name. Example:
	 * ("LEVEL_PASS", "12") logs it and calls finishLevel("12").
	 */
	public static void umengMsg(final String message, final String attribute) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onEvent(GameActivity.instance, message, attribute);

				if (message.equalsIgnoreCase("level_start")) {
					UMGameAgent.startLevel(attribute);
				} else if (message.equalsIgnoreCase("level_pass")) {
					UMGameAgent.finishLevel(attribute);
				} else if (message.equalsIgnoreCase("level_fail")) {
					UMGameAgent.failLevel(attribute);
				}
			}
		});
	}

	public static void umengPay(final double money, final double coinCount,
			final int source) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.pay(money, coinCount, source);
			}
		});
	}

	public static void umengBuy(final String item, final int amount,
			final double price) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.buy(item, amount, price);
			}
		});
	}

	public static void umengUse(final String item, final int amount,
			final double price) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.use(item, amount, price);
			}
		});
	}

	/**
	 * Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID when that is
	 * null, so the result is null only if both are.
	 */
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) GameActivity.instance
				.getSystemService(GameActivity.TELEPHONY_SERVICE);
		String deviceID = tm.getDeviceId();
		if (deviceID == null) {
			deviceID = Settings.Secure.getString(
					GameActivity.instance.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceID;
	}

	public static void onIAP(final int itemID, final int slotID) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameActivity.instance.purchase(itemID);
			}
		});
	}

	/**
	 * Guarantees a trailing slash so callers can append a file name directly, e.g. ".../cache"
	 * becomes ".../cache/".
	 */
	public static String getCachePath() {
		String path = GameActivity.instance.getCacheDir().getAbsolutePath();
		if (!path.endsWith("/")) {
			path += "/";
		}
		return path;
	}

	public static void initService() {

		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});

		// 预加载 music和声音效果
		AssetManager assetManager = GameActivity.instance.getAssets();
		// The folder prefix is added before the suffix test; an IOException from list stops both
		// loops, so sounds are skipped if listing music fails.
		try {
			String[] files = assetManager.list("music");
			for (String p : files) {
				p = "music/" + p;
				if (p.endsWith(".mp3")) {
					GameActivity.preloadBackgroundMusic(p);
				}
			}
			String[] filesSound = assetManager.list("sounds");
			for (String p : filesSound) {
				p = "sounds/" + p;
				if (p.endsWith(".ogg")) {
					GameActivity.preloadEffect(p);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void clearLoading() {
		GameApp.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameApp.instance.clearLoading();
			}
		});

	}

	public static void shareToWx(final String wxURL, final String wxTitle,
			final String wxContent) {
		System.out.println("shareToWx");
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameActivity.instance.shareToWx(wxURL, wxTitle, wxContent);
			}
		});

	}

	public static void showGiftDialog() {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GameActivity.instance.showGiftDialog();
			}
		});
	}

	/**
	 * The dialog has only a positive button; isMarketUpdate picks the store path or the download
	 * path, and app_update is logged after either has started.
	 */
	public static void showUpdateDialog(final String url,
			final boolean isMarketUpdate) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Dialog updateDialog = new AlertDialog.Builder(
						GameActivity.instance)
						.setTitle("Game Update")
						.setMessage("游戏已经有新版本发布了，我们赶快更新一下吧!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dlg,
											int i) {
										if (isMarketUpdate) { // 跳转google market
											EzAppUtils.invokeURLOnMarket(url);
										} else {
											EzAppUtils.invokeURLOnWeb(url);
										}
										UMGameAgent.onEvent(
												GameActivity.instance,
												"app_update");
									}
								}).create();
				updateDialog.show();
			}
		});
	}

	/**
	 * Builds the dialog before starting the download thread and shows it afterwards. Callbacks
	 * arrive on the worker thread, so every dialog change is posted to the UI thread; progress is
	 * in bytes, the maximum being the content length.
	 */
	private static void downloadAPKAndInstall(String url,
			final Context context, String title) {
		mProgressBar = new ProgressDialog(context);
		mProgressBar.setTitle(title);
		mProgressBar.setMessage("下载中...");
		mProgressBar.setCancelable(true);
		mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		asynDownloadFile(url, new DownloadEvent() {
			@Override
			public void onBegin(final int fileLength) {
				GameActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setMax(fileLength);
					}
				});
			}

			@Override
			public void onProgress(final int percent,
					final int byteReceivedCount) {
				GameActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setProgress(byteReceivedCount);
					}
				});
			}

			@Override
			public void onSuccess(File file) {
				// The signature check runs here on the worker thread, so the APK is parsed off the
				// UI thread before the post.
				final Uri apkFileURi = Uri.fromFile(file);
				final boolean sameSigner = isSignedAsThisApp(file, context);
				GameActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							mProgressBar.cancel();
						} catch (Exception e) {
						}
						// When the signatures differ or cannot be read, the dialog just closes and
						// the downloaded file stays on storage.
						if (sameSigner) {
							installDownloadedAPKFile(apkFileURi, context);
						}
					}
				});

			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailed() {
				GameActivity.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressBar.cancel();
					}
				});
			}
		});

		try {
			mProgressBar.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Accepts the archive only if it parses, has at least one signature and declares this app's
	 * package name; then Arrays.equals compares both signature arrays element by element, in
	 * order. A failed lookup yields false.
	 */
	public static boolean isSignedAsThisApp(File apkFile, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures,
					installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the file URI to the system installer through the APK MIME type.
	 */
	static void installDownloadedAPKFile(Uri apkFileURi, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apkFileURi,
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Callbacks from asynDownloadFile, all on the download thread: onBegin once before reading,
	 * onProgress as whole percents rise, then onSuccess or onFailed. asynDownloadFile never calls
	 * onCancel.
	 */
	public static abstract class DownloadEvent {
		public abstract void onBegin(int fileLength);

		public abstract void onProgress(int percent, int byteReceivedCount);

		public abstract void onSuccess(File file);

		public abstract void onFailed();

		public abstract void onCancel();
	}

	/**
	 * Streams the response to a file in the external storage root on a new thread and returns at
	 * once. When the entity has no content stream, no callback fires.
	 */
	private static void asynDownloadFile(final String url,
			final DownloadEvent downloadEvent) {

		final String fileName = getFileNameFromURL(url);
		Thread dw = new Thread() {
			// Download file
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet(url);

					HttpResponse response = client.execute(request);
					HttpEntity entity = response.getEntity();
					// getContentLength is negative when the length is unknown; it still reaches
					// onBegin, cast to int, but progress is then never reported.
					long fileLength = entity.getContentLength();
					InputStream input = entity.getContent();

					if (input != null) {
						File localApkFile = new File(Environment
								.getExternalStorageDirectory(), fileName);
						FileOutputStream fileOutputStream = new FileOutputStream(
								localApkFile);
						byte[] buffer = new byte[DOWNLOAD_BUF_SIZE];
						int totalByteSum = 0;
						int readBytesCount = 0;
						int lastPercent = 0;
						downloadEvent.onBegin((int) fileLength);
						while ((readBytesCount = input.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, readBytesCount);
							totalByteSum += readBytesCount;
							if (fileLength > 0) {
								// The percent is truncated and onProgress fires only when it
								// rises. Example: 2048 bytes read in 1024-byte chunks give
								// onProgress(50, 1024), then onProgress(100, 2048).
								int percent = (int) (((float) totalByteSum / (float) fileLength) * 100.0f);
								if (percent > lastPercent) {
									lastPercent = percent;
									downloadEvent.onProgress(percent,
											totalByteSum);
								}
							}
						}
						input.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						downloadEvent.onSuccess(localApkFile);
					}
				} catch (ClientProtocolException e) {
					downloadEvent.onFailed();
				} catch (IOException e) {
					downloadEvent.onFailed();
				}
			}

		};

		dw.start();
	}

	private static String getFileNameFromURL(String url) {
		int beginIndex = url.lastIndexOf('/') + 1;
		int endIndex = url.indexOf('.', beginIndex);
		if (endIndex != -1) {
			return url.substring(beginIndex, endIndex);
		}
		return url.substring(beginIndex);
	}
}
