package app.printer.ui;

import java.util.List;

/**
 * Main class for handling all row items within the
 * {@link RowItemAdapter List Adapter}. The layout resource of this item to be
 * used in the list adapter is defined here.
 */
public class RowItem {
	public final int layoutRes;
	public final boolean hasBackground;
	public final int backgroundColor;
	public final boolean enabled;
	public final List<TextItem> texts;
	public final List<SwitchItem> switches;
	public List<ImageEntry> images;

    /**
     * Switches stay null and the background is off, so the adapter skips both. Rows built here are
     * always enabled.
     */
    public RowItem(int layoutRes, List<TextItem> texts, List<ImageEntry> images) {
		this.layoutRes = layoutRes;
		this.texts = texts;
		this.switches = null;
		this.images = images;
		this.backgroundColor = 0;
		this.hasBackground = false;
		this.enabled = true;
    }
}
