package app.view;

import android.widget.RelativeLayout;

/**
 * Row holding an optional listener whose interface declares no callbacks.
 */
public class ArrowRowView extends RelativeLayout {

    public interface Listener {
    }

    public Listener listener;

    protected ArrowRowView() {
        super(null);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setArrowImageBackground(int backgroundId){
        throw null;
    }
}
