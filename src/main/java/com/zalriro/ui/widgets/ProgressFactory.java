package com.zalriro.ui.widgets;

import android.content.Context;

public class ProgressFactory {

	/**
	 * At most one dialog is shared app-wide; null means none is showing.
	 */
	private static CustomProgressDialog progressDialog;

	public static final void show(Context context, String message) {
		show(context, message, false);
	}
	
	public static final void show(Context context, String message, boolean isLongRunning) {
		// A new dialog is built without text; its message is set only after show below. A dialog
		// that its timeout dismissed is not reused, since its screen may be gone.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new CustomProgressDialog(context);
		} else if (message != null) {
			setMessage(message);
		}
		// Every show call restarts the auto-dismiss timer.
		progressDialog.startDialogCollector(message, isLongRunning);
		progressDialog.show();
		if (message != null) {
			setMessage(message);
		}
	}
	
	/**
	 * Shows a long lasting progress bar (up to 2 minutes)
	 * @param c
	 */
	public static void showLong(Context c) {
		show(c, null, true);
	}

	public static final void show(Context context) {
		show(context, null, false);
	}

	public static final void setMessage(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	public static final void hide() {
		if (progressDialog != null) {
			try {
				progressDialog.hide();
			} catch (Exception e) {
			}
			// Cleared even if hide throws, so the next show builds a fresh dialog.
			progressDialog = null;
		}
	}
}
