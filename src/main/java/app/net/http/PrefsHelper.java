/*
 * Wraps the default SharedPreferences behind static get and put methods that share one preferences
 * object and one editor. Each method first calls getInstance so these are set from the first
 * non-null context, and every write commits synchronously. addNotClearKey keeps a string set of
 * keys stored under its own key name.
 */
package app.net.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import app.core.AppEnvironment;

public class PrefsHelper {
	public static Context appContext;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;

	public static PrefsHelper instance;

	public PrefsHelper() {
	}

	public static PrefsHelper getInstance(Context context) {

		// Only the first non-null context sets prefs and editor; until one arrives, prefs stays
		// null and the accessors throw.
		if (PrefsHelper.appContext == null && context != null) {
			appContext = context;
			prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			editor = prefs.edit();
		}

		if (instance == null) {
			synchronized (AppEnvironment.class) {
				if (instance == null) {
					instance = new PrefsHelper();
				}
			}
		}
		return instance;
	}

	public static String getString(Context context, String key) {
		getInstance(context);
		// A missing key reads as an empty string, and a missing boolean reads as false in
		// getBoolean.
		return prefs.getString(key,"");
	}

	public static void putString(Context context, String key, String value) {
		getInstance(context);
		editor.putString(key, value);
		// commit writes to storage before returning.
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		getInstance(context);
		return prefs.getBoolean(key, false);
	}

	public static boolean getBooleanOr(Context context, String key, boolean defVal) {
		getInstance(context);
		return prefs.getBoolean(key, defVal);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getInstance(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static Set<String> getStringSet(Context context, String key) {
		getInstance(context);
		// A copy is returned, so callers may change it without touching the stored set.
		return new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
	}

	public static void addNotClearKey(Context context, String key) {
		getInstance(context);
		// work on a copy; the set returned by SharedPreferences must not be modified
		Set<String> exceptedKeys = new HashSet<String>(prefs.getStringSet("PREF_NOT_CLEAR_DATA", new HashSet<String>()));
		// The set's own key name is always included along with the added key.
		exceptedKeys.add("PREF_NOT_CLEAR_DATA");
		exceptedKeys.add(key);
		editor.putStringSet("PREF_NOT_CLEAR_DATA", exceptedKeys);
		editor.commit();
	}


}
