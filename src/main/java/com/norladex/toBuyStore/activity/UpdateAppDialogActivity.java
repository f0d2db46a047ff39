/*
 * Shows an update message taken from intent extras, with an update button and, unless the update
 * is forced, a later button. initValues reads the flag, source page and link; configLayout then
 * uses them, and onCreate calls the two in that order. Update opens the given download link, or
 * the store listing for this package when the link is null or empty. Later and back both go
 * through goOn, but back does nothing when the update is forced.
 */
package com.norladex.toBuyStore.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.ui.base.BaseActivity;

/**
 * The update prompt that UpdateChecker opens. A forced update offers only the download, and back
 * does nothing; otherwise "later" goes on as the page that checked would have.
 */
public class UpdateAppDialogActivity extends BaseActivity {

    public boolean forceFlag;
    public String fromPage = "";
    public String downloadLink = "";

    @Override
    public int getLayout() {
        return R.layout.activity_update_app_dialog;
    }

    @Override
    public void initValues() {
        Intent intent = getIntent();
        forceFlag = intent.getBooleanExtra("EXTRA_FORCE_FLAG", false);
        // getStringExtra can return null here. goOn calls equals on the constant, so a null source
        // page simply closes the prompt.
        fromPage = intent.getStringExtra("EXTRA_FROM_PAGE");
        downloadLink = intent.getStringExtra("EXTRA_DOWNLOAD_LINK");
    }

    @Override
    public void configLayout() {
        TextView messageTextView = findViewById(R.id.messageTextView);
        Button updateButton = findViewById(R.id.updateButton);
        Button laterButton = findViewById(R.id.laterButton);
        messageTextView.setText(getIntent().getStringExtra("EXTRA_UPDATE_MESSAGE"));
        laterButton.setVisibility(forceFlag ? View.GONE : View.VISIBLE);
        // Touching outside does not close the prompt, so the only ways out are the buttons and
        // back.
        setFinishOnTouchOutside(false);
        updateButton.setOnClickListener(v -> {
            String link = downloadLink == null || downloadLink.isEmpty()
                    ? "market://details?id=" + getPackageName() : downloadLink;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        });
        laterButton.setOnClickListener(v -> goOn());
    }

    @Override
    public void configureAppBar() {
    }

    @Override
    public void refillValues() {
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValues runs before configLayout, because the later button's visibility and the
        // update link depend on the values it reads.
        initValues();
        configLayout();
    }

    /**
     * From the splash, the splash closes and its next screen opens; elsewhere the prompt just closes.
     */
    public void goOn() {
        if ("EXTRA_FROM_PAGE_STARTACTIVITY".equals(fromPage)) {
            sendFinishBroadcast(false);
            StartActivity.launchNextScreen(this);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!forceFlag) {
            goOn();
        }
    }
}
