/*
 * A product customization row with a title, a value field and an optional arrow. The constructor
 * reads the customRow attributes before inflating row_product_detail_customiation, then applies
 * them to the views. When editable is false the field loses its background and cannot take focus
 * or show a cursor. Setters update both the public field and the view.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.norladex.toBuyStore.R;


public class ProductDetailCustomizationRow extends RelativeLayout {

  public String title;
  public String value;
  public int inputType;
  public boolean showArrow;
  public boolean editable;


  public TextView titleTextView;
  public EditText valueEditText;
  public ImageView moreArrowImageView;
  public String valueHint;

  public ProductDetailCustomizationRow(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);

    try {
      title = ta.getString(R.styleable.customRow_rowTitle);
      value = ta.getString(R.styleable.customRow_rowValue);
      showArrow = ta.getBoolean(R.styleable.customRow_rowShowMore, false);
      editable = ta.getBoolean(R.styleable.customRow_rowEditable, false);
      // The input type defaults to TYPE_CLASS_NUMBER and is applied only when the row is editable.
      inputType = ta.getInt(R.styleable.customRow_rowInputType, InputType.TYPE_CLASS_NUMBER);
    } finally {
      ta.recycle();
    }

    LayoutInflater.from(context).inflate(R.layout.row_product_detail_customiation, this);

    titleTextView = findViewById(R.id.titleTextView);
    valueEditText = findViewById(R.id.valueEditText);
    moreArrowImageView = findViewById(R.id.moreArrowImageView);

    titleTextView.setText(title);
    valueEditText.setText(value);

    if (editable) {
      valueEditText.setInputType(inputType);
    } else {
      // Removing the background makes a read-only value look like plain text instead of an input
      // box.
      valueEditText.setBackground(null);
    }

    valueEditText.setCursorVisible(editable);
    valueEditText.setFocusable(editable);


    moreArrowImageView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
  }

  /**
   * Clicks on the value field and the arrow go to the given listener. The row view itself is not
   * given this listener.
   */
  @Override
  public void setOnClickListener(@Nullable OnClickListener listener) {
    valueEditText.setOnClickListener(listener);
    moreArrowImageView.setOnClickListener(listener);
  }

  public void setTitle(String title) {
    this.title = title;
    titleTextView.setText(title);
  }

  public void setValue(String value) {
    this.value = value;
    valueEditText.setText(value);
  }

  /**
   * The string resource is resolved now and kept in valueHint as well as shown.
   */
  public void setValueHint(@StringRes int str) {
    valueHint = getResources().getString(str);
    valueEditText.setHint(valueHint);
  }

  /**
   * An overload of setValue that takes a string resource id, resolves it, and stores and shows the
   * text.
   */
  public void setValue(@StringRes int str) {
    value = getResources().getString(str);
    valueEditText.setText(value);
  }

}
