/*
 * Dialog button handler that stops any running download thread, finishes the hosting activity,
 * then exits the whole process.
 */
package com.google.offers.update;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 关闭程序
 * 
 */
final class UpdateExitListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;

	UpdateExitListener(UpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.handler.updateThread != null) {
			this.handler.updateThread.interrupt();
		}
		((Activity) this.handler.context).finish();
        System.exit(0);
	}
}
