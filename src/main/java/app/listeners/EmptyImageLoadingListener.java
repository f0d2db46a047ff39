package app.listeners;

import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

import g.g.a.b.q.b;

/**
 * Adds no methods of its own and does not keep the context argument.
 */
public class EmptyImageLoadingListener implements b{

	public EmptyImageLoadingListener(ImageLoaderScalablePhotoViewerActivity.ImageLoadingContext context) {
		
	}
}
