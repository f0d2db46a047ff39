/*
 * Step-by-step notification test dialog built from NotifTestRow views. The constructor inflates
 * the layout, hides or blanks the later rows and the error rows, wires close to dismiss, and draws
 * step 1. Callers then update passed, failMessage and nextClickListener and call showStep with a
 * step to redraw. Each step shows the rows up to its stage. passed chooses between animating the
 * current row and showing that step's error row, and between the active and grey styles of the
 * Next button.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.view.NotifTestRow;

public class NotifTestDialog extends Dialog {


    /**
     * Only the constructor reads this field; showStep takes the step as a parameter, so changing
     * this field redraws nothing.
     */
    public int step = 1;

    public boolean passed = false;

    /**
     * Shown in wrongRow1 at step 1 or wrongRow2 at step 3 when passed is true.
     */
    public String failMessage = "";

    public NotifTestRow pushRow;
    public NotifTestRow pushBackRow;
    public NotifTestRow detectNotifRow;

    public NotifTestRow successRow;

    public Button closeButton;
    public Button nextButton;

    public NotifTestRow wrongRow1;
    public NotifTestRow wrongRow2;

    /**
     * Attached to Next only by a showStep call made while passed is true, and not removed when
     * passed later turns false.
     */
    public View.OnClickListener nextClickListener;

    public NotifTestDialog(Context context) {
        super(context, R.style.Dialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_test);

        LinearLayout statusContainer = findViewById(R.id.statusContainer);

        // 六大row
        pushRow = findViewById(R.id.pushRow);
        pushBackRow = findViewById(R.id.pushBackRow);
        pushRow = findViewById(R.id.pushRow);
        detectNotifRow = findViewById(R.id.detectNotifRow);
        successRow = findViewById(R.id.successRow);
        closeButton = findViewById(R.id.closeButton);
        nextButton = findViewById(R.id.nextButton);

        wrongRow1 = findViewById(R.id.wrongRow1);
        wrongRow2 = findViewById(R.id.wrongRow2);

        wrongRow1.hideContainer();
        pushBackRow.makeContainerInvisible();
        detectNotifRow.makeContainerInvisible();
        wrongRow2.hideContainer();
        successRow.makeContainerInvisible();

        closeButton.setOnClickListener(view -> {
            dismiss();
        });

        showStep(step);
    }

    public void showStep(int step) {
        // Both error rows are hidden first, so only the current step's error row can end up shown.
        wrongRow1.hideContainer();
        wrongRow2.hideContainer();

        // Steps are cumulative: step 3, for example, shows pushRow, pushBackRow and
        // detectNotifRow. Any value other than 1 to 4 changes no row but still restyles the Next
        // button.
        switch (step) {
            case 1: {
                pushRow.showContainer();
                if (!passed) {
                    pushRow.setAnimationVisible(true);
                } else {
                    wrongRow1.showContainer();
                    wrongRow1.setText(failMessage);
                    successRow.hideContainer();
                }
                break;
            }

            case 2: {
                pushRow.showContainer();
                pushBackRow.showContainer();
                pushBackRow.setAnimationVisible(true);
                break;
            }
            case 3: {

                pushRow.showContainer();
                pushBackRow.showContainer();

                detectNotifRow.showContainer();
                if (!passed) {
                    detectNotifRow.setAnimationVisible(true);
                } else {
                    wrongRow2.showContainer();
                    wrongRow2.setText(failMessage);
                    successRow.hideContainer();
                }
                break;
            }
            case 4: {
                pushRow.showContainer();
                pushBackRow.showContainer();

                detectNotifRow.showContainer();
                successRow.showContainer();
                break;
            }
        }

        // The Next button is styled from passed alone, whichever step is drawn.
        if (passed) {
            nextButton.setTextColor(getContext().getResources().getColor(R.color.black_4a_color));
            nextButton.setBackgroundResource(R.drawable.btn_clear_round_black_stroke_selector);
            if (nextClickListener != null) {
                nextButton.setOnClickListener(nextClickListener);
            }
        } else {
            nextButton.setTextColor(getContext().getResources().getColor(R.color.new_light_gray));
            nextButton.setBackgroundResource(R.drawable.btn_clear_round_gray_stroke_selector);
        }
    }
}
