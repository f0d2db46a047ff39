/*
 * Keeps an application context and the screen density in static fields, captured on the first
 * getInstance call that passes a non-null context. It offers dp-to-pixel conversion, a
 * connectivity check and the package's version name. The single instance is created lazily under a
 * lock, and its methods read the static fields rather than instance state.
 */
package app.net.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.core.AppMarker;

public class DeviceHelper {
	public static DeviceHelper instance;

	public static Context appContext;
	public static float density;

	public DeviceHelper(Context context) {
		appContext = context;
	}

	public static DeviceHelper getInstance(Context context) {

		// Later contexts are ignored once one is stored, so density reflects the first context
		// given.
		if (DeviceHelper.appContext == null && context != null) {
			appContext = context;

			WindowManager window = (WindowManager) appContext.getSystemService( Context.WINDOW_SERVICE );
			Display d = window.getDefaultDisplay();
			Resources res = appContext.getResources();

			int screenWidth = d.getWidth();
			int screenHeight = d.getHeight();

			DisplayMetrics dm = res.getDisplayMetrics();
			density = dm.density;
		}


		// The outer check skips locking once the instance exists; the inner one stops two threads
		// from each creating one.
		if (instance == null) {
			synchronized (AppMarker.class) {
				if (instance == null) {
					instance = new DeviceHelper(DeviceHelper.appContext);
				}

			}
		}
		return instance;
	}

	public int dpToPx(float dp) {
		// The result is truncated toward zero: 10 dp at density 2.75 gives 27 px. Density stays 0
		// until getInstance has stored a context.
		return (int) (dp * DeviceHelper.density);
	}

	/**
	 * The int argument is multiplied exactly like a dp value.
	 */
	public int dpToPx(int resourceId) {
		return (int) (resourceId * DeviceHelper.density);
	}


	public boolean isNetworkConnected() {

		ConnectivityManager conMan = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = null;
		if (conMan != null) info = conMan.getActiveNetworkInfo();

		// A missing connectivity service or no active network counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * 回傳AndroidManifest.xml的版本號碼。
	 */
	public static String getVersionName(final Context context) {
		String version = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		// Null when the package lookup fails.
		return version;
	}


}
