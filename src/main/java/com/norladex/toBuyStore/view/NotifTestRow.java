/*
 * A ConstraintLayout row with text, an image and a Lottie animation, configured from customRow
 * attributes. The constructor inflates notification_test_row, sets the title, icon and title
 * color, and shows the animation only if rowShowAnimation is true. The public methods then show,
 * hide or blank out the container and toggle the animation.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norladex.toBuyStore.R;


public class NotifTestRow extends ConstraintLayout {

    public TextView textView;
    public ImageView imageView;
    public ConstraintLayout container;
    public LottieAnimationView animationView;

    public NotifTestRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.notification_test_row, this);

      textView = findViewById(R.id.textView);
      imageView = findViewById(R.id.imageView);
      animationView = findViewById(R.id.animationView);
      container = findViewById(R.id.container);
      TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);

      try {
        String title = ta.getString(R.styleable.customRow_rowTitle);
        int iconIds = ta.getResourceId(R.styleable.customRow_rowIcon, 0);
        Boolean showAnimation = ta.getBoolean(R.styleable.customRow_rowShowAnimation, false);

        textView.setText(title);
        imageView.setBackgroundResource(iconIds);

        // Falls back to new_main_blue_color when no title color resource is given.
        int colorId = ta.getResourceId(R.styleable.customRow_rowTitleColor, R.color.new_main_blue_color);
        textView.setTextColor(getResources().getColor(colorId));

        animationView.setVisibility(showAnimation ? VISIBLE : GONE );
      } finally {
        ta.recycle();
      }
    }

    /**
     * GONE removes the container from layout entirely. makeContainerInvisible only hides it and
     * keeps its space.
     */
    public void hideContainer() {
      container.setVisibility(GONE);
    }

    public void makeContainerInvisible() {
      container.setVisibility(INVISIBLE);
    }

  public void setAnimationVisible(boolean b) {
    animationView.setVisibility(b ? VISIBLE : GONE);
  }

  /**
   * Showing the container also hides the animation, so callers that want it must call
   * setAnimationVisible(true) afterwards.
   */
  public void showContainer() {
      container.setVisibility(VISIBLE);
      animationView.setVisibility(GONE);
    }

  public void setText(String date) {
    textView.setText(date);
  }
}
