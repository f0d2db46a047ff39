package app.shop.client.view;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of the business hours list: days and their service times.
 */
public class ServiceTimeView extends AppCompatTextView
{
    public ServiceTimeView(Context context)
    {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public void setServiceTimeText(String text)
    {
        setText(text);
    }
}
