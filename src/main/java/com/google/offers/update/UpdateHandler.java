/*
 * Runs the update flow's UI on this handler's thread and chooses its action by message code: 1
 * shows the update prompt, 161 to 163 drive a progress dialog and the install, and 164 reports a
 * failure. Updater posts code 1 with the parsed UpdateInfo. The start listener then launches
 * UpdateRunnable, which posts 161, then repeated 162s, then either 163 or 164 back here. The three
 * listeners share this object's fields, so updateThread blocks a second download and updateInfo
 * decides the later buttons.
 */
package com.google.offers.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.google.offers.SysManager;
import com.valberia.helper.EzAppUtils;

import java.io.File;

/**
 * 升级业务流程管理器 
 *
 */
public final class UpdateHandler extends Handler {
	/**
	 * Set by the start listener; non-null means a download was launched, and the exit listener
	 * interrupts it.
	 */
	Thread updateThread = null;
	Context context = null;
	ProgressDialog progressDialog = null;
	/**
	 * Stored by message 1 and read by messages 161 and 164 to choose between the later and exit
	 * listeners.
	 */
	UpdateInfo updateInfo = null;
	
	DialogInterface.OnClickListener startListener = new UpdateStartListener(this);
	DialogInterface.OnClickListener exitListener = new UpdateExitListener(this);
	DialogInterface.OnClickListener laterListener = new UpdateLaterListener(this);
	
	UpdateHandler(Context context){
		this.context = context;
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public final void handleMessage(Message message) {
		Drawable icon;
		switch (message.what) {
		case 1: // update found
			AlertDialog dialog = null;
			updateInfo = (UpdateInfo) message.obj;
			// Flag 1 gives a dialog whose only exits are update or quit, and flag 2 allows
			// postponing; any other value builds no dialog, so nothing is shown.
			int flag = Integer.parseInt(updateInfo.flag);
			if (flag == 1) {
				icon = context
						.getPackageManager()
						.getApplicationIcon(context.getApplicationInfo());
				
				dialog = new AlertDialog.Builder(context)
						.setIcon(
								icon)
						.setTitle("检测到新版本")
						.setMessage(updateInfo.tips)
						.setPositiveButton("更新",
								this.startListener)
						.setNegativeButton("退出",
								this.exitListener)
						.setOnKeyListener(
								new OnKeyListener() {
									// Consuming the centre, enter and back keys, together with
									// setCancelable(false), means the dialog closes only through
									// its buttons.
									public boolean onKey(
											DialogInterface dialog,
											int keyCode,
											KeyEvent event) {
										if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
												|| keyCode == KeyEvent.KEYCODE_ENTER
												|| keyCode == KeyEvent.KEYCODE_BACK) {
											return true;
										} else {
											return false;
										}
									}
								})
						.setCancelable(false)
						.create();
			}else if(flag == 2){
				icon = context
						.getPackageManager()
						.getApplicationIcon(context.getApplicationInfo());
				dialog = new AlertDialog.Builder(context)
				.setIcon(
						icon).setTitle("检测到新版本").setMessage(updateInfo.tips)
				.setPositiveButton("更新",startListener)
				.setNegativeButton("以后再说", laterListener)
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
								|| keyCode == KeyEvent.KEYCODE_ENTER
								|| keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						} else {
							return false;
						}
					}
					
				}).setCancelable(false).create();

			}
			if(dialog != null)dialog.show(); 
			break;

		case 161: // download started
			// arg1 is the length probed by UpdateRunnable and may be 0 or -1; the dialog still
			// opens before the runnable reports the failure.
			int totale = message.arg1;
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
			}
			progressDialog.setMessage("正在更新");
			progressDialog.setMax(totale);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			// With flag "2" the button uses the later listener; any other flag uses the exit
			// listener, which ends the process.
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					"以后再说", "2".equals(updateInfo.flag) ? laterListener : exitListener);
			progressDialog.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
							|| keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return false;
					}
				}

			});
			progressDialog.setCancelable(false);
			progressDialog.show();
			break;

		case 162: // download progress
			// obj carries the absolute byte count written so far, boxed as an Integer.
			int currentPostion = (Integer) message.obj;
			if (progressDialog != null) {
				progressDialog.setProgress(currentPostion);
			}
			break;

		case 163: // download finished
			dismissProgressDialog();
			File file = (File) message.obj;
			// Only an APK signed like the running app is installed; otherwise the file is deleted
			// and failure code 164 is reused.
			if (EzAppUtils.isSignedAsThisApp(file, context)) {
				SysManager.installApp(file);
			} else {
				file.delete();
				sendMessage(obtainMessage(164, "安装包校验失败"));
			}
			break;

		case 164: // download failed
			dismissProgressDialog();
			String msg = (String) message.obj;
			icon = context.getPackageManager().getApplicationIcon(
					context.getApplicationInfo());
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Unlike the other dialogs this one stays cancelable, so the back key closes it
			// without running either listener.
			AlertDialog errDialog = builder.setIcon(icon).setTitle("更新失败")
					.setMessage(msg).setPositiveButton("确定",
							"2".equals(updateInfo.flag) ? this.laterListener : this.exitListener)
					.create();
			errDialog.show();
			break;
		}
	}
	
	/**
	 * Plain holder that UpdateXmlHandler fills; an empty string means the tag never appeared.
	 */
	static class UpdateInfo {
		String version = "";
		String downUrl = "";
		String tips = "";
		String flag = "";
		String domain = "";
		String server = "";

		public UpdateInfo() {
		}
	}
	
	

}
