/*
 * Shows a list of discount events in a RecyclerView, followed by one extra prompt row at the end.
 * getItemCount reports one more than the discount list. getItemViewType gives the prompt type only
 * to the position equal to the list size, so onCreateViewHolder inflates the prompt layout there
 * and the discount layout everywhere else. onBindViewHolder fills discount rows from the public
 * discounts list and sends row taps through DiscountViewHolder to the shared clickListener.
 * Callers fill discounts directly and must notify the adapter themselves, because no method here
 * does that.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.EventsPlusDiscounts.EventsPlusDiscounts;
import com.norladex.toBuyStore.view.EventsPlusDiscounts.StatusView;

import app.common.util.OrderUtils;
import app.core.DebugLog;
import app.net.http.DeviceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsPlusDiscountsAdapter extends RecyclerView.Adapter {

    private final static int PROMPT_TYPE = 0;
    private final static int NORMAL_TYPE = 1;


    /**
     * Rows 0 to size-1 map straight to this list, and the row at index size is the prompt, which
     * never reads from it.
     */
    public List<EventsPlusDiscounts> discounts = new ArrayList<>();

    /**
     * Boxed flag that is only read by the debug log in onBindViewHolder.
     */
    public Boolean noMoreData = false;

    /**
     * May be null, and row taps are then ignored.
     */
    public OnDiscountClickListener clickListener;

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the prompt, so at least that one row is always shown.
        if (position == discounts.size()) {
            return PROMPT_TYPE;
        }
        return NORMAL_TYPE;
    }


    @Override
    public int getItemCount() {
        return discounts.size() + 1;
    }

    public class DiscountBaseViewHolder extends RecyclerView.ViewHolder {

        public DiscountBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class DiscountViewHolder extends DiscountBaseViewHolder {

        public TextView typeTextView;
        public TextView titleTextView;
        public TextView subTitleTextView;
        public StatusView statusView;


        public DiscountViewHolder(View v, ViewGroup parent) {
            super(v);
            statusView = v.findViewById(R.id.statusView);
            typeTextView = v.findViewById(R.id.typeTextView);
            titleTextView = v.findViewById(R.id.titleTextView);
            subTitleTextView = v.findViewById(R.id.subTitleTextView);
        }

        public void onItemClick(EventsPlusDiscounts discount, View v) {
            if (clickListener != null) {
                clickListener.onDiscountClick(discount);
            }
        }

    }

    public class PromptViewHolder extends DiscountBaseViewHolder {

        public PromptViewHolder(View v, ViewGroup parent) {
            super(v);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder vh;
        View v;

        switch (viewType) {
            case PROMPT_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discount_prompt, parent, false);
                vh = new PromptViewHolder(v, parent);
                break;
            case NORMAL_TYPE:
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discount, parent, false);
                vh = new DiscountViewHolder(v, parent);
                break;

        }


        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends DiscountBaseViewHolder, so the cast holds; the
        // prompt holder needs no binding.
        DiscountBaseViewHolder viewHolder = (DiscountBaseViewHolder) holder;
        if (viewHolder instanceof DiscountViewHolder) {
            DiscountViewHolder dh = ((DiscountViewHolder) viewHolder);

            EventsPlusDiscounts discount = discounts.get(position);

            dh.titleTextView.setText(discount.title);
            dh.subTitleTextView.setText(discount.overview);

            // statuses with ordinal 4 and 5 are shown with the dimmed text color
            int titleColorId;
            int ordinal = discount.status.ordinal();
            if (ordinal != 4 && ordinal != 5) {
                titleColorId = R.attr.colorText;
            } else {
                titleColorId = R.attr.colorTextMinus2;
            }
            // Title and subtitle share the chosen color; the type view's context is only used to
            // resolve the theme attribute.
            dh.titleTextView.setTextColor(OrderUtils.getThemeColor(dh.typeTextView.getContext(), titleColorId));
            dh.subTitleTextView.setTextColor(OrderUtils.getThemeColor(dh.typeTextView.getContext(), titleColorId));

            // The type label's text and its color attribute both come from resources carried on
            // the event type.
            dh.typeTextView.setText(discount.eventType.textResId);
            dh.typeTextView.setTextColor(OrderUtils.getThemeColor(dh.typeTextView.getContext(), discount.eventType.textColorAttrId));

            EventsPlusDiscounts.Status status = discount.status;
            // The default status label, icon and color come from the status itself; for inviting,
            // the label is replaced below.
            dh.statusView.textView.setText(status.textResId);
            dh.statusView.textView.setTextColor(OrderUtils.getThemeColor(dh.statusView.textView.getContext(), status.textColorAttrId));
            dh.statusView.iconView.setImageResource(status.iconResId);
            if (discount.status == EventsPlusDiscounts.Status.inviting) {
                Date now = new Date();
                String statusTxt;
                if (discount.regTime.end != null) {
                    // Whole days left until registration ends, truncated toward zero. An end 36
                    // hours away gives 1 and the "n days" text. An end 20 hours away, or one
                    // already past, gives 0 or less and the "today" text.
                    int days = (int) ((discount.regTime.end.getTime() - now.getTime()) / (1000 * 60 * 60 * 24));
                    if (days > 0) {
                        statusTxt = dh.statusView.textView.getContext().getString(R.string.events_plus_discounts_event_status_inviting_until_n_days, String.valueOf(days));
                    } else {
                        statusTxt = dh.statusView.textView.getContext().getString(R.string.events_plus_discounts_event_status_inviting_until_today);
                    }
                } else {
                    // Without an end time, the inviting status falls back to the same "today"
                    // text.
                    statusTxt = dh.statusView.textView.getContext().getString(R.string.events_plus_discounts_event_status_inviting_until_today);
                }
                dh.statusView.textView.setText(statusTxt);
            }
            // Background and padding are set in both branches because holders are recycled;
            // skipping either would leave a previous row's round background or padding on this
            // one.
            if (discount.status.needProminentBg) {
                dh.statusView.setBackgroundResource(R.drawable.bg_status_view_round);
                // 8 dp of vertical and 12 dp of horizontal padding inside the round background.
                int vy = DeviceHelper.getInstance(dh.statusView.getContext()).dpToPx(8);
                int vx = DeviceHelper.getInstance(dh.statusView.getContext()).dpToPx(12);
                dh.statusView.setPadding(vx, vy, vx, vy);
            } else {
                dh.statusView.setPadding(0, DeviceHelper.getInstance(dh.statusView.getContext()).dpToPx(8), 0, 0);
                // clear style of round bg
                dh.statusView.setBackgroundResource(R.color.transparent);
            }
            // A new listener is set on each bind so the tap reports the discount this recycled row
            // now shows.
            dh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dh.onItemClick(discount, view);
                }
            });


        } else if (viewHolder instanceof PromptViewHolder) {
        }

        // Logs the flag when the second-to-last discount is bound; with fewer than two discounts,
        // no position matches.
        if (position == discounts.size() - 2) {
            DebugLog.log("noMoreData:" + noMoreData);
        }
    }

    /**
     * Implemented by the owner to react when a discount row is tapped.
     */
    public interface OnDiscountClickListener {
        void onDiscountClick(EventsPlusDiscounts discount);
    }


}
