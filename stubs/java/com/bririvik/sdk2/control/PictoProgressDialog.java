/*
 * Stand-in for the publisher SDK's progress dialog (the SDK is not here): a plain Android one.
 */
package com.bririvik.sdk2.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PictoProgressDialog extends ProgressDialog {

	private PictoProgressDialog(Context context) {
		super(context);
	}

	/** Makes the dialog and shows it. */
	public static PictoProgressDialog getInstance(Context context, CharSequence title, CharSequence message,
			boolean bCancelable, DialogInterface.OnCancelListener cancelListener) {
		PictoProgressDialog dialog = new PictoProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(bCancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
