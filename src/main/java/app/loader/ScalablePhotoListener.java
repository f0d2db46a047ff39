package app.loader;

/**
 * scalable的监听器
 * 
 * 
 */
public interface ScalablePhotoListener {
}
