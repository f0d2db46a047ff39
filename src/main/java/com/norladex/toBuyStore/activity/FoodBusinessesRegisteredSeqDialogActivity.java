/*
 * Shows a yes/no prompt only when no food-business registration sequence arrives in the extras;
 * with a non-empty sequence it finishes at once. The prompt's buttons are handled by
 * FoodBusinessesDialogActionListener.
 */
package com.norladex.toBuyStore.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.norladex.toBuyStore.R;

import app.ui.base.BaseActivity;
import app.listeners.FoodBusinessesDialogActionListener;

public class FoodBusinessesRegisteredSeqDialogActivity extends BaseActivity {

    /**
     * Stays empty unless the extras carry "foodBusinessesRegisteredSeq".
     */
    public String registeredSeq = "";

    @Override
    public int getLayout() {
        return R.layout.activity_dialog;
    }

    @Override
    public void refillValues() {

    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes the screen close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void configureAppBar() {

    }

    @Override
    public void initValues() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                if (extras.containsKey("foodBusinessesRegisteredSeq")) {
                    registeredSeq = extras.getString("foodBusinessesRegisteredSeq", "");
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void configLayout() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked only below Android 8.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initValues();

        // initValues must run first so that this check sees the value from the extras.
        if (registeredSeq.isEmpty()) {
            this.showYesNoDialog("",
                    getString(R.string.food_businesses_registered_seq_empty_message),
                    getString(R.string.go),
                    getString(R.string.button_close),
                    new FoodBusinessesDialogActionListener(this));
        } else {
            finish();
        }
    }
}
