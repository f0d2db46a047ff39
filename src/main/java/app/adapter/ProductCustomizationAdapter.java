/*
 * Shows a list of product names, each with a title and a button that switches the product between
 * sold and not sold. productNames gives the rows and soldOutNames decides each row's styling. A
 * sold-out row gets a bold, warning-colored suffix on its title and a button offering to sell
 * again. A tap goes through the view holder to saleStateListener. The adapter never edits
 * soldOutNames itself, so the caller must update the set and rebind to change what is shown.
 */
package app.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;

import app.common.util.OrderUtils;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ProductCustomizationAdapter extends RecyclerView.Adapter {

    /**
     * Receives the tapped product's name and whether it was for sale before the tap, so the
     * receiver decides the new state.
     */
    public interface SaleStateListener {
        void onSaleStateChanged(String productName, boolean isForSale);
    }

    public List<String> productNames = new ArrayList<>();
    /**
     * Membership is by exact string match against productNames entries, and it drives both the
     * button and the title styling.
     */
    public HashSet<String> soldOutNames = new HashSet<>();
    public SaleStateListener saleStateListener;

    @Override
    public int getItemCount() {
        return productNames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder vh = (ProductViewHolder) holder;
        String productName = productNames.get(position);

        // set button state
        Button saleStateBtn = vh.saleStateButton;
        // Membership is checked here and again for the title, so both parts of the row always
        // agree for the same name.
        if (soldOutNames.contains(productName)) {
            saleStateBtn.setBackgroundResource(R.drawable.btn_main_round_selector);
            saleStateBtn.setText(R.string.for_sale_normally);
        } else {
            saleStateBtn.setBackgroundResource(R.drawable.btn_color_background_plus4_round_selector);
            saleStateBtn.setText(R.string.no_longer_be_sold);
        }

        // set title view
        TextView titleTextView = vh.titleView;
        SpannableString spannableString = new SpannableString(productName);
        if (soldOutNames.contains(productName)) {
            String alreadySoldOutString = titleTextView.getResources().getString(R.string.already_sold_out_with_parenthesis);
            String alreadyMarkSoldOutTitle = RequestBuilder.concat(productName, " ", alreadySoldOutString);

            spannableString = new SpannableString(alreadyMarkSoldOutTitle);
            int textColor = OrderUtils.getThemeColor(titleTextView.getContext(), R.attr.colorWarning);
            // The span starts at the first occurrence of the suffix. Example: name "Tea" and
            // suffix "(X)" give "Tea (X)", so color and bold cover positions 4 to 7. If the name
            // itself contained the suffix text, the span would begin inside the name.
            int spanStart = alreadyMarkSoldOutTitle.indexOf(alreadySoldOutString);
            spannableString.setSpan(new ForegroundColorSpan(textColor), spanStart, alreadyMarkSoldOutTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), spanStart, alreadyMarkSoldOutTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        titleTextView.setText(spannableString);

        // The listener is replaced on every bind because holders are reused. The lambda captures
        // this row's productName, so a recycled button reports the name it now shows.
        vh.saleStateButton.setOnClickListener(v -> vh.onSaleStateToggle(productName, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = RequestBuilder.inflate(parent, R.layout.item_product_customization_item, parent, false);
        return new ProductViewHolder(itemView);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public Button saleStateButton;

        public ProductViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTextView);
            saleStateButton = itemView.findViewById(R.id.forSaleStateBtn);
        }

        public void onSaleStateToggle(String productName, View view) {
            if (saleStateListener != null) {
                // isForSale is true when the name is absent from soldOutNames. Without a listener
                // the tap does nothing.
                boolean isForSale = !soldOutNames.contains(productName);
                saleStateListener.onSaleStateChanged(productName, isForSale);
            }
        }
    }

}
