/*
 * Recycler adapter listing UnifiedBusinessNoInfo rows plus one footer after the last row. View
 * type 0 is the footer, wrapped from the single footerView given to the constructor; type 1 rows
 * are inflated from unified_business_no_info_row. editMode picks whether a row shows its edit and
 * delete buttons or its selection tick. Click listeners are rebuilt on every bind with the row
 * position and info.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.utils.UnifiedBusinessNoInfo.UnifiedBusinessNoInfo;

import app.core.DebugLog;
import app.util.RequestBuilder;

import java.util.List;

public class UnifiedBusinessNoAdapter extends RecyclerView.Adapter{
    public List<UnifiedBusinessNoInfo> infos;
    public View footerView;

    public Boolean loadingMore = false;
    public Boolean editMode = false;

    /**
     * The adapter keeps the caller's list itself, so changes made to it show after the caller
     * notifies the adapter.
     */
    public UnifiedBusinessNoAdapter(Context context, List<UnifiedBusinessNoInfo> infos, View footer){
        this.infos = infos;
        this.footerView = footer;
    }
    /**
     * The footer sits at index infos.size(): with 3 infos, positions 0 to 2 are rows and position
     * 3 is the footer.
     */
    public boolean isFooter(int position){
        return position == infos.size();
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the footer, so an empty list still shows just the
        // footer.
        return infos.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = isFooter(position)?0:1;
        DebugLog.log("getItemViewType: isFooter: " + position + " : " + isFooter(position));
        DebugLog.log("getItemViewType: type: " + position + " : " + type);
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is cast too, but only rows below read its fields.
        UnifiedBusinessNoViewHolder unifiedBusinessNoViewHolder = (UnifiedBusinessNoViewHolder) holder;
        DebugLog.log("adapter: onBindViewHolder: " + position);
        if (!isFooter(position)) {
            UnifiedBusinessNoInfo info = infos.get(position);
            unifiedBusinessNoViewHolder.emptorText.setText(info.emptor);
            unifiedBusinessNoViewHolder.unifiedBusinessNoText.setText(info.unifiedBusinessNo);
            unifiedBusinessNoViewHolder.emailText.setText(info.email);
            // Edit mode shows the edit and delete buttons and hides the tick; normal mode shows
            // the tick, activated when info.selected is true.
            if(editMode) {
                unifiedBusinessNoViewHolder.buttonContainer.setVisibility(View.VISIBLE);
                unifiedBusinessNoViewHolder.selectContainer.setVisibility(View.GONE);
            }
            else {
                unifiedBusinessNoViewHolder.buttonContainer.setVisibility(View.GONE);
                unifiedBusinessNoViewHolder.selectContainer.setVisibility(View.VISIBLE);
                int resource = info.selected ? R.drawable.ic_tick_round_activated : R.drawable.ic_tick_round_inactive;
                unifiedBusinessNoViewHolder.selectImage.setImageResource(resource);
            }
            // Listeners carry the position as of this bind, so changing the list must be followed
            // by a notify call to rebind rows with new positions.
            unifiedBusinessNoViewHolder.rootLayout.setOnClickListener(new UnifiedBusinessNoUseClickListener(this, position, info));

            unifiedBusinessNoViewHolder.deleteButton.setOnClickListener(new UnifiedBusinessNoSelectClickListener(this, position, info));
            unifiedBusinessNoViewHolder.editButton.setOnClickListener(new UnifiedBusinessNoEditClickListener(this, position, info));
            // With 5 infos this logs at position 3, the second to last row; it only logs
            // loadingMore and starts no load.
            if (position == infos.size()-2) {
                DebugLog.log("noMoreData:" + loadingMore);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every footer holder wraps the same footerView instance, so the footer can be shown at
        // one place only.
        if(viewType == 0){
            holder = new UnifiedBusinessNoViewHolder(footerView);
        }
        else {
            View itemView = RequestBuilder.inflate(parent, R.layout.unified_business_no_info_row, parent, false);
            holder = new UnifiedBusinessNoViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Looks up every row view once; for the footer view any id it lacks leaves that field null,
     * which is unused because footers are not bound.
     */
    public static class UnifiedBusinessNoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView emptorText;
        public TextView emailText;
        public TextView unifiedBusinessNoText;
        public ImageButton deleteButton;
        public ImageButton editButton;
        public RelativeLayout selectContainer;
        public ImageView selectImage;
        public RelativeLayout buttonContainer;

        public UnifiedBusinessNoViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootView);
            emptorText = (TextView) itemView.findViewById(R.id.emptorTextView);
            unifiedBusinessNoText = (TextView) itemView.findViewById(R.id.unifiedBusinessNoTextView);
            emailText = (TextView) itemView.findViewById(R.id.emailTextView);
            deleteButton = (ImageButton) itemView.findViewById(R.id.deleteImageButton);
            editButton = (ImageButton) itemView.findViewById(R.id.editImageButton);
            selectContainer = (RelativeLayout) itemView.findViewById(R.id.selectContainer);
            selectImage = (ImageView) itemView.findViewById(R.id.selectImageView);
            buttonContainer = (RelativeLayout) itemView.findViewById(R.id.buttonContainer);
        }
    }

    public interface UnifiedBusinessNoListener {
    }

    public UnifiedBusinessNoListener listener;
}
