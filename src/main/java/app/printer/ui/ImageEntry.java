/*
 * Pairs an image resource id with the ImageView id that RowItemAdapter sets it on.
 */
package app.printer.ui;

public class ImageEntry {
	public int resId;
	public int viewId;

	public ImageEntry(int resId, int viewId) {
		this.resId = resId;
		this.viewId = viewId;
	}
}
