/*
 * Base activity that stores itself as context, initializes the app environment and a local
 * broadcast manager in onCreate, and listens for the "UPDATE_VERSION_BROADCAST" action only while
 * resumed. The receiver is registered in onResume and unregistered in onPause, so intents arrive
 * only between those two calls; onDestroy dismisses the progress dialog if one is set.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppEnvironment;

abstract public class BaseActivity extends FragmentActivity {

    public Context context;
    public LocalBroadcastManager broadcastManager = null;
    public ProgressDialog progressDialog = null;


    public BaseActivity() {
        new Handler();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        AppEnvironment.getInstance(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources rs = getResources();

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // This must be set before onResume registers the receiver; the lifecycle runs onCreate
        // first, so the later calls find it set.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        FragmentManager s = getSupportFragmentManager();



    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            // Errors from dismiss are swallowed so super.onDestroy still runs; the field is
            // cleared only when dismiss succeeds.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ex) {
            }
        }
        // broadcastManager is only set in onCreate.
        broadcastManager.unregisterReceiver(broadcastReceiver);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppEnvironment.getInstance(this);

        // Paired with the unregistration in onPause.
        broadcastManager.registerReceiver(broadcastReceiver,
                new IntentFilter("UPDATE_VERSION_BROADCAST"));

    }

    @Override
    public void onPause() {
        super.onPause();
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Does nothing on receive; this is the object registered in onResume and unregistered in
     * onPause and onDestroy.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };


}
