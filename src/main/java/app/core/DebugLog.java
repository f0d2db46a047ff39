/*
 * Every public method here forwards to log. log returns at once unless debugMode is on in the
 * shared config. Otherwise it walks the current stack and takes the first frame outside this class
 * and java.lang.Thread.
 */
package app.core;

import lib.app.base.AppHolder;

public class DebugLog {

	public static void log(String messge){

		if(!AppHolder.getInstance().config.debugMode)
			return;


		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		StackTraceElement stackTraceElement = null;
		// If every frame is skipped, the last frame examined is still the one used below.
		for(int i=1; i<stackTraceElements.length; i++) {
			stackTraceElement = stackTraceElements[i];

			if(stackTraceElement.getClassName().equals(DebugLog.class.getName()) // skip current Stack
				|| stackTraceElement.getClassName().indexOf("java.lang.Thread") == 0  // skip java.lang.Thread
				) continue;

			break; // stop
		}

		if(stackTraceElement != null) {
			String className = stackTraceElement.getClassName();
			int lineNumber = stackTraceElement.getLineNumber();
		}
	}

	public static void Log(String message) {
		log(message);
	}

	public static void dLog(String message) {
		log(message);
	}

	public static void logMessage(String message) {
		log(message);
	}
}
