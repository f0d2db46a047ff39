/*
 * A bold, centered section title colored from theme attributes, sized from the title dimension,
 * and padded 25dp horizontally and 5dp vertically.
 */
package app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.norladex.toBuyStore.R;

import app.common.util.OrderUtils;
import androidx.appcompat.widget.AppCompatTextView;
import app.net.http.DeviceHelper;

public class SectionTitleView extends AppCompatTextView {

    public SectionTitleView(Context context, String titleText) {
        super(context, null);

        String formatTitleText = titleText;
        // One leading '@' is removed, so "@Drinks" shows "Drinks". An empty title passes through
        // unchanged, and a null titleText throws on isEmpty.
        if (!formatTitleText.isEmpty() && formatTitleText.charAt(0) == '@') {
            formatTitleText = formatTitleText.substring(1);
        }
        setText(formatTitleText);
        setBackgroundColor(OrderUtils.getThemeColor(context, R.attr.colorBackgroundPlus1));
        setTextColor(OrderUtils.getThemeColor(context, R.attr.colorText));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title));
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);

        int paddingVertical = DeviceHelper.getInstance(getContext()).dpToPx(5);
        int paddingHorizontal = DeviceHelper.getInstance(getContext()).dpToPx(25);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }
}
