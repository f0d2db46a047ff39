/*
 * Opens the pick-up-later picker from an AcceptOrderDialog. It builds the time options and copies
 * the dialog's title, order and pick-up time into a new PickUpLaterPickerDialog's arguments. It
 * then passes on the listener, shows the picker and dismisses the source dialog.
 */
package app.order.dialog;

import android.os.Bundle;
import android.view.View;

import com.norladex.toBuyStore.dialog.orderPickUpTime.TimeFloatOption;

import java.util.ArrayList;
import java.util.Date;

import app.net.http.DateUtils;

public class PickUpLaterClickListener implements View.OnClickListener {
    public final AcceptOrderDialog fragment;

    public PickUpLaterClickListener(AcceptOrderDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // options from the pick-up time up to one hour later, in 10 minute steps
        ArrayList<TimeFloatOption> options = new ArrayList<>();
        // i runs through 0, 10, … 60, which gives seven options. Each label is pickUpTime plus i
        // minutes; for example, i = 30 adds 1,800,000 ms. The option's value is the offset i
        // itself, which the picker later sends as expectPickUpTimeFloat.
        for (int i = 0; i <= 60; i += 10) {
            String optionTitle = DateUtils.formatRelativeLabel(new Date(this.fragment.pickUpTime.getTime() + i * 60 * 1000));
            options.add(new TimeFloatOption(optionTitle, i));
        }
        PickUpLaterPickerDialog dialog = new PickUpLaterPickerDialog();
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", this.fragment.title);
        args.putString("EXTRA_SUB_TITLE", DateUtils.formatDateTime(this.fragment.order.expectedTime));
        args.putSerializable("EXTRA_TIME_FLOATS_OPTION_LIST", options);
        args.putSerializable("OrderVo", this.fragment.order);
        args.putLong("EXTRA_PICKUP_TIME", this.fragment.pickUpTime.getTime());

        dialog.setArguments(args);
        // The listener is not part of the bundle, so it has to be copied across directly.
        dialog.listener = this.fragment.listener;
        // The picker is shown under the AcceptOrderDialog class name as its tag, before the source
        // dialog is dismissed.
        dialog.show(this.fragment.getActivity().getSupportFragmentManager(), AcceptOrderDialog.class.getName());
        this.fragment.dismiss();
    }
}
