/*
 * Pages through store images or plain URLs and keeps a counter and a bottom info panel in step
 * with the page. readIntentExtras has to pick the mode before initValues runs, because initValues
 * calls getPhotoCount and onPageSelected, and both branch on imageType. initValues binds the
 * views, fills the counter, calls onPageSelected for the start page, and then registers this
 * activity as the page listener. Taps on the link open a web view, and a gesture detector is
 * attached to the pager.
 */
package com.norladex.toBuyStore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norladex.toBuyStore.R;

import app.store.core.api.image.StoreImageItem;
import app.listeners.PhotoViewerGestureListener;
import app.loader.ScalablePhotoListener;
import app.photoviewer.PhotoViewerActivity;

import java.util.ArrayList;

import sinyi.norladex.lib.view.MyViewPager;

/**
 * Photo pager with two modes: store images, which carry a description and a web link, or plain
 * URLs. onPageSelected updates the counter and info for the page it is given.
 */
public class ImageLoaderScalablePhotoViewerActivity extends PhotoViewerActivity implements ViewPager.OnPageChangeListener {

    public TextView indexText;
    public ImageView cancelImageView;

    public TextView descriptionText;
    public TextView webLinkText;
    public ArrayList<StoreImageItem> imageItems = new ArrayList<>();

    public MyViewPager photoViewPager;

    public RelativeLayout bottomInfoContainer;
    public RelativeLayout topBarContainer;

    public GestureDetector gestureDetector;

    /**
     * True when the current store image has neither a description nor a link;
     * updateBottomInfoVisibility then hides the panel.
     */
    public boolean showBottomInfo = true;

    public boolean hasStoreImages = false;

    /**
     * The mode string checked by getPhotoCount and onPageSelected; URL mode is the default.
     */
    public String imageType = "PHOTO_VIEWER_IMAGE_TYPE_URL_STRING";

    @Override
    public void initValues() {
        super.initValues();

        indexText = (TextView)findViewById(R.id.index);
        TextView progressTextView = (TextView)findViewById(R.id.progressTextView);

        cancelImageView = (ImageView)findViewById(R.id.cancelImageView);

        descriptionText = (TextView)findViewById(R.id.descriptionTextView);
        webLinkText = (TextView)findViewById(R.id.webLinkTextView);



        photoViewPager = (MyViewPager)findViewById(R.id.photo_viwer_container);
        bottomInfoContainer = (RelativeLayout)findViewById(R.id.bottomInfoContainer);

        topBarContainer = (RelativeLayout)findViewById(R.id.topBarContainer);

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
            }
        });

        // The counter is one-based, so initPosition 0 of 5 images shows "1/5".
        indexText.setText((this.initPosition + 1) +"/"+getPhotoCount());

        scalablePhotoListener = new ImageLoadingContext();

        // Fills the counter and bottom info for the start position before any page change arrives.
        onPageSelected(this.initPosition);

        pageChangeListener = this;

        webLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageLoaderScalablePhotoViewerActivity.this, WebviewActivity.class);
                // The link text is passed as both the URL and the title.
                intent.putExtra("EXTRA_WEBVIEW_URL", webLinkText.getText().toString());
                intent.putExtra("EXTRA_WEBVIEW_SHOW_TITLE_FROM_WEB", true);
                intent.putExtra("EXTRA_WEBVIEW_TITLE", webLinkText.getText().toString());
                startActivity(intent);
            }
        });

        gestureDetector = new GestureDetector(this, new PhotoViewerGestureListener(this));
        photoViewPager.setGestureDetector(gestureDetector);

    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Store mode is chosen only when "STORE_IMAGES" is present; otherwise, or with no
            // extras at all, the mode stays URL.
            if (extras.containsKey("STORE_IMAGES")) {
                imageItems = extras.getParcelableArrayList("STORE_IMAGES");
                hasStoreImages = true;

                imageType = "PHOTO_VIEWER_IMAGE_TYPE_STORE_IMAGE";
            } else {
                imageType = "PHOTO_VIEWER_IMAGE_TYPE_URL_STRING";
            }
        }

    }

    @Override
    public void initContentLayout() {
        setContentView(R.layout.activity_store_photo_viewer);
    }

    /**
     * Store mode counts imageItems, and every other mode counts imageUrls.
     */
    public int getPhotoCount() {
        int result = 0;

        switch (imageType) {
            case "PHOTO_VIEWER_IMAGE_TYPE_STORE_IMAGE":
            {
                result = imageItems.size();
            }
            break;
            case "PHOTO_VIEWER_IMAGE_TYPE_URL_STRING":
            default:
            {
                result = imageUrls.size();
            }
            break;
        }

        return result;
    }

    /**
     * The panel is visible only when there is info to show and the top bar is not GONE; for
     * example, when the top bar is hidden, the panel is hidden too.
     */
    public void updateBottomInfoVisibility(boolean showBottomInfo, int topBarContainerVisibility) {

        if (showBottomInfo) {
            bottomInfoContainer.setVisibility(View.GONE);
        } else {
            if (topBarContainerVisibility == View.GONE) {
                bottomInfoContainer.setVisibility(View.GONE);
            } else {
                bottomInfoContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {



    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // In URL mode only the counter changes; the description, link and panel are left as they
        // were.
        indexText.setText(""+(i+1)+"/"+getPhotoCount());


        if (imageType.equals("PHOTO_VIEWER_IMAGE_TYPE_STORE_IMAGE")) {

            StoreImageItem item = imageItems.get(i);

            String description = item.description;
            String webLink = item.webLink;

            descriptionText.setText(description);
            webLinkText.setText(webLink);

            if (description.length() == 0 && webLink.length() == 0) {
                showBottomInfo = true;
            } else {
                showBottomInfo = false;
            }

            updateBottomInfoVisibility(showBottomInfo, topBarContainer.getVisibility());
        }
    }

    /**
     * The image loading listeners reach this activity through it.
     */
    public class ImageLoadingContext implements ScalablePhotoListener {
        public final ImageLoaderScalablePhotoViewerActivity activity = ImageLoaderScalablePhotoViewerActivity.this;
    }

    /**
     * Store images get their watermark drawn only when this is set.
     */
    public boolean showWatermark = false;

}
