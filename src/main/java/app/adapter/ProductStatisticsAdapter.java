/*
 * Lists per-product statistics, one row per ProductStat in statistics, showing the name, sales
 * volume, like count and dislike count. onCreateViewHolder inflates a single layout, and the
 * holder caches its four text views once. onBindViewHolder then fills those views from the entry
 * at the row's position.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import app.store.stats.ProductStat;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProductStatisticsAdapter extends RecyclerView.Adapter {

    /**
     * Public and mutable: callers fill or replace it and must notify the adapter themselves, since
     * nothing here does.
     */
    public List<ProductStat> statistics = new ArrayList<>();


    @Override
    public int getItemCount() {
        return statistics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductStatisticsViewHolder vh = (ProductStatisticsViewHolder) holder;
        ProductStat productStat = statistics.get(position);

        vh.productNameView.setText(productStat.productName);
        // The counts are converted with String.valueOf because setText with a bare int would look
        // up a string resource id instead of showing the number.
        vh.salesVolumeView.setText(String.valueOf(productStat.salesVolume));
        vh.likeCountView.setText(String.valueOf(productStat.likeCount));
        vh.dislikeCountView.setText(String.valueOf(productStat.dislikeCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = RequestBuilder.inflate(parent, R.layout.item_statistical_product_item, parent, false);
        return new ProductStatisticsViewHolder(itemView);
    }

    public class ProductStatisticsViewHolder extends RecyclerView.ViewHolder {

        public TextView productNameView;
        public TextView salesVolumeView;
        public TextView likeCountView;
        public TextView dislikeCountView;

        public ProductStatisticsViewHolder(View itemView) {
            super(itemView);

            productNameView = itemView.findViewById(R.id.productNameTextView);
            salesVolumeView = itemView.findViewById(R.id.salesVolumeTextView);
            likeCountView = itemView.findViewById(R.id.likeCountTextView);
            dislikeCountView = itemView.findViewById(R.id.dislikeCountTextView);
        }
    }
}
