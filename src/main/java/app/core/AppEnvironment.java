/*
 * Holds process-wide Android state in static fields and hands out one shared AppEnvironment. The
 * first getInstance call with a non-null Context fills in the context, a main-thread Handler, the
 * resources and the screen size. Later calls keep those values and only return the instance.
 * Building the instance starts a background HandlerThread named DB_THREAD and stores it in
 * dbThread.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * 앱 전역 환경(Context, 리소스, 화면 크기)을 보관하고 DB Thread 를 생성한다. <br>
 */
public class AppEnvironment {

	public static Context context = null;

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static Resources resources = null;
	public static Handler mainHandler = null;

	public static HandlerThread dbThread = null;

	public static AppEnvironment instance = null;

	static {
		// 캐시 크기 검사 (최대 메모리의 1/5, KB 단위)
		if ((int) (Runtime.getRuntime().maxMemory() / 1024L) / 5 <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		new LinkedHashMap<>(0, 0.75F, true);
		new HashMap<>();
		new HashSet<>();
	}

	public AppEnvironment() {
		// Each construction replaces dbThread with a newly started thread, but getInstance
		// constructs at most one instance.
		dbThread = new HandlerThread("DB_THREAD");
		dbThread.start();
		new Handler(dbThread.getLooper());
	}

	/**
	 * 최초 호출 시 전달된 Context 로 환경을 초기화하고 <br>
	 * AppEnvironment 싱글톤 객체를 반환한다.
	 */
	public static AppEnvironment getInstance(Context context) {
		// Only the first call that passes a non-null Context sets these fields. A call with null
		// still creates the instance and leaves the fields unset.
		if (AppEnvironment.context == null && context != null) {
			AppEnvironment.context = context;
			mainHandler = new Handler(AppEnvironment.context.getMainLooper());

			resources = AppEnvironment.context.getResources();

			ActivityManager am = (ActivityManager) AppEnvironment.context
					.getSystemService(Context.ACTIVITY_SERVICE);
			WindowManager wm = (WindowManager) AppEnvironment.context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			final float density = resources.getDisplayMetrics().density;

		}
		// The second check inside the lock means concurrent first calls construct a single
		// instance and start a single DB thread.
		if (instance == null) {
			synchronized (AppEnvironment.class) {
				if (instance == null)
					instance = new AppEnvironment();
			}
		}
		return instance;
	}

}
