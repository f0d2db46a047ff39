/*
 * Hosts a PhotoPickerFragment and returns the picked photo paths to the caller. onCreate first
 * checks storage read and write and camera permissions. If any is missing, it requests all three
 * under code 0 and returns before setup. Setup then runs in onRequestPermissionsResult when
 * everything is granted, and the activity finishes otherwise. Setup reads the preselected photos,
 * edit mode and maximum count from the intent and passes them to the fragment as arguments. It
 * also installs a callback that returns the new selection with RESULT_OK and finishes.
 */
package com.norladex.toBuyStore.activity.UserSetting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norladex.toBuyStore.R;

import app.util.RequestBuilder;
import app.user.listeners.PhotoPickerFragment;
import app.ui.base.BaseActivity;

import java.util.ArrayList;

public class SelectPictureActivity extends BaseActivity{

    /**
     * These defaults (no photos, not edit mode, one photo) apply only when the intent carries no
     * extras bundle.
     */
    public ArrayList<String> selectedPhotos = new ArrayList<>();
    public Boolean editPhotoMode = false;
    public int maxSelectCount = 1;
    @Override
    public int getLayout() {
        return R.layout.activity_select_picture;
    }

    @Override
    public void configLayout() {
        getToolBar().setVisibility(View.GONE);
        PhotoPickerFragment photoPickerFragment = null;
        // Reuses a fragment already in the container instead of adding a second one; only a newly
        // created fragment receives the arguments.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhotoPickerFragment) {
            photoPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (photoPickerFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            photoPickerFragment = new PhotoPickerFragment();
            // ArrayList.remove(Object) drops only the first null entry, if there is one, before
            // the list is passed on.
            selectedPhotos.remove(null);
            Bundle arg = new Bundle();
            arg.putStringArrayList("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS", selectedPhotos);
            arg.putBoolean("EXTRA_FRAGMENT_ARG_EDIT_PHOTO_MODE",editPhotoMode);
            arg.putInt("EXTRA_FRAGMENT_ARG_MAX_SELECT_COUNT",maxSelectCount);
            photoPickerFragment.setArguments(arg);
            transaction.add(R.id.container, photoPickerFragment, null);
            transaction.commit();
        }

        // Assigned on every configLayout run, to a reused fragment as well as a new one.
        photoPickerFragment.callback = new PictureCallback(this) {
            @Override
            public void onSelected(ArrayList<String> newSelectedPhotos) {
                // The selection is returned under the same key the caller used to pass the
                // preselected photos.
                selectedPhotos = newSelectedPhotos;
                Intent intent = new Intent();
                intent.putExtra("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS", selectedPhotos);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }

    @Override
    public void configureAppBar() {
        getToolBar().setTitle(getString(R.string.app_name));
    }

    @Override
    public void refillValues() {
    }

    @Override
    public void initValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When a bundle exists but a key is missing, getBoolean and getInt return false and 0.
            // For example, extras without the count key make maxSelectCount 0 instead of the field
            // default 1.
            selectedPhotos = bundle.getStringArrayList("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS");
            editPhotoMode = bundle.getBoolean("EXTRA_FRAGMENT_ARG_EDIT_PHOTO_MODE");
            maxSelectCount = bundle.getInt("EXTRA_FRAGMENT_ARG_MAX_SELECT_COUNT");
        }
        mContext = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        boolean allPermissionGranted = true;
        // Stops at the first permission not yet granted; one missing permission is enough to
        // request all three again.
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionGranted = false;
                break;
            }
        }
        if (!allPermissionGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            return;
        }
        initValues();
        configLayout();
        configureAppBar();
        refillValues();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        // Stops at the first denial. An empty result array leaves granted false.
        for (int i = 0; i < permissions.length; i++) {
            RequestBuilder.appendAndBuild(RequestBuilder.builderOf("[Permission] ").append(permissions[i]).append(" is "), grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        switch (requestCode) {
            // Only request code 0 is handled. On a grant it runs the same setup sequence as
            // onCreate. Otherwise control falls past the if to finish, so a denial closes the
            // picker without setting a result.
            case 0: {
                if (granted) {
                    super.onPostResume();
                    initValues();
                    configLayout();
                    configureAppBar();
                    refillValues();
                    break;
                }

                finish();
            }
        }
    }

    /**
     * The picker fragment casts its callback to this type: it finishes the activity on back and
     * receives the picked paths.
     */
    public static abstract class PictureCallback implements PhotoPickerFragment.PickerCallback {
        public final SelectPictureActivity activity;

        public PictureCallback(SelectPictureActivity activity) {
            this.activity = activity;
        }

        public abstract void onSelected(ArrayList<String> newSelectedPhotos);
    }
}
