/*
 * Configurable confirm dialog whose public fields act as settings. Callers set title, message,
 * visibilities, gravities, button texts, listeners and extra content views after construction, and
 * onCreate copies them onto the views once. Changes made to the fields after the dialog is first
 * created do not reach the views. DialogActionClickListener and DialogDismissClickListener take a
 * ConfirmDialog and serve as button listeners.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDialog extends Dialog {
    public TextView okTextView;
    public TextView cancelTextView;
    public View buttonDivideView;
    public TextView titleTextView;
    public TextView messageTextView;
    public LinearLayout contentLinearLayout;
    public LinearLayout buttonContainerLinearLayout;

    /**
     * Null by default; a button left with a null listener does nothing on click and does not close
     * the dialog.
     */
    public View.OnClickListener okClickListener;
    public View.OnClickListener cancelClickListener;

    public String message = "";
    public String title = "";
    public int messageGravity = Gravity.LEFT;
    /**
     * Extra views queued by addContentView and added to contentLinearLayout in order when onCreate
     * runs.
     */
    public List<Pair<View, LinearLayout.LayoutParams>> contentViews = new ArrayList<>();

    public int titleVisibility = View.VISIBLE;
    public int cancelVisibility = View.VISIBLE;
    public int dividerVisibility = View.VISIBLE;
    public int messageVisibility = View.VISIBLE;
    public int buttonContainerVisibility = View.VISIBLE;
    public int titleGravity = Gravity.LEFT;

    public float messageTextSize = 20;

    public String okText = "";
    /**
     * An empty text keeps the label from the layout.
     */
    public String cancelText = "";

    public void addContentView(View view, LinearLayout.LayoutParams param) {
        Pair<View, LinearLayout.LayoutParams> p = new Pair<>(view, param);
        contentViews.add(p);
    }

    /**
     * For single-button dialogs; must be called before the dialog is first shown to take effect.
     */
    public void hideCancelAndDivider() {
        cancelVisibility = View.GONE;
        dividerVisibility = View.GONE;
    }

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to precede setContentView, and setting the layout here lets
        // onCreate find the views.
        setContentView(R.layout.dialog_confirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageTextView = findViewById(R.id.messageTextView);
        cancelTextView = findViewById(R.id.cancelTextView);
        okTextView = findViewById(R.id.okTextView);
        titleTextView = findViewById(R.id.titleTextView);
        buttonDivideView = findViewById(R.id.buttonDivideView);
        contentLinearLayout = findViewById(R.id.contentLinearLayout);
        buttonContainerLinearLayout = findViewById(R.id.buttonContainerLinearLayout);

        titleTextView.setVisibility(titleVisibility);
        cancelTextView.setVisibility(cancelVisibility);
        buttonDivideView.setVisibility(dividerVisibility);
        messageTextView.setVisibility(messageVisibility);
        buttonContainerLinearLayout.setVisibility(buttonContainerVisibility);

        cancelTextView.setOnClickListener(cancelClickListener);
        okTextView.setOnClickListener(okClickListener);

        titleTextView.setGravity(titleGravity);
        titleTextView.setText(title);

        messageTextView.setText(message);
        messageTextView.setTextSize(messageTextSize);
        messageTextView.setGravity(messageGravity);

        if (okText.length() > 0) {
            okTextView.setText(okText);
        }
        if (cancelText.length() > 0) {
            cancelTextView.setText(cancelText);
        }

        // Each view is added with its own params; views queued after onCreate has run are never
        // added.
        for (Pair<View, LinearLayout.LayoutParams> p : contentViews) {
            contentLinearLayout.addView(p.first, p.second);
        }
    }
}
