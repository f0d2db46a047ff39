package app;

import app.core.DebugLog;

/**
 * Marks the user's choices in the app's debug log.
 */
public class AppEvents {
    public static void onLineContactSelected() {
        DebugLog.log("contact service: LINE selected");
    }
}
