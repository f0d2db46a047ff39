/*
 * Lists system notices in a dialog as image cards loaded with Picasso, each shaded towards the
 * bottom and given rounded corners. Tapping a card logs the click under the notice title and, when
 * the notice has a link, opens it in WebviewActivity. The listener has to be a
 * DialogListenerHolder, whose dialog supplies the context for both steps.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.WebviewActivity;
import com.norladex.toBuyStore.model.systemNotice.SystemNotice;

import com.squareup.picasso.RequestCreator;

import app.ui.AnalyticsTracker;
import app.ui.BottomShadowTransform;
import app.ui.RoundedTransformation;
import app.ui.dialog.DialogListenerHolder;

import app.net.http.DeviceHelper;

import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoticeDialogAdapter  extends RecyclerView.Adapter<NoticeDialogAdapter.NoticeDialogViewHolder> {
    public interface NoticeDialogListener {

    }

    /**
     * While this is unset, taps are ignored entirely, including the analytics event.
     */
    public NoticeDialogListener listener;

    public List<SystemNotice> notices = new ArrayList<>();

    public class NoticeDialogViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public NoticeDialogViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.contentImageView);
        }

        /**
         * Analytics is logged before the link check, so a notice without a link still counts as
         * clicked.
         */
        public void onItemClick(final SystemNotice notice, final View view) {
            if (listener != null) {
                DialogListenerHolder holder = (DialogListenerHolder) listener;
                AnalyticsTracker.logPopupPostListClick(holder.dialog.getContext(), notice.title);
                if (!notice.link.isEmpty() && holder.dialog.getContext() != null) {
                    Intent intent = new Intent(holder.dialog.getContext(), WebviewActivity.class);
                    intent.putExtra("EXTRA_WEBVIEW_URL", notice.link);
                    intent.putExtra("EXTRA_WEBVIEW_TITLE", holder.dialog.getString(R.string.system_notice_content));
                    // Started from the dialog's context directly, without the BaseActivity
                    // slide-in used by the notice list.
                    holder.dialog.getContext().startActivity(intent);
                }
            }
        }
    }

    @Override
    public NoticeDialogViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = RequestBuilder.w(parent, R.layout.item_system_notice_dialog, parent, false);
        return new NoticeDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticeDialogViewHolder holder, final int position) {
        final SystemNotice notice = notices.get(position);

        // Cancels any load still running for this recycled image view, so a late result for an
        // earlier notice cannot overwrite this one.
        Picasso.get().cancelRequest(holder.imageView);
        if (!notice.image.url.isEmpty()) {
            // Corner radius is 10 dp and the shadow band is 50 dp high, both converted to pixels
            // for the current screen.
            int radius = DeviceHelper.getInstance(holder.itemView.getContext()).dpToPx(10);
            int shadowHeight = DeviceHelper.getInstance(holder.itemView.getContext()).dpToPx(50);
            int fromColor = holder.itemView.getResources().getColor(R.color.transparent);
            int toColor = holder.itemView.getResources().getColor(R.color.half_tran);
            RequestCreator requestCreator = Picasso.get().load(notice.image.url);
            // Transformations run in the order they are added: the shadow gradient is painted
            // first, then the corners are rounded on the already shaded image.
            requestCreator.transform(new BottomShadowTransform(fromColor, toColor, shadowHeight));
            requestCreator.transform(new RoundedTransformation(radius, 0));
            requestCreator.noFade();
            requestCreator.into(holder.imageView, null);
        } else {
            // Clears the recycled view so no image from an earlier notice stays visible.
            holder.imageView.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(view -> holder.onItemClick(notice, view));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
