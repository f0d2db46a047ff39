/*
 * Base screen for activities. Subclasses supply a layout through getLayout, and onCreate inflates
 * it, styles an optional toolbar so it draws under a transparent status bar, and registers a local
 * finish broadcast that stays registered until onDestroy. onResume registers two more local
 * receivers and onPause unregisters them; one of them passes push data to validateJson. The class
 * also builds two custom dialogs from replaceable layout and style ids, and shows long toasts. The
 * dialog builders catch every exception, so a failure while building a dialog simply shows
 * nothing.
 */
package app.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.util.OrderUtils;
import app.core.AppEnvironment;
import app.core.DebugLog;
import app.ui.SoftKeyboardHelper;
import app.ui.ViewAnimator;
import app.util.delivery.DeliveryHelper;

import com.norladex.toBuyStore.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLayout is called from onCreate before any view lookup, so it must return a layout resource
 * that is valid as soon as the activity is created.
 */
public abstract class BaseActivity2 extends AppCompatActivity {
    public abstract int getLayout();

    public Context activityContext;
    public ViewAnimator animationHelper;

    {
        new Handler();
    }
    public LocalBroadcastManager localBroadcastManager = null;
    public ProgressDialog progressDialog = null;
    /**
     * These ids are public and mutable, so a subclass can swap in its own dialog layout or theme
     * before calling showDialog or showConfirmDialog. Any replacement layout must still contain
     * the view ids those methods look up.
     */
    public int dialogLayoutId = R.layout.show_dialog;
    public int newDialogLayoutId = R.layout.show_new_dialog;
    public int dialogStyleId = R.style.Dialog;
    /**
     * finishFlag lets the activity survive one finish broadcast; finishReceiver clears it on that
     * broadcast.
     */
    public Boolean finishFlag = false;
    public Toolbar toolbar;
    public TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        AppEnvironment.getInstance(activityContext);

