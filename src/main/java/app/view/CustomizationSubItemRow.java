/*
 * An edit row for one customization sub-item, with a title field, a price field and a remove
 * button. Two text watchers write the typed title and price into the sub-item held by the
 * listener, and the remove tap is passed to that same listener. The listener must be a
 * CustomizationAdapter.CustomizationViewHolder.SubItemListener, because the remove handler and
 * both watchers cast it to that type.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norladex.toBuyStore.R;

import app.adapter.CustomizationAdapter;

public class CustomizationSubItemRow extends RelativeLayout {

    public interface Listener {
        void onRemoveClick(View v);
    }

    public ImageView removeButton;
    public EditText titleEditText;
    public EditText priceEditText;
    public Listener listener;

    public CustomizationSubItemRow(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.customization_sub_item_row, this);
        removeButton = (ImageView) findViewById(R.id.removeButton);
        titleEditText = (EditText) findViewById(R.id.customizationSubItemTitleEditText);
        priceEditText = (EditText) findViewById(R.id.customizationSubItemPriceEditText);
        titleEditText.addTextChangedListener(new SubItemTitleWatcher(this));
        priceEditText.addTextChangedListener(new SubItemPriceWatcher(this));

        // Does nothing until a listener is set; any other Listener implementation makes the cast
        // throw ClassCastException.
        removeButton.setOnClickListener(view -> {
            if (listener != null) {
                CustomizationAdapter.CustomizationViewHolder.SubItemListener listener_from_adapter = (CustomizationAdapter.CustomizationViewHolder.SubItemListener) listener;
                listener_from_adapter.onRemoveClick(view);
            }
        });
    }
}
