/*
 * Stores the map-layer switches and the last partner download time in the default
 * SharedPreferences. Each public getter reads one key and returns false, or 0 for the timestamp,
 * when nothing was ever saved. Each public setter writes through a private helper that commits at
 * once and returns whether the write succeeded. The key strings are the only link between reads
 * and writes, so renaming one makes previously saved values read back as defaults.
 */
package com.zalriro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PersistentUtil {

	/**
	 * These literals are what is stored on disk, and some differ from their constant names, for
	 * example BLOCAJE is saved under "aglomeratie"; keep them exactly as they are.
	 */
	private static final String	DISCOUNTURI				= "discounturi";
	private static final String	PARTENERI_COMERCIALI	= "parteneri comerciali";
	private static final String	INSTITUTII_PUBLICE		= "insti";
	private static final String	BLOCAJE					= "aglomeratie";
	private static final String	TRAFIC_GREU				= "TRAFIC_GREU";
	private static final String	RADARE_FIXE				= "radare fixe";
	private static final String	RADARE_MOBILE			= "radare mobile";
	private static final String	PARTNERS_DOWNLOAD		= "PARTNERS_DOWNLOAD";

	private static SharedPreferences obtainSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static boolean setString(Context context, String strValue, String prefKey) {
		// commit writes on the calling thread and returns true only if the value reached storage;
		// the setters pass that result straight to their callers.
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putString(prefKey, strValue);
		return e.commit();
	}

	private static boolean setBoolean(Context context, boolean value, String prefKey) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putBoolean(prefKey, value);
		return e.commit();
	}

	private static boolean setLong(Context context, long value, String prefKey) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putLong(prefKey, value);
		return e.commit();
	}

	private static boolean setInt(Context context, int value, String prefKey) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putInt(prefKey, value);
		return e.commit();
	}

	// ----- GETTERS

	public static boolean getRadareMobile(Context con) {
		// Defaults to false, so every layer reads as switched off until a setter stores true.
		return obtainSharedPreferences(con).getBoolean(RADARE_MOBILE, false);
	}

	public static boolean getRadareFixe(Context con) {
		return obtainSharedPreferences(con).getBoolean(RADARE_FIXE, false);
	}

	public static boolean getTraficGreu(Context con) {
		return obtainSharedPreferences(con).getBoolean(TRAFIC_GREU, false);
	}

	public static boolean getBlocaje(Context con) {
		return obtainSharedPreferences(con).getBoolean(BLOCAJE, false);
	}

	public static boolean getInstitutiiPublice(Context con) {
		return obtainSharedPreferences(con).getBoolean(INSTITUTII_PUBLICE, false);
	}

	/**
	 * Returns 0 when no timestamp has been saved yet.
	 */
	public static int getLastPartnerDownload(Context con) {
		return obtainSharedPreferences(con).getInt(PARTNERS_DOWNLOAD, 0);
	}

	public static boolean getParteneri_comerciali(Context con) {
		return obtainSharedPreferences(con).getBoolean(PARTENERI_COMERCIALI, false);
	}

	public static boolean getDiscounturi(Context con) {
		return obtainSharedPreferences(con).getBoolean(DISCOUNTURI, false);
	}

	// ---- SETTERS

	public static boolean setRadareMobileEnabled(Context context, boolean toggle) {
		return setBoolean(context, toggle, RADARE_MOBILE);
	}

	public static boolean setInstitutiiPubliceEnablet(Context context, boolean toggle) {
		return setBoolean(context, toggle, INSTITUTII_PUBLICE);
	}

	/**
	 * Takes whole seconds as an int, the form Util.getCurrentTimeStamp returns, so the two values
	 * compare directly.
	 */
	public static boolean setPartnersLastTimestamp(Context context, int timestamp) {
		return setInt(context, timestamp, PARTNERS_DOWNLOAD);
	}

	public static boolean setRadareFixeEnabled(Context context, boolean toggle) {
		return setBoolean(context, toggle, RADARE_FIXE);
	}

	public static boolean setTraficGreuEnabled(Context context, boolean toggle) {
		return setBoolean(context, toggle, TRAFIC_GREU);
	}

	public static boolean setBlocajeEnabled(Context context, boolean toggle) {
		return setBoolean(context, toggle, BLOCAJE);
	}

	public static boolean setParteneriComercialiEnabled(Context context, boolean toggle) {
		return setBoolean(context, toggle, PARTENERI_COMERCIALI);
	}

	public static boolean setDiscounturiEnabled(Context context, boolean toggle) {
		return setBoolean(context, toggle, DISCOUNTURI);
	}

}
