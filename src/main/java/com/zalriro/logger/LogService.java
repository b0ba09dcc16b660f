/*
 * Static wrappers over android.util.Log. log writes at info level when LOG_ENABLED is set, and err
 * writes at error level when ERR_LOG_ENABLED is set. debug ignores both flags, and toast shows a
 * short Toast on the UI thread.
 */
package com.zalriro.logger;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Static logging helpers on top of android.util.Log
 * 
 */

public class LogService {

	private static final boolean ERR_LOG_ENABLED = true;
	private static final boolean LOG_ENABLED = true;

	public static void log(String tag, String message) {
		if (LOG_ENABLED) {
			Log.i(tag, message);
		}
	}

	/**
	 * Calls toString on obj, so obj must not be null.
	 */
	public static void log(String tag, Object obj) {
		if (LOG_ENABLED) {
			Log.i(tag, obj.toString());
		}
		
	}

	public static void err(String tag, String message, Throwable e) {
		if (ERR_LOG_ENABLED) {
			Log.e(tag, message, e);
		}
	}

	public static void err(String tag, String message) {
		if (ERR_LOG_ENABLED) {
			Log.e(tag, message);
		}
	}

	/**
	 * ctx is cast to Activity to reach runOnUiThread, so it must be an Activity; an exception
	 * thrown while showing the Toast is swallowed.
	 */
	public static void toast(final Context ctx, final String msg) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}

			}
		});

	}

	public static void debug(String tag, String message) {
		Log.d(tag,message);
		
	}

}
