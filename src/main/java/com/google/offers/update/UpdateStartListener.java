/*
 * Dialog button handler that dismisses the dialog and starts one download thread that runs
 * UpdateRunnable on the update's URL.
 */
package com.google.offers.update;

import android.content.DialogInterface;

/**
 * 开始下载的Listener
 * 
 */
final class UpdateStartListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;

	UpdateStartListener(UpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The null check stops repeated presses from starting a second download.
		if (this.handler.updateThread == null) {
			this.handler.updateThread = new Thread(new UpdateRunnable(
					this.handler.updateInfo.downUrl, this.handler));
			this.handler.updateThread.start();
		}
	}
}
