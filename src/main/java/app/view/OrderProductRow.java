/*
 * A product row with count, title, amount, detail and action texts. A tap on the root reports
 * onRowClick and a tap on the action text reports onActionClick, each with position. position
 * starts at 0 and nothing here changes it, so callers set it on each row for taps to report the
 * right index. Taps are ignored while listener is null.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

public class OrderProductRow extends RelativeLayout {

    public interface Listener {
        void onRowClick(int position);
        void onActionClick(int position);
    }

    public RelativeLayout rootView;
    public TextView countTextView;
    public TextView titleTextView;
    public TextView amountTextView;
    public TextView detailTextView;
    public TextView actionTextView;

    public Listener listener;
    public int position = 0;

    public OrderProductRow(Context context) {
        super(context);

        // With the row attached as root, inflate returns this row, so view.findViewById searches
        // this row's children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_order_detail_product, this);
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        countTextView = (TextView) view.findViewById(R.id.countTextView);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        amountTextView = (TextView) view.findViewById(R.id.amountTextView);
        detailTextView = (TextView) view.findViewById(R.id.detailTextView);
        actionTextView = (TextView) view.findViewById(R.id.actionTextView);
        // Both click listeners keep a reference to this row and read listener and position at
        // click time, so later changes take effect without rewiring.
        rootView.setOnClickListener(new RootClickListener(this));
        actionTextView.setOnClickListener(new ActionClickListener(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
