/*
 * Progress listener that ignores every update; its constructor ignores the context, so all
 * instances behave the same.
 */
package app.listeners;

import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class EmptyImageLoadingListener implements ImageLoadingProgressListener {

	public EmptyImageLoadingListener(ImageLoaderScalablePhotoViewerActivity.ImageLoadingContext context) {
		
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	}
}
