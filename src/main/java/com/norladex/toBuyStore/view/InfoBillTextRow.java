/*
 * A label and value row for bills, with an optional divider and button. The constructor inflates
 * getLayout() into itself and looks up the child views. It then reads the InfoBillTextRow
 * styleable several times, once per group of settings, and applies each value through the public
 * setters. Callers later change the row with updateRow, setValueOnly or the individual setters.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.common.util.OrderUtils;

public class InfoBillTextRow extends RelativeLayout {

    public TextView titleTextView;
    public TextView valueTextView;
    public Button button;
    public View divider;
    public boolean titleAppendColon = false;



    /**
     * Every attribute comes from R.styleable.InfoBillTextRow by index, and unset ones fall back to
     * the defaults given here.
     */
    public InfoBillTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Subclasses can override getLayout to inflate a different layout. That layout must still
        // contain every id looked up below.
        RelativeLayout.inflate(context, getLayout(), this);

        titleTextView = findViewById(R.id.titleTextView);
        TextView subTitleTextView = findViewById(R.id.subTitleTextView);
        valueTextView = findViewById(R.id.detailTextView);
        RelativeLayout container = findViewById(R.id.container);
        button = findViewById(R.id.button);
        divider = findViewById(R.id.divider);

        TypedArray dividerary = context.obtainStyledAttributes(attrs, R.styleable.InfoBillTextRow);
        Boolean dividerFlag = dividerary.getBoolean(R.styleable.InfoBillTextRow_billRowDivider, false);

        divider.setVisibility(dividerFlag ? View.VISIBLE : View.GONE);
        dividerary.recycle();

        TypedArray mTypedArray;

        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoBillTextRow);
        String titleText = mTypedArray.getString(R.styleable.InfoBillTextRow_billRowTitle);
        // The colon flag is read before setTitleText, because setTitleText uses it to decide
        // whether to append the colon.
        this.titleAppendColon = mTypedArray.getBoolean(R.styleable.InfoBillTextRow_billRowTitleColon, false);
        this.setTitleText(titleText != null ? titleText : "");
        int titleTextColor = mTypedArray.getColor(R.styleable.InfoBillTextRow_billRowTitleColor, getResources().getColor(R.color.black));
        this.setTitleTextColor(titleTextColor);

        mTypedArray.recycle();

        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoBillTextRow);
        String valueText = mTypedArray.getString(R.styleable.InfoBillTextRow_billRowValue);
        this.setValueText(valueText != null ? valueText: "");
        // The fallback is a color resource id that OrderUtils resolves from the theme's colorText
        // attribute. It is then turned into a color below.
        int valueColorId = mTypedArray.getResourceId(R.styleable.InfoBillTextRow_billRowValueColor, OrderUtils.resolveThemeAttribute(getContext(), R.attr.colorText));
        this.setValueTextColor(getResources().getColor(valueColorId));
        // The size is read as a plain integer and later applied in sp; the default is 18 sp.
        this.setValueTextSize(mTypedArray.getInt(R.styleable.InfoBillTextRow_billRowValueSize, 18));
        mTypedArray.recycle();

        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoBillTextRow);
        this.setAlignStyle(mTypedArray.getInt(R.styleable.InfoBillTextRow_billRowAlign, 0));
        mTypedArray.recycle();

        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoBillTextRow);
        boolean hasButton = mTypedArray.getBoolean(R.styleable.InfoBillTextRow_billRowHasButton, false);
        this.setButtonVisibility(hasButton ? View.VISIBLE : View.GONE);

        // If no button text attribute is given, the text is null.
        this.setButtonText(mTypedArray.getString(R.styleable.InfoBillTextRow_billRowButtonText));
        this.setButtonColor(mTypedArray.getColor(R.styleable.InfoBillTextRow_billRowButtonTextColor, getResources().getColor(R.color.black)));
        // A missing background drawable is null, and setButtonBackground then keeps the button's
        // existing background.
        this.setButtonBackground(mTypedArray.getDrawable(R.styleable.InfoBillTextRow_billRowButtonBackground));
        mTypedArray.recycle();
    }

    public int getLayout() {
        return R.layout.text_row_bill;
    }

    /**
     * Passes the divider's current visibility back in, so only the value changes and the divider
     * stays as it is.
     */
    public void setValueOnly(String valueText) {
        this.updateRow(null, valueText, divider.getVisibility() == View.VISIBLE);
    }

    /**
     * A null title or null value leaves that text unchanged. dividerFlag is unboxed, so it must
     * not be null.
     */
    public void updateRow(String titleText, String valueText, Boolean dividerFlag) {
        if (titleText != null) {
            this.setTitleText(titleText);
        }

        if (valueText != null) {
            valueTextView.setText(valueText);
        }

        if (dividerFlag) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    public void setAlignStyle(int alignStyle){
        // Any value other than 0 or 1 leaves the current gravity untouched.
        switch (alignStyle) {
            case 0:
                valueTextView.setGravity(Gravity.LEFT);
                break;
            case 1:
                valueTextView.setGravity(Gravity.RIGHT);
                break;
        }
    }

    public void setButtonBackground(Drawable buttonBackground) {
        if (buttonBackground != null) {
            button.setBackgroundDrawable(buttonBackground);
        }
    }

    public void setButtonColor(int buttonColor) {
        button.setTextColor(buttonColor);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setButtonText(String buttonText) {
        button.setText(buttonText);
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }

    public void setTitleAppendColon(boolean titleAppendColon) {
        this.titleAppendColon = titleAppendColon;
    }

    /**
     * titleText must not be null, because equals is called on it; the constructor passes "" when
     * no title is set. An empty title stays empty even with the colon flag on. For example,
     * "Total" with the flag set shows "Total：" with a full-width colon.
     */
    public void setTitleText(String titleText) {
        if (titleText.equals("")) {
            titleTextView.setText("");
        } else {
            if (this.titleAppendColon) {
                titleTextView.setText(titleText + "：");
            } else {
                titleTextView.setText(titleText);
            }
        }
    }

    public void setTitleTextColor(int titleTextColor) {
        titleTextView.setTextColor(titleTextColor);
    }

    public void setValueText(String valueText) {
        valueTextView.setText(valueText);
    }

    public void setValueTextColor(int valueTextColor) {
        valueTextView.setTextColor(valueTextColor);
    }

    public void setValueTextSize(int valueTextSize) {
        // Interprets the number as scaled pixels, so 18 means 18 sp.
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueTextSize);
    }
}
