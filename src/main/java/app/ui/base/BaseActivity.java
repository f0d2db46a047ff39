/*
 * A base screen that subclasses extend: onCreate caches system services, inflates the layout id
 * that getLayout returns, looks up an optional toolbar and title view, and stretches the toolbar
 * under a transparent status bar. Screens talk to each other through local broadcasts. The finish
 * broadcast reaches every screen alive since its onCreate, while push-data and version broadcasts
 * reach a screen only between its onResume and onPause. The rest are shared helpers for progress
 * dialogs, the keyboard, slide transitions, file and camera pickers, toasts, and custom yes/no,
 * confirm and picker dialogs, which report user choices through the nested callback interfaces.
 */
package app.ui.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.norladex.toBuyStore.R;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.net.http.DeviceHelper;
import app.common.util.OrderUtils;
import app.ui.SoftKeyboardHelper;
import app.ui.ViewAnimator;
import app.util.delivery.DeliveryHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned only in onResume, so it stays null until the screen has resumed once.
     */
    public AppEnvironment globalSingleton = null;

    /**
     * Set to this as the first step of onCreate; initActivity, setProgressWheel and
     * startTakePictureIntent read it, so they need onCreate to have started.
     */
    public Context mContext;

    public LayoutInflater inflater = null;

    public Resources resources = null;

    public LocalBroadcastManager broadcastManager = null;

    /**
     * Holds at most one dialog: showProgressDialog reuses it while it is non-null, and
     * hideProgressDialog and onDestroy reset it to null.
     */
    public ProgressDialog progressDialog = null;

    public InputMethodManager inputMethodManager = null;

    /**
     * Built lazily by getAnimationHelper, not in onCreate.
     */
    public ViewAnimator animationHelper;

    public FragmentManager fragmentManager = null;

    /**
     * Created with the instance, so it posts to the looper of the thread that constructs the
     * activity; the delayed keyboard calls and the toast cancel in showImageToast go through it.
     */
    public Handler handler = new Handler();// 用於延遲執行（取消Toast、顯示或隱藏鍵盤）

    /**
     * Static, so the path that startTakePictureIntent writes is shared by every instance of every
     * subclass, and a later capture overwrites it.
     */
    public static String mCurrentPhotoPath;

    /**
     * These ids are public and non-final, so a subclass can reassign them before the progress,
     * toast and dialog helpers read them.
     */
    public int R_String_update_checking = R.string.update_checking;
    public int R_String_processing = R.string.processing;
    public int R_String_network_not_stable =
            R.string.network_not_stable;
    public int R_Layout_custom_toast = R.layout.custom_toast;
    public int R_Layout_show_new_dialog = R.layout.show_new_dialog;
    public int R_Style_myDialog = R.style.Dialog;
    public int R_Drawable_sad = R.drawable.sad;

    public Toolbar mToolBar;
    /**
     * This file never looks up mToolBarCancelledTextView, so setmToolBarCancelled has no effect
     * until a subclass assigns it.
     */
    public TextView mToolBarTitleTextView, mToolBarCancelledTextView;

    /**
     * Filled only by setProgressWheel.
     */
    public ProgressWheel progressWheel;

    /**
     * Set to true by sendFinishBroadcast just before sending, so this screen's own
     * finishBroadcastReceiver can tell that it is the sender; the receiver resets it to false.
     */
    public Boolean isFinishBroadcastSender = false;

    public abstract void initValues();

    public abstract void refillValues();

    public abstract void configureAppBar();

    public abstract void configLayout();

    // 回傳layout的id
    public abstract int getLayout();

    /**
     * onCreate calls this before setContentView. Its getInstance result is discarded;
     * globalSingleton is assigned only in onResume.
     */
    private void initActivity() {
        AppEnvironment.getInstance(mContext);

        inflater = LayoutInflater.from(mContext);
        resources = getResources();
        inputMethodManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * A layout without these ids yields null fields, which initToolbar, setToolBarTitle and
     * getToolBar callers check. Any exception during the lookup is swallowed and leaves the fields
     * unset.
     */
    private void initLayout() {
        try {
            mToolBar = findViewById(R.id.toolbar);
            mToolBarTitleTextView = findViewById(R.id.mTitleTextView);
        } catch (Exception e) {
        }
    }

    private void initLoadingLayout() {
        animationHelper = new ViewAnimator((ViewGroup) getWindow().getDecorView()
                .getRootView());
    }

    /**
     * The toolbar and action bar titles are both blanked, so mToolBarTitleTextView, filled through
     * setToolBarTitle, is the text that shows; setDisplayHomeAsUpEnabled makes the navigation icon
     * visible.
     */
    private void initToolbar() {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            mToolBar.setNavigationIcon(R.drawable.btn_top_menu_selector);
            mToolBar.setTitle("");
            mToolBar.setTitleTextColor(OrderUtils.getThemeColor(this, R.attr.colorText));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Works together with initFullScreenStatusBar: content is drawn under the status bar, so the
     * toolbar gets top padding equal to the status-bar height and grows by the same amount.
     * Example: a toolbar_height of 168px plus a 72px status bar gives a 240px toolbar with its
     * items starting 72px down. It must run after initLayout has looked up mToolBar.
     */
    private void adjustAppBarForFullScreenStatusBar() {
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper(this, null);
        if (getToolBar() != null) {
            getToolBar().setPadding(0, DeliveryHelper.getStatusBarHeight(this), 0, 0);

            getToolBar().getLayoutParams().height =
                    (int) (getResources().getDimension(R.dimen.toolbar_height) +
                            DeliveryHelper.getStatusBarHeight(this));
        }
    }

    /**
     * Builds a detached wheel with a blue bar; adding it to a layout is up to the caller.
     */
    private void setProgressWheel() {
        progressWheel = new ProgressWheel(mContext);
        progressWheel.setBarColor(Color.BLUE);
    }

    /**
     * The order matters. mContext must be set before initActivity uses it, setContentView must
     * come before initLayout's findViewById calls, and the toolbar must be found before
     * initToolbar and the status-bar padding. The finish receiver stays registered from here until
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initActivity();
        setContentView(getLayout());
        initLayout();
        initToolbar();
        initFullScreenStatusBar();
        adjustAppBarForFullScreenStatusBar();
        broadcastManager.registerReceiver(finishBroadcastReceiver, new
                IntentFilter("FINISH_BROADCAST"));
    }

    /**
     * Removes the two receivers that onResume added, so push and version broadcasts reach only the
     * screen in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        broadcastManager.unregisterReceiver(residentApplicationBroadcastReceiver);
        broadcastManager.unregisterReceiver(versionUpdateBroadcastReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        globalSingleton = AppEnvironment.getInstance(this);

        // These receivers are re-registered on every resume, pairing with the unregistration in
        // onPause.
        broadcastManager.registerReceiver(versionUpdateBroadcastReceiver, new
                IntentFilter("UPDATE_VERSION_BROADCAST"));
        broadcastManager.registerReceiver(residentApplicationBroadcastReceiver, new
                IntentFilter("UPDATE_RESIDENT_APPLICATION"));
    }

    /**
     * Listens for UPDATE_VERSION_BROADCAST while the screen is resumed; its onReceive takes no
     * action.
     */
    public BroadcastReceiver versionUpdateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Every live screen receives the broadcast, including the sender. A screen that did not send
     * it always finishes. The sender clears its flag and finishes only when
     * EXTRA_CLOSE_SENDER_ACTIVITY is true. Example: with A, B and C open, A calls
     * sendFinishBroadcast(false), so B and C finish and A stays. If the intent has no extras,
     * getExtras returns null, the exception is swallowed and no screen finishes.
     */
    public BroadcastReceiver finishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("finishBroadcastReceiver: ");

            try {
                Boolean closeSenderActivity = intent.getExtras().getBoolean(
                        "EXTRA_CLOSE_SENDER_ACTIVITY", false);
                if (!isFinishBroadcastSender) {
                    finish();
                } else {
                    isFinishBroadcastSender = false;
                    if (closeSenderActivity) {
                        finish();
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Active only while resumed. A broadcast without extras is ignored, and a missing PUSH_DATA
     * key passes the empty string on with needTakeAction set to true.
     */
    public BroadcastReceiver residentApplicationBroadcastReceiver =
        new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("BaseActivity: residentApplicationBroadcastReceiver: " +
                        "onReceive");
            Bundle mExtras = intent.getExtras();
            if (mExtras == null) {
                return;
            }
            String pushData = mExtras.getString("PUSH_DATA", "");
            dealResidentApplicationPushData(pushData,true);

        }
    };

    // 推播收到後要執行的狀況
    public void dealResidentApplicationPushData(String data, Boolean
            needTakeAction) {
        // Public and overridable. This version only parses data as a JSON object and discards the
        // result, so malformed input such as the empty default from the receiver is printed and
        // otherwise ignored.
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------
    // Progress
    //---------------------
    public void showProgressDialog(boolean cancelable) {
        // A new dialog is created only when none is held, so repeated calls keep one dialog and
        // only change whether it can be cancelled. An exception while showing it is swallowed and
        // leaves the field as it was.
        try {
            if (progressDialog == null) {
                progressDialog =
                        ProgressDialog.show(this, "",
                                resources.getString(R_String_processing));
            }
            progressDialog.setCancelable(cancelable);
        } catch (Exception e) {

        }
    }

    /**
     * Resetting to null makes the next showProgressDialog build a fresh dialog.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any held dialog while the window still exists, before super.onDestroy tears
        // the screen down.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
        broadcastManager.unregisterReceiver(versionUpdateBroadcastReceiver);
        broadcastManager.unregisterReceiver(finishBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Double-checked lazy creation. The lock is on the class, so all instances share it. The
     * animator wraps the decor view's root, so the window must already exist.
     */
    public ViewAnimator getAnimationHelper() {
        if (animationHelper == null) {
            synchronized (BaseActivity.class) {
                if (animationHelper == null) {
                    initLoadingLayout();
                }
            }
        }
        return animationHelper;
    }

    //---------------------
    // Keyboard
    //---------------------
    public void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard hides no matter which view has
        // focus.
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
        inputMethodManager.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);
    }

    public void hideKeyboard(long delayMillis) {
        // delayMillis is in milliseconds; the call runs later on the handler's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, delayMillis);
    }

    public void showKeyboard() {
        // This is a toggle: if the keyboard is already showing, this call hides it instead of
        // showing it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void showKeyboard(long delayMillis) {
        // delayMillis is in milliseconds, posted the same way as hideKeyboard(long).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, delayMillis);
    }

    //---------------------
    // Transition
    //---------------------

    public void slideInToStartActivityForResult(Intent intent, int requestCode) {

        startActivityForResult(intent, requestCode);

        // overridePendingTransition must come right after startActivity or finish to apply to that
        // transition. Here the new screen enters from the right while this one leaves to the left.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void slideInToStartActivity(Intent intent) {

        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void slideOutToFinish() {

        finish();

        // On finish, the first animation applies to the screen being revealed, which holds still,
        // and the second to this screen as it slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    public void slideBottomInToStartActivityForResult(Intent intent, int requestCode) {

        startActivityForResult(intent, requestCode);

        // The new screen rises from the bottom while this one holds for the set duration.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_with_duration);
    }

    public void slideBottomInToStartActivity(Intent intent) {

        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_with_duration);
    }

    public void slideBottomOutToFinish() {

        finish();

        // Reverses the bottom entry: the revealed screen holds while this one slides down.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    //---------------------
    // File
    //---------------------

    public String getFilePathFromFileIntent(Intent intent) {
        // Returns only the path part of the data URI, so a content URI gives its path segment, not
        // a file location. It throws a NullPointerException when the intent has no data.
        return intent.getData().getPath();
    }

    public String getFilePathFromMediaIntent(Intent intent) {
        // Reads the "_data" column of the first row. An empty cursor or a missing column throws
        // inside the try and yields "". The cursor is closed in finally even after a return. A
        // null cursor falls back to the URI's own path.
        Uri data = intent.getData();
        Cursor cursor = getContentResolver().query(data, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("_data"));
            } catch (Exception e) {
                return "";
            } finally {
                cursor.close();
            }
        }
        return getFilePathFromFileIntent(intent);
    }

    // fileType: 1為圖片，2為影片，其他則以GET_CONTENT選取
    public void startPickFileIntent(int requestCode, int fileType) {
        // fileType 1 launches ACTION_PICK on external images, and fileType 2 on external videos.
        // Any other value, for example 3, launches ACTION_GET_CONTENT on an intent with no MIME
        // type. The result comes back in onActivityResult under the given requestCode.
        Intent intent = new Intent();
        Uri uri;
        if (fileType == 1) {
            intent.setType("image/*");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = null;
        }
        if (fileType == 2) {
            intent.setType("video/*");
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        if (uri == null) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, uri), requestCode);
        }
    }

    public void startTakePictureIntent() {
        // The path is stored in the static field before launch so it can be read once the camera
        // returns. The authority is the package name plus ".fileProvider" and must match a
        // FileProvider declared in the manifest; if the file's location is not configured for that
        // provider, getUriForFile throws.
        String photoPath = mCurrentPhotoPath = OrderUtils.createJpegFile(mContext.getPackageName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String authority = mContext.getApplicationContext().getPackageName() + ".fileProvider";
        File file = new File(photoPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, authority, file));
        // Request code 100 is fixed, so result handlers tell a photo capture apart by this value.
        startActivityForResult(intent, 100);
    }

    public void startTakeVideoIntent() {
        // Request code 300 is fixed. No output URI is given, so the camera app decides where to
        // store the video.
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 300);
    }

    //---------------------
    // Helper
    //---------------------
    public String hideString(String accNo) {
        // Keeps the first 4 characters and everything from index 7 on, replacing indices 4 to 6
        // with "***". Example: "1234567890" becomes "1234***890". Empty input returns "". Any
        // non-empty input needs at least 7 characters, or substring throws.
        String tempStringPart1 = "";
        String tempStringPart2 = "";
        String hideString = "";

        tempStringPart1 = accNo.length() != 0 ? accNo.substring(0, 4) : "";
        tempStringPart2 = accNo.length() != 0 ? accNo.substring(7, accNo.length()) : "";
        hideString = tempStringPart1 + "***" + tempStringPart2;

        if (accNo.length() == 0) {
            hideString = "";
        }

        return hideString;
    }

    // 是否有撥號權限
    public boolean hasCallPhonePermission(Context context) {
        // Only checks the runtime CALL_PHONE permission; it does not request it.
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED);
    }


    public void sendFinishBroadcast(Boolean closeSenderActivity) {
        // The flag must be set before sending: the local broadcast is delivered to every
        // registered receiver, this screen's included, and the flag is how that receiver knows it
        // is the sender.
        isFinishBroadcastSender = true;
        Intent intent = new Intent("FINISH_BROADCAST");
        intent.putExtra("EXTRA_CLOSE_SENDER_ACTIVITY", closeSenderActivity);
        broadcastManager.sendBroadcast(intent);
    }

    public void setToolBarTitle(String toolBarTitle) {
        if (mToolBarTitleTextView != null) {
            mToolBarTitleTextView.setText(toolBarTitle);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Needs a layout with a toolbar, since mToolBar is dereferenced without a null check.
     */
    public void setToolBarBackground(int id) {
        mToolBar.setBackgroundResource(id);
    }

    /**
     * visiable takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setmToolBarCancelled(int visiable) {
        if (mToolBarCancelledTextView != null) {
            mToolBarCancelledTextView.setVisibility(visiable);
        }
    }

    /**
     * LAYOUT_FULLSCREEN and LAYOUT_STABLE let the content draw behind the status bar, which is why
     * adjustAppBarForFullScreenStatusBar pads the toolbar. On Android 6.0 and later the bar is
     * transparent with dark icons; earlier versions use the translucent colour resource instead.
     */
    public void initFullScreenStatusBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0
            // 狀態欄使用深色圖示，並設置狀態欄為透明
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(getResources().getColor(R.color.translucent));
        }
        decorView.setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    //---------------------
    // UI
    //---------------------

    /**
     * 顯示長時間的Toast
     *
     * @param message Toast內容訊息
     */
    public void showToast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 顯示長時間的Toast
     *
     * @param stringRes Toast內容訊息xml id
     */
    public void showToast(int stringRes) {
        Toast.makeText(BaseActivity.this, stringRes, Toast.LENGTH_LONG).show();
    }


    /**
     * 顯示圖像與文字的Toast，1250毫秒後取消
     *
     * @param message Toast內容訊息
     * @param resId   圖示id
     */
    public void showImageToast(String message, int resId) {
        // The view is inflated with no parent because a toast hosts it in its own window. The
        // vertical offset of -60dp moves the toast above the screen centre.
        RelativeLayout customView =
                (RelativeLayout) getLayoutInflater().inflate(R_Layout_custom_toast, null);
        TextView toastTextView = (TextView) customView.findViewById(R.id.toastTextView);
        ImageView toastImageView =
                (ImageView) customView.findViewById(R.id.toastImageView);
        toastTextView.setText(message);
        toastImageView.setImageResource(resId);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0,
                DeviceHelper.getInstance(BaseActivity.this).dpToPx(-60));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(customView);
        toast.show();

        // Cancels after 1250 ms, well before the LENGTH_LONG duration ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1250);
    }


    /**
     * 顯示網路不穩定的圖像Toast (簡單封裝)
     */
    public void showNetworkUnstableToast() {
        // Reads the string and drawable fields, so a subclass that reassigns them changes this
        // toast.
        showImageToast(getString(R_String_network_not_stable), R_Drawable_sad);
    }

    public void showTopToast(String message) {
        // Shows nothing while the screen is finishing or has no toolbar.
        if (isFinishing()) {
            return;
        }

        if (getToolBar() != null) {
            Toast toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
            int edge = DeviceHelper.getInstance(this).dpToPx(40);

            // Places the toast below the toolbar by its height plus 40dp. Example: a 240px toolbar
            // and 40dp at density 3 (120px) give a y offset of 360px from the top. Before layout,
            // getHeight is 0, so only the 40dp gap applies.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getToolBar()
                    .getHeight() + edge);

            toast.show();
        }
    }

    // 顯示Yes或No的dialog，取消按鈕使用預設文字
    public void showYesNoDialog(String title, String message, String okText,
                                ConfirmCallback listener) {
        // The cancel button uses the button_cancel string.
        showYesNoDialog(title, message, okText, getString(R.string.button_cancel), listener);
    }

    // 顯示Yes或No的dialog (Yes的callback為positive，Cancel的callback為negative)
    public void showYesNoDialog(String title, String message, String okText, String cancelText,
                                ConfirmCallback listener) {
        // The message is aligned to the start, and both buttons dismiss the dialog before calling
        // back.
        showYesNoDialog(title, message, okText, cancelText, Gravity.START, listener, true, true);


    }


    // 只顯示一個按鈕的dialog，按鈕的callback為negative
    public void showConfirmDialog(int title, int message, int cancel,
                                  final ConfirmCallback listener) {
        // Takes resource ids. The OK button is hidden, so the single button reports
        // onNegativeClick. The dialog is 80% of AppEnvironment.screenWidth (for example 1080 gives
        // 864); multiplying before dividing keeps the integer result exact. Any exception is
        // swallowed and no dialog appears.
        try {
            final Dialog dialog = new Dialog(this, R_Style_myDialog);
            dialog.setCancelable(false);
            dialog.setContentView(R_Layout_show_new_dialog);
            RelativeLayout rootView = (RelativeLayout) dialog.findViewById(R.id.rootView);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
            Button okButton = (Button) dialog.findViewById(R.id.okButton);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);

            android.view.ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = (AppEnvironment.screenWidth * 8) / 10;

            /* s Callback */
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
            /* e Callback */
            okButton.setVisibility(View.GONE);
            cancelButton.setText(cancel);
            titleTextView.setText(title);
            messageTextView.setText(message);

            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }


    /**
     * Same as the resource-id version, but takes strings and uses LinkMovementMethod so links in
     * the message can be tapped.
     */
    public void showConfirmDialog(String title, String message, String cancel,
                                  final ConfirmCallback listener) {
        try {
            final Dialog dialog = new Dialog(this, R_Style_myDialog);
            dialog.setCancelable(false);
            dialog.setContentView(R_Layout_show_new_dialog);
            RelativeLayout rootView = (RelativeLayout) dialog.findViewById(R.id.rootView);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
            Button okButton = (Button) dialog.findViewById(R.id.okButton);
            okButton.setVisibility(View.GONE);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

            android.view.ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = (AppEnvironment.screenWidth * 8) / 10;

            /* s Callback */
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
            /* e Callback */
            okButton.setVisibility(View.GONE);
            cancelButton.setText(cancel);
            titleTextView.setText(title);
            messageTextView.setText(message);

            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }



    public void showYesNoDialog(String title, String message, String positiveText,
                                String negativeText, int gravity, final ConfirmCallback
                                listener, final boolean okDismiss, final boolean
                                cancelDismiss) {
        // Back and outside touches do not close the dialog. With okDismiss or cancelDismiss set to
        // false, the dialog stays open after that button's callback, leaving the listener to
        // dismiss it. A null listener is allowed. Any exception is swallowed and no dialog is
        // shown.
        try {
            final Dialog dialog = new Dialog(BaseActivity.this, R_Style_myDialog);
            // 按返回鍵或點外部時不關閉
            dialog.setCancelable(false);
            dialog.setContentView(R_Layout_show_new_dialog);
            RelativeLayout rootView = (RelativeLayout) dialog.findViewById(R.id.rootView);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
            Button okButton = (Button) dialog.findViewById(R.id.okButton);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
            // gravity only aligns the message text, not the title or buttons.
            messageTextView.setGravity(gravity);

            android.view.ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = (AppEnvironment.screenWidth * 8) / 10;

            /* s Callback */
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelDismiss) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });

            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (okDismiss) {
                        dialog.dismiss();
                    }

                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
            /* e Callback */

            dialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            titleTextView.setText(title);
            messageTextView.setText(message);
            okButton.setText(positiveText);
            cancelButton.setText(negativeText);
            dialog.show();
        } catch (Exception e) {

        }
    }

    // 選項彈跳視窗
    public void showPickerDialog(int toast, ArrayAdapter<?> data, final PickerCallback callback) {
        // Does nothing while the screen is finishing. A toast value of -1 means no title;
        // otherwise it is a string resource id. On a click the callback gets the adapter's item at
        // that position, and an AlertDialog list item click also closes the dialog. The callback
        // must be non-null.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (toast != -1) {
            builder.setTitle(toast);
        }
        builder.setAdapter(data, (dialog, which) -> callback.onItemPicked(data.getItem(which)));
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnCancelListener(dialogInterface -> dialogInterface.dismiss());
        alertDialog.show();
    }

    public void showPickerDialog(ArrayAdapter<?> data, PickerCallback callback) {
        showPickerDialog(-1, data, callback);
    }

    public void showSingleChoiceDialog(String title, List<String> items, int selectedIndex,
                                       final ChoiceCallback callback) {
        // Tapping an entry dismisses the dialog and then reports its index. selectedIndex marks
        // the checked entry, and -1 checks none.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items.toArray(new CharSequence[items.size()]),
                selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onChoiceSelected(which);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showPickerDialog(List<String> items, final ChoiceCallback callback) {
        // Uses 0 as the default scroll position.
        showPickerDialog(items, 0, callback);
    }

    public void showPickerDialog(List<String> items, int selectedIndex, final ChoiceCallback
            callback) {
        // A plain list with no checked marker. selectedIndex only scrolls the list, and that must
        // happen after show, because the list view exists only once the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items.toArray(new CharSequence[items.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onChoiceSelected(which);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnCancelListener(new OnCancelListener() {

            @Override

            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        alertDialog.show();

        alertDialog.getListView().setSelection(selectedIndex);
    }


    /**
     * Positive is the OK button of the yes/no dialogs; negative is their cancel button, or the
     * only button in the confirm dialogs.
     */
    public interface ConfirmCallback {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * item is the adapter's element object, not its position.
     */
    public interface PickerCallback {
        void onItemPicked(Object item);
    }

    /**
     * index is the position of the chosen entry in the given items list.
     */
    public static interface ChoiceCallback {
        void onChoiceSelected(int index);
    }

}
