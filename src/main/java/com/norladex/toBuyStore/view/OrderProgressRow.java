/*
 * A step in an order progress display, with a label, a state icon and a "doing" Lottie animation.
 * The constructor inflates delivery_progress_view and looks up its views. Each show method then
 * sets the label color, icon and animation visibility for the normal, doing or done state, so
 * calling one of them fully replaces the previous state.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norladex.toBuyStore.R;

public class OrderProgressRow extends RelativeLayout {

    public TextView progressTextView;
    public ImageView progressImageView;
    public ImageView progressLineImageView;
    public RelativeLayout progressCourierLayout;
    public LottieAnimationView doingLottieAnimationView;

    public OrderProgressRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.delivery_progress_view, this);

        progressTextView = findViewById(R.id.progressTextView);
        progressImageView = findViewById(R.id.progressImageView);
        progressLineImageView = findViewById(R.id.progressLineImageView);
        RelativeLayout container = findViewById(R.id.container);
        progressCourierLayout = findViewById(R.id.progressCourierLayout);
        doingLottieAnimationView = findViewById(R.id.doingLottieAnimationView);

    }

    public void showDoingState() {
        progressTextView.setTextColor(getResources().getColor(R.color.groupbuy_title_color));
        progressImageView.setImageResource(R.drawable.ic_order_state_doing);
        // INVISIBLE rather than GONE keeps the icon's space, so the animation shown in its place
        // does not shift the layout.
        progressImageView.setVisibility(INVISIBLE);
        doingLottieAnimationView.setVisibility(VISIBLE);
    }

    /**
     * Done and normal differ only in the icon drawable; both use the gray text color and hide the
     * animation.
     */
    public void showDoneState() {
        progressImageView.setVisibility(VISIBLE);
        doingLottieAnimationView.setVisibility(GONE);
        progressTextView.setTextColor(getResources().getColor(R.color.payment_text_gray_color));
        progressImageView.setImageResource(R.drawable.ic_order_state_done);
    }

    public void showNormalState() {
        progressTextView.setTextColor(getResources().getColor(R.color.payment_text_gray_color));
        progressImageView.setImageResource(R.drawable.ic_order_state_normal);
        doingLottieAnimationView.setVisibility(GONE);

        progressImageView.setVisibility(VISIBLE);
    }
}
