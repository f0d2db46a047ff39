/*
 * Shows a list of menu tags, each row with a title and either an edit button or, in edit mode, a
 * remove button and a drag handle. Taps on edit and remove go to the listener, which is cast to
 * TagMenuHandler. Pressing the drag handle starts a drag through the shared ItemTouchHelper.
 * Toggling editMode only affects rows bound afterwards, so the adapter must be notified for the
 * change to show.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryMenuTag;

import app.store.product.customization.TagMenuHandler;

import java.util.ArrayList;

public class DeliveryTagAdapter extends RecyclerView.Adapter<DeliveryTagAdapter.TagViewHolder> {

    public interface TagActionListener {
        void showEditDialog(DeliveryMenuTag tag);

        void deleteTag(DeliveryMenuTag tag);
    }

    /**
     * Rows come straight from this list, so reordering or replacing it needs a notify call to
     * show.
     */
    public ArrayList<DeliveryMenuTag> tags = new ArrayList<>();

    /**
     * Must be set for drag handles to work. While it is null, pressing a handle does nothing.
     */
    public ItemTouchHelper touchHelper;
    public TagActionListener listener;
    public boolean editMode = false;

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_store_product_tag, parent, false);

        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final DeliveryMenuTag tag = tags.get(position);
        holder.titleView.setText(tag.title);

        // The two modes show mutually exclusive controls, so each branch sets all three
        // visibilities and a recycled row never keeps a control from its previous mode.
        if (editMode) {
            holder.editButton.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.dragHandle.setVisibility(View.VISIBLE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.GONE);
            holder.dragHandle.setVisibility(View.GONE);
        }

        // The listeners are reset on every bind so they capture this row's tag, not a tag from an
        // earlier binding.
        holder.removeButton.setOnClickListener(view -> holder.onRemoveClick(tag, view));
        holder.editButton.setOnClickListener(view -> holder.onEditClick(tag, view));
        holder.dragHandle.setOnTouchListener(((view, motionEvent) -> holder.onDragTouch(view, motionEvent)));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }


    /**
     * Non-static so its handlers can read the adapter's listener and touchHelper.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView removeButton;
        public ImageView editButton;
        public ImageView dragHandle;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTextView);
            removeButton = itemView.findViewById(R.id.removeButton);
            editButton = itemView.findViewById(R.id.editTagButton);
            dragHandle = itemView.findViewById(R.id.dragImageView);
        }

        /**
         * Ignores taps while no listener is set. Otherwise the listener must be a TagMenuHandler,
         * or the cast throws.
         */
        public void onRemoveClick(DeliveryMenuTag tag, View view) {
            if (listener != null) {
                ((TagMenuHandler) listener).deleteTag(tag);
            }
        }

        public void onEditClick(DeliveryMenuTag tag, View view) {
            if (listener != null) {
                ((TagMenuHandler) listener).showEditDialog(tag);
            }
        }

        /**
         * Starts the drag on the first touch down rather than on a long press. It returns false,
         * so the touch is not consumed.
         */
        public boolean onDragTouch(View view, MotionEvent event) {
            if (event.getActionMasked() ==  MotionEvent.ACTION_DOWN) {
                if (touchHelper != null) {
                    touchHelper.startDrag(this);
                }
            }
            return false;
        }
    }
}
