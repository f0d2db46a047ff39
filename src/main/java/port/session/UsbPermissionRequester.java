/*
 * Asks Android's USB service for access to one device and returns whether access is held. It polls
 * every 100 ms until access is granted, the wait is stopped, or timeoutMs passes. A static
 * timestamp shared by all instances throttles dialogs: a call within 3000 ms of the last request
 * shows no dialog and returns the current permission at once.
 */
package port.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

@SuppressWarnings("unused")
public final class UsbPermissionRequester {

    /**
     * Time of the last dialog request. It is reset to 0 after a grant so the next call isn't
     * throttled.
     */
    public static long lastRequestTime = 0;

    public Context context;
    public long timeoutMs;
    /**
     * Volatile so another thread can set it to end the wait early. Each requestPermission call
     * resets it to false first.
     */
    public volatile boolean stopRequested = false;

    public UsbPermissionRequester(Context context, int timeoutMs) {
        this.context = context;
        this.timeoutMs = timeoutMs;
        // Negative timeouts become 0, which still allows one 100 ms poll before giving up.
        if (this.timeoutMs < 0) {
            this.timeoutMs = 0;
        }
    }

    public boolean requestPermission(UsbDevice device) {
        stopRequested = false;

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return false;
        }

        if (device != null && !manager.hasPermission(device)) {
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, 0, new Intent("com.StarMicronics.StarIO.USB_PERMISSION"), 0);

            boolean force = false;
            // If more than 3000 ms have passed since the last request, the time is recorded and
            // the dialog is shown. Otherwise force skips both the request and the wait loop.
            if (3000 < System.currentTimeMillis() - lastRequestTime) {
                lastRequestTime = System.currentTimeMillis();
            } else {
                force = true;
            }
            if (!force) {
                manager.requestPermission(device, pendingIntent);
            }

            long startMs = System.currentTimeMillis();
            while (!manager.hasPermission(device) && !force) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {}

                // Waiting continues only while not stopped, not granted and within timeoutMs; any
                // other case falls through to break.
                if (!stopRequested && !manager.hasPermission(device) && timeoutMs >= System.currentTimeMillis() - startMs) {
                    continue;
                }

                if (manager.hasPermission(device)) {
                    lastRequestTime = 0;
                }
                break;
            }
        }

        // The result is read again from the manager, so a grant that lands after the loop ends
        // still counts.
        return manager.hasPermission(device);
    }
}
