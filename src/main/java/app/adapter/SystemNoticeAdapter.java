/*
 * Lists system notices with an image, a title and a formatted update date. Each image is sized to
 * the screen width minus padding and keeps its aspect ratio. Taps go to NoticeClickListener, which
 * reaches the hosting fragment through actionListener. Binding the second-to-last row asks the
 * fragment behind loadListener to load more notices, unless noMoreData is set.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.systemNotice.SystemNotice;

import com.squareup.picasso.RequestCreator;

import app.promotion.ui.NoticeItemListener;
import app.promotion.ui.SystemNoticeFragment;

import app.core.AppEnvironment;
import app.core.DebugLog;

import app.net.http.DateUtils;
import app.net.http.DeviceHelper;

import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.NoticeViewHolder> {
    public interface NoticeActionListener {
    }

    public interface NoticeLoadListener {
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        // enclosing adapter, read by the click listener
        public final SystemNoticeAdapter owner = SystemNoticeAdapter.this;

        public ImageView imageView;
        public TextView contentView;
        public TextView dateView;

        /**
         * Image slot width in pixels: the screen width less a 20 dp margin on each side.
         */
        public int imageWidth = 0;
        /**
         * Field initializers run after super(), so itemView is already set here, and this value is
         * ready when the constructor computes imageWidth.
         */
        public int imagePadding = DeviceHelper.getInstance(itemView.getContext()).dpToPx(20);

        public NoticeViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.dateTextView);
            contentView = itemView.findViewById(R.id.contentTextView);
            imageView = itemView.findViewById(R.id.contentImageView);
            imageWidth = AppEnvironment.screenWidth - imagePadding * 2;
        }
    }

    public SystemNoticeAdapter.NoticeActionListener actionListener;
    public SystemNoticeAdapter.NoticeLoadListener loadListener;

    public List<SystemNotice> notices = new ArrayList<>();

    public Boolean noMoreData = false;

    @Override
    public SystemNoticeAdapter.NoticeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = RequestBuilder.w(parent, R.layout.item_system_notice, parent, false);
        return new SystemNoticeAdapter.NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SystemNoticeAdapter.NoticeViewHolder holder, final int position) {
        SystemNotice notice = notices.get(position);

        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        // The height keeps the notice image's aspect ratio at the slot width. For example, a
        // 1200×600 image in a 960 px slot gets 600 × 960 / 1200 = 480 px.
        lp.height = (int) (notice.image.height * holder.imageWidth / notice.image.width);

        // Stops any earlier load for this recycled view so its result cannot land on the wrong
        // notice.
        Picasso.get().cancelRequest(holder.imageView);
        if (!notice.image.url.isEmpty()) {
            RequestCreator requestCreator = Picasso.get().load(notice.image.url);
            requestCreator.into(holder.imageView, new NoticeImageCallback(holder));
        } else {
            holder.imageView.setImageDrawable(null);
        }

        holder.contentView.setText(notice.title);
        holder.dateView.setText(DateUtils.dateFormat.format(notice.updatedAt));

        holder.itemView.setOnClickListener(new NoticeClickListener(holder, notice));

        // Example: with 10 notices, binding position 8 calls loadMoreNotices. It fires again on
        // every rebind of that row until noMoreData is true, and loadListener must be a
        // NoticeItemListener or the cast throws.
        if (position == notices.size() - 2) {
            DebugLog.log("noMoreData:" + noMoreData);
            if (loadListener != null && !noMoreData) {
                SystemNoticeFragment.loadMoreNotices(((NoticeItemListener) loadListener).fragment);
            }
        }
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
