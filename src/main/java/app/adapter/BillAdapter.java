/*
 * Shows a list of bills as rows holding the billing month, the amount payable and a status tag,
 * and asks for more bills as the list nears its end. The owner fills bills and sets noMoreData and
 * the two listeners. onCreateViewHolder inflates item_bill rows and onBindViewHolder fills them.
 * Each row's click goes to a BillClickListener, which reaches itemListener through the holder's
 * adapter reference.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.bill.Bill;

import app.util.delivery.DeliveryHelper;
import app.promotion.ui.BillActionListener;
import app.core.DebugLog;
import app.net.http.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter {
  /**
   * Backing list read directly by getItemCount and onBindViewHolder; callers that change it must
   * notify the adapter themselves.
   */
  public List<Bill> bills;
  /**
   * Boxed flag unboxed in the load-more check, so it must stay non-null; true stops further load
   * requests.
   */
  public Boolean noMoreData;
  public OnBillClickListener itemListener;
  public OnLoadMoreListener loadMoreListener;


  public interface OnBillClickListener {
  }

  public interface OnLoadMoreListener {
  }

  public class BillViewHolder extends RecyclerView.ViewHolder {
    /**
     * Lets BillClickListener reach the owning adapter's itemListener from the holder.
     */
    final BillAdapter adapter = BillAdapter.this;
    public TextView dateTextView;
    public TextView totalPayableTextView;
    public TextView isPaidTagTextView;
    /**
     * Parent's context, kept for the color lookups in onBindViewHolder.
     */
    public Context context;

    public BillViewHolder(View itemView, ViewGroup viewGroup) {
      super(itemView);
      context = viewGroup.getContext();
      dateTextView = itemView.findViewById(R.id.dateTextView);
      totalPayableTextView = itemView.findViewById(R.id.totalPayableTextView);
      isPaidTagTextView = itemView.findViewById(R.id.isPaidTagTextView);
    }
  }

  public BillAdapter() {
    super();
    this.bills = new ArrayList<>();
    noMoreData = false;
  }

  @Override
  public int getItemCount() {
    return bills.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BillViewHolder billViewHolder = (BillViewHolder) holder;
    Bill bill = bills.get(position);

    // The row date is the month of the bill interval's end, formatted by yearMonthFormat.
    billViewHolder.dateTextView.setText(DateUtils.yearMonthFormat.format(bill.intervalTime.end));
    billViewHolder.totalPayableTextView.setText(DeliveryHelper.formatNtDollarSpaced(bill.totalPayable));

    boolean isPaid = bill.isPaid;
    // An amount difference outranks paid status: a nonzero totalAmountDiff shows the warning tag
    // even on a paid bill, and only when it is zero does isPaid choose between the gray paid tag
    // and the warning-colored unpaid tag.
    if (bill.totalAmountDiff != 0) {

      billViewHolder.isPaidTagTextView.setText(R.string.bill_has_amount_diff);
      billViewHolder.isPaidTagTextView.setTextColor(ContextCompat.getColor(billViewHolder.context, R.color.white_color));
      billViewHolder.isPaidTagTextView.setBackgroundResource(R.drawable.bg_color_warning_round_solid);
    } else if (isPaid) {
      billViewHolder.isPaidTagTextView.setText(R.string.bill_is_paid_true);
      billViewHolder.isPaidTagTextView.setTextColor(ContextCompat.getColor(billViewHolder.context, R.color.bill_is_paid_tag_gray));
      billViewHolder.isPaidTagTextView.setBackgroundResource(R.drawable.bg_gray_oval_stroke);

    } else {
      billViewHolder.isPaidTagTextView.setText(R.string.bill_is_paid_false);
      billViewHolder.isPaidTagTextView.setTextColor(ContextCompat.getColor(billViewHolder.context, R.color.white_color));
      billViewHolder.isPaidTagTextView.setBackgroundResource(R.drawable.bg_color_warning_round_solid);
    }

    billViewHolder.itemView.setOnClickListener(new BillClickListener(billViewHolder, bill));

    // Binding the second-to-last row asks for more, e.g. position 18 of 20 bills; with one bill
    // the target is -1, so it never fires. The listener must be a BillActionListener.
    if (position == bills.size() - 2) {
      DebugLog.log("noMoreData:" + noMoreData);
      if (loadMoreListener != null && (noMoreData == false)) {
        ((BillActionListener) loadMoreListener).onLoadMore();
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new BillAdapter.BillViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bill, parent, false), parent);
  }
}
