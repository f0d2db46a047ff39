/*
 * Shows the per-order fee lines of a bill, one item_bill_platform_service_fee row per entry in
 * details: order number, order type, store amount, commission rate, platform service fee, payment
 * way and shipping date. Callers replace or change details and notify the adapter themselves.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.bill.Detail;
import com.norladex.toBuyStore.view.InfoBillTextRow;

import app.util.delivery.DeliveryHelper;
import app.net.http.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {
  /**
   * Read directly by getItemCount and onBindViewHolder; starts empty.
   */
  public List<Detail> details;


  public class DetailViewHolder extends RecyclerView.ViewHolder {

    public InfoBillTextRow orderNoRow;
    public TextView orderTypeTextView;
    public InfoBillTextRow storeAmountRow;
    public InfoBillTextRow commissionRow;
    public InfoBillTextRow platformServiceFeeRow;
    public InfoBillTextRow paymentWayRow;
    public InfoBillTextRow shippingDateRow;

    public DetailViewHolder(View itemView) {
      super(itemView);
      orderNoRow = itemView.findViewById(R.id.orderNoRow);
      orderTypeTextView = itemView.findViewById(R.id.orderTypeTextView);
      storeAmountRow = itemView.findViewById(R.id.storeAmountRow);
      commissionRow = itemView.findViewById(R.id.commissionRow);
      platformServiceFeeRow = itemView.findViewById(R.id.platformServiceFee);
      paymentWayRow = itemView.findViewById(R.id.paymentWayRow);
      shippingDateRow = itemView.findViewById(R.id.shippingDateRow);
    }
  }

  public DetailAdapter() {
    super();
    this.details = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return details.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    DetailViewHolder billViewHolder = (DetailViewHolder) holder;
    Detail detail = details.get(position);

    billViewHolder.orderNoRow.setValueOnly(detail.orderNo);
    // orderType must be non-null, since its title resource is read directly.
    billViewHolder.orderTypeTextView.setText(detail.orderType.titleResId);
    billViewHolder.storeAmountRow.setValueOnly(DeliveryHelper.formatNtDollarSpaced(detail.storeAmountPayable));

    // Commission is a fraction shown as a percent with at most two decimals and no trailing zeros:
    // 0.125 becomes 12.5 and then "12.5%", and 0.05 becomes "5%".
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    String commission = decimalFormat.format(detail.commission * 100);
    billViewHolder.commissionRow.setValueOnly(commission + "%");

    billViewHolder.platformServiceFeeRow.setValueOnly(DeliveryHelper.formatNtDollarSpaced(detail.platformServiceFee));

    // Payments in arrears and down payments each map to their own string; any row's context serves
    // for the lookup.
    String paymentWay = (detail.isPaymentsInArrears) ? billViewHolder.shippingDateRow.getContext().getString(R.string.bill_fee_detail_item_payment_way_payments_in_arrears) :
            billViewHolder.shippingDateRow.getContext().getString(R.string.bill_fee_detail_item_payment_way_down_payments);
    billViewHolder.paymentWayRow.setValueOnly(paymentWay);

    billViewHolder.shippingDateRow.setValueOnly(DateUtils.formatDateTime(detail.shippingDate));

  }

  /**
   * Rows are inflated without attaching to parent, as RecyclerView attaches them itself.
   */
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new DetailAdapter.DetailViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bill_platform_service_fee, parent, false));
  }
}
