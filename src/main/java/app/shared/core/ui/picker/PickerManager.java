package app.shared.core.ui.picker;

/**
 * Shared state of the date and time pickers, reset when a screen using them closes. The pickers
 * here keep their choice in their own dialog, so there is nothing left to clear.
 */
public class PickerManager {
    public static PickerManager instance;

    public static PickerManager getInstance() {
        if (instance == null)
            instance = new PickerManager();
        return instance;
    }

    public void reset() {
    }
}
