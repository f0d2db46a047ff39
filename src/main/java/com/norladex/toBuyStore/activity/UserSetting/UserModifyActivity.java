/*
 * Lets the logged-in user edit their display name, email and portrait, and opens a separate screen
 * to verify the phone number, which is shown but not editable here. refillValues fills the views
 * from LoginUser.instance.me, and picking a photo stores its local path in imagePaths and shows a
 * preview. On confirm, a pending photo goes to UploadFileService, and its result broadcast reaches
 * uploadReceiver and handleUploadResult, which passes the response to PortraitUploadCallback.
 * Without a pending photo, saveProfile sends the name, email and, if set, the portraitFile id to
 * the user URL. uploadReceiver is registered only between onResume and onPause.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.VerifyPhone.VerifyPhoneActivity;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.model.file.UploadFileService;
import com.norladex.toBuyStore.model.user.LoginUser;
import com.norladex.toBuyStore.view.InfoRow;

import app.shop.core.AppConfig;
import app.user.listeners.PhoneClearCallback;
import app.user.listeners.ClearPhoneClickListener;
import app.user.listeners.UserInfoSaveCallback;
import app.user.listeners.NicknameTouchListener;
import app.user.listeners.PortraitUploadCallback;
import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.user.session.UserApi;
import app.common.util.OrderUtils;
import app.callback.OrderCallback2;
import app.ui.RoundedTransformation;
import app.core.DebugLog;
import app.net.http.DeviceHelper;
import app.net.http.HttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserModifyActivity extends BaseActivity {
    /**
     * Holds the local path of the picked portrait; the picker result replaces its contents, and
     * the confirm button uploads only the first entry.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    public ImageView profileImage;
    public EditText nameEdit;
    public EditText emailEdit;
    public TextView phoneText;
    public TextView notVerifiedText;
    public InfoRow phoneInfoRow;
    public Button confirmButton;
    public String from = "";

    /**
     * Uploaded portrait descriptor; saveProfile adds its objectId to the request only when this is
     * non-null.
     */
    public FileObject portraitFile;

    public String fullName = "";
    public String phone = "";
    public String email = "";
    public int maxPhotoCount = 5;
    public int clearPhoneCount = 5;

    public UserModifyActivity() {
        new HashMap<>();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_modify;
    }

    @Override
    public void onBackPressed() {
        slideOutToFinish();
    }

    @Override
    public void configLayout() {
        profileImage = (ImageView) findViewById(R.id.profileImageView);
        nameEdit = (EditText) findViewById(R.id.nameEditText);
        phoneText = (TextView) findViewById(R.id.phoneTextView);
        phoneInfoRow = (InfoRow) findViewById(R.id.phoneInfoRow);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        emailEdit = (EditText) findViewById(R.id.emailEditText);
        notVerifiedText = (TextView) findViewById(R.id.notVerifiedTextView);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a pending photo the upload is started and its result is handled by
                // uploadReceiver instead of saving here; otherwise the text fields are saved
                // directly. Nulls are removed first, so a list holding only null starts no upload.
                if (imagePaths.size() > 0) {
                    imagePaths.remove(null);
                    final String[] localPaths = new String[imagePaths.size()];
                    // validateInput runs before the upload, so a bad name or email is reported
                    // with its own toast and no upload or loading indicator starts.
                    if (imagePaths.size() != 0 && validateInput()) {
                        getAnimationHelper().showLoading();
                        uploadImage(imagePaths.get(0));
                    }
                } else {
                    saveProfile(UserModifyActivity.this);
                }
            }
        });

        View.OnClickListener phoneClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserModifyActivity.this, VerifyPhoneActivity.class);
                // Request code 41 is matched in onActivityResult, which reloads the fields only on
                // RESULT_OK.
                startActivityForResult(intent, 41);
            }
        };
        phoneText.setOnClickListener(phoneClickListener);
        notVerifiedText.setOnClickListener(phoneClickListener);

        // The portrait opens the photo picker (albums or camera); one photo comes back as request 1.
        profileImage.setOnClickListener(view -> {
            Intent intent = new Intent(UserModifyActivity.this, SelectPictureActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_ARG_MAX_SELECT_COUNT", 1);
            intent.putExtra("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS", new ArrayList<String>());
            startActivityForResult(intent, 1);
        });

        // The clear-phone click on the phone row title is wired only when AppConfig.phoneClearKey
        // is non-empty.
        Boolean photoChallenge = !AppConfig.phoneClearKey.equals("");
        if (photoChallenge) {
            PhoneClearCallback callback = new PhoneClearCallback(this);
            phoneInfoRow.titleTextView.setOnClickListener(new ClearPhoneClickListener(this, callback));
        }
    }

    @Override
    public void initValues() {
        mContext = this;
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.modify_info));
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller passes no such extra, replacing the "" default.
        from = getIntent().getStringExtra("EXTRA_FROM");

        // Order matters: mContext is set before validateInput can use it, and configLayout looks
        // up the views before the touch listener and refillValues use them.
        initValues();
        configLayout();
        nameEdit.setOnTouchListener(new NicknameTouchListener(this));
        configureAppBar();
        refillValues();
    }

    @Override
    public void refillValues() {
        String portraitThumbFile = "";
        FileObject portraitFile = LoginUser.instance.me.portraitImage;
        if (portraitFile != null) portraitThumbFile = portraitFile.thumbFile;

        // The side is 120dp converted to pixels, and half of it is passed first to
        // RoundedTransformation; e.g. at 2 px per dp that is 240 px and 120 px.
        int imageSize = DeviceHelper.getInstance(this).dpToPx(120);
        RoundedTransformation transformation = new RoundedTransformation(imageSize / 2, 0, DeviceHelper.getInstance(this).dpToPx(7), Color.WHITE);

        // Falls back to the default user drawable when there is no portrait or its thumbFile is
        // empty; the same drawable serves as placeholder and error image.
        RequestCreator load = !portraitThumbFile.equals("") ? Picasso.get().load(portraitThumbFile) : Picasso.get().load(R.drawable.img_menu_default_user);
        load.transform(transformation);
        load.placeholder(R.drawable.img_menu_default_user);
        load.error(R.drawable.img_menu_default_user);
        load.resize(imageSize, imageSize);
        load.centerCrop();
        load.into(profileImage, null);

        fullName = LoginUser.instance.me.fullname;
        nameEdit.setText(fullName);
        phone = LoginUser.instance.me.phone;
        phoneText.setText(phone);
        email = LoginUser.instance.me.email;
        emailEdit.setText(email);

        boolean phoneVerified = LoginUser.instance.me.isPhoneVerified && LoginUser.instance.me.phone.length() > 0;

        // the hint is only shown for an existing phone number that is not verified yet
        if (phone.length() != 0 && !phoneVerified) {
            notVerifiedText.setVisibility(View.VISIBLE);
        } else {
            notVerifiedText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 41:
                if (resultCode == Activity.RESULT_OK) {
                    refillValues();
                }
                break;
            case 1:
                String resultCodeText = resultCode + " = resultCode";
                // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled picker leaves
                // imagePaths and the preview unchanged.
                if (resultCode != 0) {
                    if (data != null && data.getExtras() != null) {
                        ArrayList<String> selectImage = data.getExtras().getStringArrayList("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS");
                        if (selectImage != null && selectImage.size() > 0) {
                            // Clearing before adding keeps a single entry, so a second pick
                            // replaces the first instead of queueing both.
                            imagePaths.clear();
                            imagePaths.add(selectImage.get(0));

                            try {
                                DebugLog.log("localfile: " + selectImage.get(0));
                                // The preview is local only; nothing is uploaded until confirm,
                                // and a preview failure is printed while the path stays queued.
                                OrderUtils.loadImage(this, Uri.fromFile(new File(selectImage.get(0))), profileImage, R.drawable.placeholder_profile, 120, 7, Color.WHITE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so an upload result broadcast while the screen is
        // paused never reaches uploadReceiver.
        broadcastManager.registerReceiver(uploadReceiver, new IntentFilter("BROADCAST_USER_UPLOAD_IMAGE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        broadcastManager.unregisterReceiver(uploadReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            slideOutToFinish();
        }

        return super.onOptionsItemSelected(item);
    }


    public void uploadImage(String path) {
        // Nothing is started for a null path.
        if (path == null) {
            return;
        }

        DebugLog.log("path: " + path);
        try {
            final String[] localPaths = {path};
            Intent uploadFileService = new Intent(this, UploadFileService.class);
            uploadFileService.putExtra("imageUrls", localPaths);
            // These static fields on UploadFileService are set before startService; the action
            // must match the IntentFilter registered in onResume for the result to reach
            // uploadReceiver.
            UploadFileService.uploadFlag = false;
            UploadFileService.broadcastAction = "BROADCAST_USER_UPLOAD_IMAGE";
            uploadFileService.setAction("com.sinyi.community.network.UploadFileService");
            uploadFileService.putExtra("EXTRA_BROADCAST_ACTION", "BROADCAST_USER_UPLOAD_IMAGE");
            startService(uploadFileService);

        } catch (Exception e) {
            // A start failure is only logged.
            DebugLog.log("Error in startToUploadTheFiles(): " + e.getMessage());
        }
    }

    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Progress broadcasts (EXTRA_SUCCESS_COUNT only) come before the result.
            if (intent.hasExtra("EXTRA_SUCCESS_COUNT")) return;
            handleUploadResult(UserModifyActivity.this, extras);
        }
    };

    public static void handleUploadResult(final UserModifyActivity context,
                                          Bundle extras) {

        // Hides the loading indicator shown by the confirm click, before either outcome is
        // handled.
        context.getAnimationHelper().hideLoading();

        ArrayList<String> results = extras.getStringArrayList("EXTRA_SUCCESS_RESPONSES");
        // Only the first response is parsed, matching the single path that uploadImage sends.
        if (results.size() > 0) {
            ApiClient.parseFileObject(false, results.get(0), new PortraitUploadCallback(context));

        } else {
            context.showToast(context.getString(R.string.error_upload_please_try_again));
        }
    }


    /**
     * Static, taking the activity as a parameter; it reads the current EditText text rather than
     * the fullName and email fields loaded by refillValues. The request carries the login
     * Authorization header, and the raw response goes through UserApi.onRawResponse to a
     * UserInfoSaveCallback that receives the submitted name and email.
     */
    public static void saveProfile(UserModifyActivity context) {
        String fullName = context.nameEdit.getText().toString();
        String email = context.emailEdit.getText().toString();
        try {
            if (context.validateInput()) {
                JSONObject params = new JSONObject();
                params.put("fullname", fullName);
                params.put("email", email);

                if (context.portraitFile != null) {
                    params.put("portraitImageId", context.portraitFile.objectId);
                    DebugLog.log("fileObjectId:" + context.portraitFile.objectId);
                }

                // Shown only after validation passes, so a failed check leaves no loading
                // indicator running.
                context.getAnimationHelper().showLoading();
                final OrderCallback2 callback = new UserInfoSaveCallback(context, fullName, email);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", LoginUser.instance.getAuthorization());
                HttpClient.sendJson(OrderUtils.getUserUrl(LoginUser.instance.me.userObjectId), params, headers,
                        (status, response) -> UserApi.onRawResponse(callback, status, response));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Checks run in order and stop at the first failure, each showing one toast: network, login,
     * empty name, empty email, then email format. For example, an offline device with an empty
     * name shows only the network toast. True is returned only when all checks pass.
     */
    public final boolean validateInput() {
        boolean returnValue = true;
        String fullName = nameEdit.getText().toString();
        String email = emailEdit.getText().toString();
        if (!DeviceHelper.getInstance(mContext).isNetworkConnected()) {
            showToast(getString(R.string.no_network_please_check));
            returnValue = false;
        } else if (!LoginUser.instance.isLoggedIn()) {
            showToast(getString(R.string.user_no_login));
            returnValue = false;
        } else if (fullName.equals("")) {
            showToast(getString(R.string.fullname_no_value));
            returnValue = false;
        } else if (email.isEmpty()) {
            showToast(getString(R.string.toast_user_email_empty));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.email_is_not_conformed));
            return false;
        }

        return returnValue;
    }

}
