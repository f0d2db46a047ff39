/*
 * A row holder for item_order built on OrderViewHolder2, whose hooks it overrides to hide both
 * item count views, show the store amount payable as the amount, and always show the type label.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.util.delivery.DeliveryHelper;

public class OrderViewHolder extends OrderViewHolder2 {

  public TextView itemCountTextView;

  public OrderViewHolder(View itemView) {
    super(itemView);

    itemCountTextView = itemView.findViewById(R.id.itemCountTextView);
    
  }

  /**
   * Inflates item_order without attaching it, as RecyclerView adds the view itself.
   */
  public static OrderViewHolder create(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false);
    return new OrderViewHolder(view);
  }

  @Override
  public void bind(Context context, OrderVo order, String text) {
    super.bind(context, order, text);
  }

  @Override
  public void updateItemCount() {
    itemCountTextView.setVisibility(View.GONE);
    itemCountText.setVisibility(View.GONE);
  }

  @Override
  public void updateAmount() {
    // Reads the inherited order, so that field must be set before this runs; the amount is
    // formatted by formatNtDollarSpaced.
    String priceText = DeliveryHelper.formatNtDollarSpaced(order.total.storeAmountPayable);
    amountText.setText(priceText);
  }

  @Override
  public void updateDeliveryLabels() {
    typeText.setVisibility(View.VISIBLE);
  }

}
