/*
 * A settings-style row with an icon, title and "more" image, configured from customRow attributes.
 * The constructor inflates mine_title_row and looks up its views. It then reads the title, icon,
 * more-arrow and bold flags, the title color, background, height and padding, applying each to the
 * title view or the container. The attribute array is recycled in finally.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import app.common.util.OrderUtils;
import app.net.http.DeviceHelper;

public class MineTitleRow extends RelativeLayout {

  public TextView titleTextView;
  public ImageView iconImageView;
  public ImageView moreImageView;
  public RelativeLayout container;

  public MineTitleRow(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.mine_title_row, this);
    container = findViewById(R.id.container);
    iconImageView = findViewById(R.id.iconImageView);
    titleTextView = findViewById(R.id.titleTextView);
    moreImageView = findViewById(R.id.moreImageView);
    container = findViewById(R.id.container);

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.customRow, 0, 0);

    try {
      String title = ta.getString(R.styleable.customRow_rowTitle);
      // With no icon given, the id is 0, and setBackgroundResource(0) clears the icon's
      // background.
      int iconIds = ta.getResourceId(R.styleable.customRow_rowIcon, 0);

      Boolean showMoreImg = ta.getBoolean(R.styleable.customRow_rowShowMore, false);
      Boolean showBold = ta.getBoolean(R.styleable.customRow_rowBold, false);

      titleTextView.setText(title);
      iconImageView.setBackgroundResource(iconIds);
      if (showMoreImg) {
        moreImageView.setVisibility(View.VISIBLE);
      } else {
        moreImageView.setVisibility(View.GONE);
      }

      if (showBold) {
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
      }

      // The icon is shown by default; only an explicit false hides it.
      boolean enableIcon = ta.getBoolean(R.styleable.customRow_rowShowIcon, true);
      if (!enableIcon) {
        iconImageView.setVisibility(GONE);
      }

      // The fallback is a color resource id that OrderUtils resolves from the theme's colorText
      // attribute.
      int textColor = ta.getResourceId(R.styleable.customRow_rowTitleColor, OrderUtils.resolveThemeAttribute(getContext(), R.attr.colorText));
      titleTextView.setTextColor(getResources().getColor(textColor));

      int backgrondColor = ta.getResourceId(R.styleable.customRow_rowBackgroundColor, R.color.white_color);
      container.setBackgroundColor(getResources().getColor(backgrondColor));


        // The default is btn_white_selector. Whenever this resolves to a nonzero resource, it
        // replaces the plain color background set just above.
        int backgrondColorRes = ta.getResourceId(R.styleable.customRow_rowBackground, R.drawable.btn_white_selector);

        if (backgrondColorRes != 0) {
            container.setBackgroundResource(backgrondColorRes);
        }


      // The height is given in dp and converted to pixels, so the default 60 dp scales with screen
      // density. The container's layout params are assumed to be RelativeLayout params.
      int heightDp = ta.getInteger(R.styleable.customRow_rowHeight, 60);
      RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) container.getLayoutParams();
      p.height = DeviceHelper.getInstance(context).dpToPx(heightDp);
      container.setLayoutParams(p);

      // Unlike the height, the padding is applied as is, in pixels, on all four sides.
      int padding = ta.getInt(R.styleable.customRow_rowPadding, 0);
      container.setPadding(padding, padding, padding, padding);
    } finally {
      ta.recycle();
    }
  }

  public void setTitleTextView(String titleTextView) {
    this.titleTextView.setText(titleTextView);
  }
}
