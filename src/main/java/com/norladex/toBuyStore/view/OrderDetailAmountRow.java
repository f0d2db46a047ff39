/*
 * A title and amount row for order details. The constructor reads the title, the number and the
 * color from the OrderDetailAmountRow styleable before inflating order_detail_amount_row. It then
 * uses setData to fill in both texts and applies one color to both views. The number stored in
 * amountType is what formatNtDollarSpaced renders as the amount.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norladex.toBuyStore.R;

import app.util.delivery.DeliveryHelper;
import app.common.util.OrderUtils;

public class OrderDetailAmountRow extends ConstraintLayout {


  public TextView titleTextView;
  public TextView amountTextView;


  public int amountType = 0;

  public int amountColor = 0;

  public String titleText = "";

  public OrderDetailAmountRow(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OrderDetailAmountRow, 0, 0);

    try {
      // A missing title attribute becomes "" rather than null.
      titleText = ta.hasValue(R.styleable.OrderDetailAmountRow_amountRowTitle) ? ta.getString(R.styleable.OrderDetailAmountRow_amountRowTitle) : "";
      amountType = ta.getInt(R.styleable.OrderDetailAmountRow_amountRowType, 0);
      amountColor= ta.getColor(R.styleable.OrderDetailAmountRow_amountRowColor, getResources().getColor(R.color.black_4a_color));
    } finally {
      ta.recycle();
    }

    LayoutInflater.from(context).inflate(R.layout.order_detail_amount_row, this);

    titleTextView = findViewById(R.id.titleTextView);
    amountTextView = findViewById(R.id.amountTextView);

    // Called only after inflation, because setData writes to the views found just above.
    setData(titleText, amountType);

    titleTextView.setTextColor(amountColor);
    amountTextView.setTextColor(amountColor);
  }

  public void setAmount(int amount) {
    this.amountType = amount;
    // Updates only the amount text; the title stays as it was.
    amountTextView.setText(DeliveryHelper.formatNtDollarSpaced(amount));
  }

  public void setData(String titleText, int amountType) {
    this.titleText = titleText;
    this.amountType = amountType;
    titleTextView.setText(titleText);
    amountTextView.setText(DeliveryHelper.formatNtDollarSpaced(amountType));
  }

  /**
   * The argument goes through OrderUtils.getThemeColor using the title view's context. The
   * resulting color is stored and applied to both text views.
   */
  public void setColorRes(int colorRes) {
    amountColor = OrderUtils.getThemeColor(titleTextView.getContext(), colorRes);
    titleTextView.setTextColor(amountColor);
    amountTextView.setTextColor(amountColor);
  }

}
