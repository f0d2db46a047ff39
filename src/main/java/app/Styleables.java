package app;

import com.norladex.toBuyStore.R;

/**
 * The custom views' attribute sets (what R.styleable holds), each in the order its views read
 * the attributes by index.
 */
public class Styleables {
    public static final int[] customRow = {
            R.attr.rowInputType, R.attr.rowAttr1, R.attr.rowTextColor, R.attr.rowFlag3, R.attr.rowIcon,
            R.attr.rowAttr5, R.attr.rowFlag6, R.attr.rowHeight, R.attr.rowInt8, R.attr.rowFlag9,
            R.attr.rowAttr10, R.attr.rowShowIcon, R.attr.rowShowMore, R.attr.rowBackgroundColor, R.attr.rowBackgroundImage,
            R.attr.rowAttr15, R.attr.rowAttr16, R.attr.rowDefaultFont, R.attr.rowTitleColor, R.attr.rowTitle,
            R.attr.rowDetail, R.attr.rowDetailColor
    };
}
