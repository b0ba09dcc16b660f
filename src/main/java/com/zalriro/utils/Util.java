/*
 * Stateless helpers used across the app: list and number checks, reflection lookup of resource
 * ids, starting navigation in Google Maps, Unix time in seconds, keyboard and link handling on
 * views, connectivity checks, and copying a stream to a log file on external storage. Most of them
 * catch their exceptions and report failure through a return value or the log.
 */
package com.zalriro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zalriro.logger.LogService;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class Util {

	private static final String	TAG	=	Util.class.getSimpleName();

	private Util() {

	}

	public static boolean checkListForMatch(List<String> list, String s) {
		boolean contains = false;
		// Scanning goes on after a match; an empty list gives false, a null s never matches, and a
		// null element throws.
		for (String string : list) {
			if (string.equalsIgnoreCase(s))
				contains = true;
		}
		return contains;
	}

	public static boolean isNumeric(String str) {
		try {
			// Anything Double.parseDouble accepts counts, including "1e3", "NaN" and padding
			// spaces; a null string throws NullPointerException instead of returning false.
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static int getResId(String variableName, Class<?> c) {
		try {
			Field idField = c.getDeclaredField(variableName);
			// For a static field the argument to getInt is ignored, so this works on generated R
			// classes; a missing or non-int field gives -1.
			return idField.getInt(idField);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static void routeMeThere(Context ctx, double destinationLatitude, double destinationLongitude, String name) {
		// Locale.ENGLISH keeps a decimal point in %f, so 44.43 becomes "44.430000" and not
		// "44,430000", which would blur the comma between latitude and longitude.
		String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", destinationLatitude, destinationLongitude, name);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// Naming the component means only the Google Maps app can take this intent; if it is
		// absent, startActivity throws and the failure is only logged.
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			LogService.err(TAG, "Can not start routing because com.google.android.apps.maps, com.google.android.maps.MapsActivity was not found");
		}
	}

	public static int getCurrentTimeStamp (){
		// Seconds since the epoch narrowed to int, which wraps once the count passes
		// Integer.MAX_VALUE.
		return (int)(System.currentTimeMillis()/1000);
	}

	public static boolean supportsHardwareAcceleration() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static void hideSoftKeyboard(Context ctx) {
		if (ctx != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// ctx must be an Activity because of the cast; without a focused view there is no
			// window token and nothing happens.
			if (mInputMethodManager != null && ((Activity) ctx).getCurrentFocus() != null)
				mInputMethodManager.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void linkify(TextView... params) {
		try {
			for (TextView tv : params) {
				if (tv != null) {
					Linkify.addLinks(tv, Linkify.ALL);
				}
			}
		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);
		}
	}

	public static String getFormatedTimesTamp(int timestamp) {
		// Integer division drops the seconds before the multiply, rounding down to a whole minute:
		// 125 gives 2 * 60, so "120".
		return (timestamp / 60 * 60) + "";
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasNetworkConnection(Context context) {
		if (context == null) {
			return false;
		} else {
			boolean isActive = false;

			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				isActive = netInfo != null && netInfo.isConnectedOrConnecting();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isActive;
		}
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * method is used for checking valid email id format.
	 * 
	 * @param target
	 * @return boolean true for valid false for invalid
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	public static void printResultToLog(InputStream fis) {
		File root = Environment.getExternalStorageDirectory();
		// If storage is not writable, the method returns at once, reads nothing and leaves fis
		// open.
		if (root.canWrite()) {
			// Set up a file for logging.
			File data = new File(root, "logfile-" + System.currentTimeMillis() + ".txt");

			byte[] buffer = new byte[1024];

			BufferedInputStream bufferSource = null;
			BufferedWriter bifferWriter = null;

			try {
				FileWriter logfileWriter = new FileWriter(data);
				bifferWriter = new BufferedWriter(logfileWriter);
				bufferSource = new BufferedInputStream(fis);
				while (true) {
					int read;
					read = bufferSource.read(buffer);
					if (read == -1) {
						break;
					}
					// Each chunk of up to 1024 bytes is decoded, then both logged and written, so
					// the log shows the stream in pieces of that size.
					String string = new String(buffer, 0, read);
					LogService.log(TAG, string);
					bifferWriter.write(string);
				}
			} catch (Exception ex) {
				LogService.err(TAG, ex.getMessage(), ex);
			} finally {
				if (bifferWriter != null) {
					try {
						bifferWriter.close();
					} catch (Exception ex) {
						LogService.err(TAG, ex.getMessage(), ex);
					}
				}
				if (bufferSource != null) {
					try {
						bufferSource.close();
					} catch (Exception ex) {
						LogService.err(TAG, ex.getMessage(), ex);
					}
				}
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception ex) {
						LogService.err(TAG, ex.getMessage(), ex);
					}
				}
			}

		}
	}

	public static boolean validateUrl(String uriString) {
		if (uriString == null) {
			return false;
		} else {
			return Patterns.WEB_URL.matcher(uriString).matches();
		}
	}
}
