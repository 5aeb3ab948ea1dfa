package com.valreto.intellegere;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/** Builds and fills dialog 0, the About dialog. */
public final class DialogFactory {
	private DialogFactory() { }

	public static Dialog create(Activity activity) {
		// An empty message keeps the message view shown, so that prepare can fill it.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage("")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/** Sets the message to the app's version name, each time the dialog is shown. */
	public static void prepare(Dialog dialog) {
		Context context = dialog.getContext();
		// If the package cannot be found, the message keeps its previous text, which is empty on
		// the first show.
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			((AlertDialog) dialog).setMessage(versionName);
		}
		catch (PackageManager.NameNotFoundException e) { }
	}
}
