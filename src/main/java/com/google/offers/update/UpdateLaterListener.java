/*
 * Handles the "later" button of the update dialog: a click only dismisses the dialog, so no
 * download starts and the game keeps running.
 */
package com.google.offers.update;

import android.content.DialogInterface;

/**
 * 以后再说：关闭对话框
 * 
 */
final class UpdateLaterListener implements DialogInterface.OnClickListener {

	final UpdateHandler handler;

	UpdateLaterListener(UpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
