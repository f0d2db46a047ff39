/*
 * Runs the store user's settings screen. On creation it reads an optional "EXTRA_GOTO" extra,
 * binds the rows and connects each row to a sub-screen opened with a slide animation. Each time
 * the screen resumes, refillValues shows the app version and syncs the service-notification switch
 * from OwnedStore.instance.myStore. It then reloads the store through StoreApi, syncs the switch
 * again after a successful reload, and shows the printer row only when the cached store allows
 * order printing. Toggling the switch sends the new value to StoreApi, and the switch is then
 * reset from the shared store object whether or not the call succeeded.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.view.MineTitleRow;

import app.links.AppUrls;
import app.user.listeners.LogoutClickListener;
import app.ui.base.BaseActivity;
import app.net.store.StoreApi;

public class PersonalSettingActivity extends BaseActivity {
    public MineTitleRow modifyInfoRow;
    public MineTitleRow modifyPasswordRow;
    public MineTitleRow bankAccountRow;
    public MineTitleRow ingredientOriginRow;
    public MineTitleRow printerSettingRow;
    public MineTitleRow foodBusinessesRegisteredSeqRow;
    public SwitchCompat serviceNotificationSwitch;
    public MineTitleRow lawRow;
    public TextView versionTextView;
    public TextView logoutTextView;

    /**
     * Empty by default, which means no automatic navigation; initValues sets it from the
     * "EXTRA_GOTO" extra and the end of onCreate reads it.
     */
    public String gotoTarget = "";
    /**
     * Detaches the listener before setChecked so that a programmatic change does not fire
     * serviceNotificationListener, which would send another update and call this method again. The
     * listener is reattached once the switch shows the store's value.
     */
    public void refreshServiceNotificationSwitch() {
        serviceNotificationSwitch.setOnCheckedChangeListener(null);
        serviceNotificationSwitch.setChecked(OwnedStore.instance.myStore.isServiceNotification);
        serviceNotificationSwitch.setOnCheckedChangeListener(serviceNotificationListener);
    }

    /**
     * Each user toggle sends isChecked to StoreApi. On failure it shows the server message, or a
     * generic network error when the message is empty. In both outcomes the switch is then set
     * from the store object, so it shows what OwnedStore holds rather than what was tapped.
     */
    public CompoundButton.OnCheckedChangeListener serviceNotificationListener = (buttonView, isChecked) -> StoreApi.updateServiceNotification(isChecked, (isSuccess, resultCode, result) -> {
        if (!isSuccess) {
            String errorMessage = result.message.isEmpty() ? getString(R.string.network_error_please_try_again) : result.message;
            showToast(errorMessage);
        }
        refreshServiceNotificationSwitch();
    });

    @Override
    public int getLayout() {
        return R.layout.activity_personal_setting;
    }

    @Override
    public void configLayout() {
        modifyInfoRow = findViewById(R.id.modifyInfoMineTitleRow);
        modifyPasswordRow = findViewById(R.id.modifyPasswordMineTitleRow);
        bankAccountRow = findViewById(R.id.modifyBankAccountTitleRow);
        foodBusinessesRegisteredSeqRow = findViewById(R.id.foodBusinessesRegisteredSeqTitleRow);
        ingredientOriginRow = findViewById(R.id.ingredientOriginTitleRow);
        printerSettingRow = findViewById(R.id.printerSettingTitleRow);
        serviceNotificationSwitch = findViewById(R.id.serviceNotificationSwitch);
        lawRow = findViewById(R.id.lawMineTitleRow);
        versionTextView = findViewById(R.id.versionTextView);
        logoutTextView = findViewById(R.id.logoutTitleRow);
    }

    @Override
    public void configureAppBar() {
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(PersonalSettingActivity.this);
            }
        });
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
        setToolBarTitle(getString(R.string.setting));
    }

    @Override
    public void refillValues() {
        modifyPasswordRow.titleTextView.setText(R.string.modify_password);

        // If the package lookup throws, version stays empty and the label shows only the
        // pending-message prefix followed by a space.
        String version = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        versionTextView.setText(AppUrls.pendingMessage + " " + version);
        // Syncs first from the cached store so the switch is correct at once, then again in the
        // loadMyStore callback so it reflects the reloaded store.
        refreshServiceNotificationSwitch();

        StoreApi.loadMyStore((isSuccess, resultCode, result) -> {
            if (isSuccess) {
                refreshServiceNotificationSwitch();
            } else {
                String errorMessage = result.message.isEmpty() ? getString(R.string.network_error_please_try_again) : result.message;
                showToast(errorMessage);
            }
        });
        // Uses the cached store as it is when refillValues runs, not the result of loadMyStore
        // above, which arrives asynchronously; the row is re-evaluated on every resume.
        printerSettingRow.setVisibility(
                OwnedStore.instance.myStore.canPrintOutToBuyOrder ? View.VISIBLE : View.GONE
        );
    }

    @Override
    public void initValues() {
        // Any exception while reading the extras is printed and leaves gotoTarget empty.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("EXTRA_GOTO")) {
                    gotoTarget = bundle.getString("EXTRA_GOTO", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValues must run before the switch at the end of this method reads gotoTarget, and
        // configLayout must bind the views before any listener is attached to them.
        initValues();
        configLayout();
        lawRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, WebviewActivity.class);
            AppUrls.promoUrl();
            intent.putExtra("EXTRA_WEBVIEW_URL", "https://links.example/9SEijH");
            intent.putExtra("EXTRA_WEBVIEW_TITLE", getString(R.string.user_law));
            slideInToStartActivity(intent);
        });
        modifyInfoRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, UserModifyActivity.class);
            slideInToStartActivity(intent);
        });
        modifyPasswordRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, UserPasswordActivity.class);
            slideInToStartActivity(intent);
        });
        bankAccountRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, UserBankAccountActivity.class);
            slideInToStartActivity(intent);
        });
        foodBusinessesRegisteredSeqRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, FoodBusinessesRegisteredSeqActivity.class);
            slideInToStartActivity(intent);
        });
        ingredientOriginRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, IngredientOriginActivity.class);
            slideInToStartActivity(intent);
        });

        printerSettingRow.setOnClickListener(row -> {
            Intent intent = new Intent(mContext, PrinterSettingActivity.class);
            slideInToStartActivity(intent);
        });

        logoutTextView.setOnClickListener(new LogoutClickListener(this));

        // The first attachment of the listener; each later refresh from onResume detaches and
        // reattaches it.
        serviceNotificationSwitch.setOnCheckedChangeListener(serviceNotificationListener);

        configureAppBar();

        // Runs only after every row listener is attached, so performClick opens the target screen
        // at once. Only the food-businesses value is handled; an empty or unknown value does
        // nothing.
        switch (gotoTarget) {
            case "EXTRA_GOTO_FOOD_BUSINESSES_REGISTERED_SEQ":
                foodBusinessesRegisteredSeqRow.performClick();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refillValues();
    }

    /**
     * Used by the toolbar navigation click and finishes with the slide-out animation.
     */
    public static void navigateBack(PersonalSettingActivity activity) {
        activity.slideOutToFinish();
    }

    /**
     * Finishes the given activity with the same slide-out animation as navigateBack.
     */
    public static void closeWithSlide(PersonalSettingActivity activity) {
        activity.slideOutToFinish();
    }
}
