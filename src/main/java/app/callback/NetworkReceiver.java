package app.callback;

import de.greenrobot.event.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.DebugLog;
import app.net.http.DeviceHelper;
import app.state.SingleFlag;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DeviceHelper deviceHelper = DeviceHelper.getInstance(context);
        // Connectivity is queried before the action check, so it is read for every broadcast this
        // receiver gets.
        boolean isNetworkConnected = deviceHelper.isNetworkConnected();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // store the event as sticky, then post it
            // A new SingleFlag per broadcast carries the connected state read above.
            SingleFlag singleFlag = new SingleFlag(isNetworkConnected);
            EventBus.getDefault().postSticky(singleFlag);

            DebugLog.log("is network connected:" + isNetworkConnected);
        }
    }
}
