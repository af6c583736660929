/*
 * Stand-in for the publisher SDK's dialog (the SDK is not here): a plain Android dialog with a
 * title, a message and one or two buttons, each calling the listener it is given.
 */
package com.bririvik.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class PictoCustomDialog extends AlertDialog {

	public PictoCustomDialog(Context context, String strTitle, String strMsg, String strOkBtn,
			View.OnClickListener okListener) {
		this(context, strTitle, strMsg, strOkBtn, okListener, null, null);
	}

	public PictoCustomDialog(Context context, String strTitle, String strMsg, String strOkBtn,
			View.OnClickListener okListener, String strCancelBtn, View.OnClickListener cancelListener) {
		super(context);
		setTitle(strTitle);
		setMessage(strMsg);
		setCancelable(false);
		addButton(BUTTON_POSITIVE, strOkBtn, okListener);
		if (strCancelBtn != null) {
			addButton(BUTTON_NEGATIVE, strCancelBtn, cancelListener);
		}
	}

	private void addButton(final int nWhich, String strLabel, final View.OnClickListener listener) {
		setButton(nWhich, strLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(getButton(nWhich));
			}
		});
	}
}
