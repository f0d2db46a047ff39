/*
 * A checkbox row for one tag, where tapping the title text also toggles the checkbox. objectId has
 * no setter, so callers assign the field directly, and getObjectId returns null until then.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norladex.toBuyStore.R;

public class SelectableTagRow extends RelativeLayout {

    public AppCompatCheckBox checkBox;
    public TextView tagTitleTextView;

    public String objectId;

    public SelectableTagRow(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_select_product_tag, this);
        checkBox = (AppCompatCheckBox) findViewById(R.id.checkBox);
        tagTitleTextView = (TextView) findViewById(R.id.tagTitleTextView);

        checkBox.setButtonDrawable(R.drawable.btn_form_tick_circle_selector);
        // toggle goes through setChecked, so any change listener on the checkbox fires just as it
        // does for a direct tap.
        tagTitleTextView.setOnClickListener((v) -> {
            checkBox.toggle();
        });
    }

    public String getObjectId() {
        return objectId;
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }


}