        LayoutInflater.from(activityContext);
        getResources();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);
        getSupportFragmentManager();

        // The layout must be set before the toolbar lookups below, or findViewById has nothing to
        // search.
        setContentView(getLayout());

        // A layout without these ids leaves toolbar and titleTextView null, and the toolbar
        // styling below is skipped.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            titleTextView = (TextView) findViewById(R.id.mTitleTextView);
        } catch (Exception ex) {}

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.btn_top_menu_selector);
            toolbar.setTitle("");
            toolbar.setTitleTextColor(OrderUtils.getThemeColor(BaseActivity2.this, R.attr.colorText));
            // getSupportActionBar is non-null here because setSupportActionBar was just given a
            // toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        Window w = getWindow();
        View decorView = w.getDecorView();
        // Make the content appear beneath the status bar
        // so that we can make the status bar transparent.
        int visibility = decorView.getSystemUiVisibility();
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // M = 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            w.setStatusBarColor(Color.TRANSPARENT);
        } else {
            w.setStatusBarColor(getResources().getColor(R.color.translucent));
        }

        decorView.setSystemUiVisibility(visibility);

        new SoftKeyboardHelper(this, null);

        // The content is laid out behind the status bar, so the toolbar grows by the bar height
        // and is padded down by the same amount. For example, a toolbar height of 168 px plus a 72
        // px status bar gives a 240 px toolbar with a 72 px top inset.
        if (toolbar != null) {
            toolbar.setPadding(0, DeliveryHelper.getStatusBarHeight(BaseActivity2.this), 0, 0);
            toolbar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.toolbar_height) + DeliveryHelper.getStatusBarHeight(BaseActivity2.this));
        }

        // This receiver stays registered for the whole activity lifetime and is unregistered in
        // onDestroy.
        localBroadcastManager.registerReceiver(finishReceiver, new IntentFilter("FINISH_BROADCAST"));
    }

    /**
     * Creates the animator lazily on the window's root view, which exists only after the window is
     * set up, so call this method no earlier than onCreate.
     */
    public ViewAnimator getAnimationHelper() {
        if (animationHelper == null) {
            synchronized (BaseActivity.class) {
                if (animationHelper == null) {
                    ViewGroup mRootView = (ViewGroup) getWindow().getDecorView().getRootView();
                    animationHelper = new ViewAnimator(mRootView);
                }
            }
        }

        return animationHelper;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed here because it belongs to this activity's window and would
        // otherwise outlive the activity.
        if (progressDialog != null) {
            try { progressDialog.dismiss(); progressDialog = null; } catch (Exception e) {}
        }

        localBroadcastManager.unregisterReceiver(updateVersionReceiver);
        localBroadcastManager.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(residentAppReceiver);
        localBroadcastManager.unregisterReceiver(updateVersionReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEnvironment.getInstance(activityContext);
        // These two registrations pair with the unregistrations in onPause, so both receivers hear
        // broadcasts only while the activity is in the foreground.
        localBroadcastManager.registerReceiver(updateVersionReceiver, new IntentFilter("UPDATE_VERSION_BROADCAST"));
        localBroadcastManager.registerReceiver(residentAppReceiver, new IntentFilter("UPDATE_RESIDENT_APPLICATION"));
    }

    public BroadcastReceiver updateVersionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {}
    };

    /**
     * When finishFlag is false, every finish broadcast closes this activity. When it is true, the
     * first broadcast only resets the flag, and the activity closes only if
     * EXTRA_CLOSE_SENDER_ACTIVITY is true. An intent with no extras throws inside the try and is
     * ignored.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("finishBroadcastReceiver: ");
            try {
                Bundle extra = intent.getExtras();
                Boolean closeSenderActivity = extra.getBoolean("EXTRA_CLOSE_SENDER_ACTIVITY", false);

                if (!finishFlag) {
                    BaseActivity2.this.finish();
                } else {
                    finishFlag = false;
                    if (closeSenderActivity) {
                        BaseActivity2.this.finish();
                    }
                }
            } catch (Exception ex) {

            }
        }
    };

    public BroadcastReceiver residentAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            DebugLog.log("BaseActivity: residentApplicationBroadcastReceiver: onReceive");

            // A push without extras is dropped. A missing PUSH_DATA becomes an empty string, which
            // then fails to parse in validateJson.
            Bundle extra = data.getExtras();
            if (extra == null) {
                return;
            }

            String json = extra.getString("PUSH_DATA", "");
            validateJson(json);
        }
    };

    /**
     * The parsed object is discarded, so the only effect is printing a stack trace when the text
     * is not a JSON object.
     */
    public void validateJson(String json) {
        try {
            JSONObject json_data = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Convenience overload that fills in the localized cancel label.
     */
    public void showDialog(String title, String msg, String okBtn, DialogActionListener callback) {
        showDialog(title, msg, okBtn, getString(R.string.button_cancel), callback);
    }

    /**
     * 顯示對話框
     * @param title 對話框標題
     * @param msg 對話框內容
     * @param okBtn 確認按鈕
     * @param cancelBtn 取消按鈕
     * @param callback 點擊監聽器
     */
    public void showDialog(String title, String msg, String okBtn, String cancelBtn, DialogActionListener callback) {
        try {
            final Dialog dlg = new Dialog(BaseActivity2.this, dialogStyleId);
            dlg.setCancelable(false);
            dlg.setContentView(dialogLayoutId);

            RelativeLayout dialogRootView = (RelativeLayout) dlg.findViewById(R.id.rootView);
            RelativeLayout dialogTitleView = (RelativeLayout) dlg.findViewById(R.id.titleContainer);
            Button cancelButton = (Button) dlg.findViewById(R.id.cancelButton);
            Button okButton = (Button) dlg.findViewById(R.id.okButton);
            TextView dialogTitle = (TextView) dlg.findViewById(R.id.titleTextView);
            TextView dialogMsg = (TextView) dlg.findViewById(R.id.messageTextView);

            // An empty title hides the whole title row. A null title throws here, the catch
            // swallows it, and no dialog appears.
            dialogTitleView.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);

            ViewGroup.LayoutParams lp = dialogRootView.getLayoutParams();
            // The dialog is 80% of the screen width. For example, a 1080 px screen gives an 864 px
            // wide dialog.
            lp.width = AppEnvironment.screenWidth * 8 / 10;

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each button dismisses the dialog before calling back, so the callback can
                    // safely open another dialog.
                    dlg.dismiss();
                    if (callback != null) {
                        callback.onNegativeClick();
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                    if (callback != null) {
                        callback.onPositiveClick();
                    }
                }
            });

            dialogTitle.setText(title);
            dialogMsg.setText(msg);
            okButton.setText(okBtn);
            cancelButton.setText(cancelBtn);

            // The dialog is not cancelable, so this listener only runs if a cancel is triggered
            // some other way; it just dismisses the dialog.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });

            dlg.show();

        } catch (Exception e) {

        }
    }

    /**
     * Builds a single-button notice from newDialogLayoutId. Only cancelButton stays visible and
     * reports onNegativeClick.
     */
    public void showConfirmDialog(String title, String msg, String cancelBtn, BaseActivity.ConfirmCallback callback) {
        try {
            final Dialog dlg = new Dialog(BaseActivity2.this, dialogStyleId);
            dlg.setCancelable(false);
            dlg.setContentView(newDialogLayoutId);
            RelativeLayout dialogRootView = (RelativeLayout) dlg.findViewById(R.id.rootView);
            Button cancelButton = (Button) dlg.findViewById(R.id.cancelButton);
            Button okButton = (Button) dlg.findViewById(R.id.okButton);
            okButton.setVisibility(View.GONE);
            TextView dialogTitle = (TextView) dlg.findViewById(R.id.titleTextView);
            TextView dialogMsg = (TextView) dlg.findViewById(R.id.messageTextView);
            // LinkMovementMethod makes links in a spanned message clickable.
            dialogMsg.setMovementMethod(LinkMovementMethod.getInstance());

            ViewGroup.LayoutParams lp = dialogRootView.getLayoutParams();
            lp.width = AppEnvironment.screenWidth * 8 / 10;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                    if (callback != null) {
                        callback.onNegativeClick();
                    }
                }
            });

            okButton.setVisibility(View.GONE);

            cancelButton.setText(cancelBtn);
            dialogTitle.setText(title);
            dialogMsg.setText(msg);

            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                }
            });

            dlg.show();
        } catch (Exception e) {

        }
    }

    public void showToast(String msg) {
        Toast.makeText(BaseActivity2.this, msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(int resId) {
        Toast.makeText(BaseActivity2.this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 對話框事件接口
     */
    public interface DialogActionListener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
