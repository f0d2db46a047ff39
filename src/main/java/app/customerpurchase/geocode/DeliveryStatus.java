/*
 * Translates a DeliveryOrder's status string into what an order screen shows. That covers a status
 * label, a sub-status, a time label and a formatted time, plus flags for cancel, edit, courier,
 * feedback, refund and card payment. The constructor first sets a baseline, then a switch on the
 * status overrides parts of it. Anything a case leaves alone keeps the baseline value, so the
 * baseline is part of every case's result. Strings come from Android resources through the given
 * Context, and dates are formatted with DateUtils.
 */
package app.customerpurchase.geocode;

import android.content.Context;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryOrder;

import app.net.http.DateUtils;

public class DeliveryStatus
{
    /**
     * These public fields are read directly after construction. refunding, feedbackLabel, timeText
     * and timeLabel change only in the cases that set them and otherwise keep these initial
     * values.
     */
    public Boolean cancelable = false;
    public Boolean courierAssigned = false;
    public Boolean editable = false;
    public Boolean feedbackEnabled = false;
    public Boolean refunding = false;
    public Boolean cardPayment = false;

    public String status = "";
    public String statusLabel = "";
    public String feedbackLabel = "";
    public String timeText = "";
    public String timeLabel = "";
    public String subStatus = "";

    /**
     * status and payMethod are dereferenced directly. A null status makes the switch throw
     * NullPointerException, and a null payMethod makes equals throw.
     */
    public DeliveryStatus(Context context, DeliveryOrder deliveryOrder)
    {
        status = deliveryOrder.status;
        statusLabel = context.getString(R.string.order_status_established_delivery);
        // Baseline sub-status. The established, await, requestDelivery and error cases, and the
        // non-accepted branches of handling and shipping, never replace it.
        subStatus = context.getString(R.string.search_courier);
        cancelable = false;
        courierAssigned = false;
        editable = true;
        feedbackEnabled = false;
        // Exact, case-sensitive comparison: only the value "card" sets cardPayment.
        cardPayment = deliveryOrder.payMethod.equals("card");

        // An unknown status matches default and keeps the whole baseline. For example, "foo" gives
        // the established label, editable true, and empty time label and text.
        switch (status)
        {
            case "established":
                statusLabel = context.getString(R.string.order_status_established_delivery);
                cancelable = true;
                courierAssigned = false;
                editable = true;
                feedbackEnabled = false;
                context.getString(R.string.order_dialog_desc_cancel);
                timeLabel = context.getString(R.string.expected_time);

                // ASAP orders show one date-time, formatted with offset 0, inside the
                // as-soon-as-possible template. Other orders show the date followed by
                // DateUtils.formatTimeRange of the same expectedTime. The same pair of branches
                // recurs in handling, await, requestDelivery, shipping and error.
                if (deliveryOrder.isAsap)
                {
                    timeText = String.format(context.getResources().getString(R.string.time_as_soon_as_possible), DateUtils.formatWithOffset(deliveryOrder.expectedTime, 0, DateUtils.dateTimeFormat));
                }
                else
                {
                    timeText = DateUtils.dateFormat.format(deliveryOrder.expectedTime) + ' ' + DateUtils.formatTimeRange(deliveryOrder.expectedTime);
                }
                break;

            case "handling":
                statusLabel = context.getString(R.string.order_status_handling_delivery);

                // The effective dispatch status refines the label here. "accepted" switches to the
                // courier-handling text, copies it into subStatus and turns editing off. Any other
                // value keeps editing on.
                if (deliveryOrder.getEffectiveDispatchStatus().equals("accepted"))
                {
                    statusLabel = context.getResources().getString(R.string.courier_handling);
                    subStatus = statusLabel;
                    editable = false;
                }
                else
                {
                    editable = true;
                }

                cancelable = false;
                // Set after the branch, so handling always reports a courier as assigned, whether
                // or not dispatch was accepted.
                courierAssigned = true;
                feedbackEnabled = false;
                context.getString(R.string.order_dialog_desc_handling);
                timeLabel = context.getString(R.string.expected_time);

                if (deliveryOrder.isAsap)
                {
                    timeText = String.format(context.getResources().getString(R.string.time_as_soon_as_possible), DateUtils.formatWithOffset(deliveryOrder.expectedTime, 0, DateUtils.dateTimeFormat));
                }
                else
                {
                    timeText = DateUtils.dateFormat.format(deliveryOrder.expectedTime) + ' ' + DateUtils.formatTimeRange(deliveryOrder.expectedTime);
                }
                break;

            case "await":
                statusLabel = context.getString(R.string.order_status_await_delivery);
                cancelable = false;
                courierAssigned = true;
                editable = true;
                feedbackEnabled = false;
                context.getString(R.string.order_dialog_desc_await);
                timeLabel = context.getString(R.string.expected_time);

                if (deliveryOrder.isAsap)
                {
                    timeText = String.format(context.getResources().getString(R.string.time_as_soon_as_possible), DateUtils.formatWithOffset(deliveryOrder.expectedTime, 0, DateUtils.dateTimeFormat));
                }
                else
                {
                    timeText = DateUtils.dateFormat.format(deliveryOrder.expectedTime) + ' ' + DateUtils.formatTimeRange(deliveryOrder.expectedTime);
                }
                break;

            // Uses the same status label as handling, but with courierAssigned false.
            case "requestDelivery":
                statusLabel = context.getString(R.string.order_status_handling_delivery);
                cancelable = false;
                courierAssigned = false;
                editable = true;
                feedbackEnabled = false;
                context.getString(R.string.order_dialog_desc_handling);
                timeLabel = context.getString(R.string.expected_time);

                if (deliveryOrder.isAsap)
                {
                    timeText = String.format(context.getResources().getString(R.string.time_as_soon_as_possible), DateUtils.formatWithOffset(deliveryOrder.expectedTime, 0, DateUtils.dateTimeFormat));
                }
                else
                {
                    timeText = DateUtils.dateFormat.format(deliveryOrder.expectedTime) + ' ' + DateUtils.formatTimeRange(deliveryOrder.expectedTime);
                }
                break;

            case "shipping":
                statusLabel = context.getString(R.string.order_status_shipping_delivery);

                // Unlike handling, the courier flag follows the dispatch status here. "accepted"
                // gives courierAssigned true and editable false; anything else gives false and
                // true.
                if (deliveryOrder.getEffectiveDispatchStatus().equals("accepted"))
                {
                    statusLabel = context.getResources().getString(R.string.courier_shipping);
                    subStatus = statusLabel;
                    courierAssigned = true;
                    editable = false;
                }
                else
                {
                    courierAssigned = false;
                    editable = true;
                }

                cancelable = false;
                feedbackEnabled = false;
                context.getString(R.string.order_dialog_desc_shipping);
                timeLabel = context.getString(R.string.expected_time);

                if (deliveryOrder.isAsap)
                {
                    timeText = String.format(context.getResources().getString(R.string.time_as_soon_as_possible), DateUtils.formatWithOffset(deliveryOrder.expectedTime, 0, DateUtils.dateTimeFormat));
                }
                else
                {
                    timeText = DateUtils.dateFormat.format(deliveryOrder.expectedTime) + ' ' + DateUtils.formatTimeRange(deliveryOrder.expectedTime);
                }
                break;

            case "shipped":
                statusLabel = context.getString(R.string.order_status_shipped_delivery);
                subStatus = context.getString(R.string.purchase_order_finished);
                cancelable = false;
                courierAssigned = false;
                editable = true;
                feedbackEnabled = true;
                // Feedback is enabled only in this case. The label is my_feedback when the order
                // is already commented and goto_feedback otherwise.
                feedbackLabel = context.getString(deliveryOrder.commented ? R.string.my_feedback : R.string.goto_feedback);
                timeLabel = context.getString(R.string.received_time);
                // From here on the time text comes from shippedDate or refundingDate, formatted as
                // date-time, instead of from expectedTime.
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.shippedDate);
                break;

            // Only labels and time change here, so a finished order keeps the baseline flags:
            // editable true, cancelable false and feedbackEnabled false.
            case "finish":
                statusLabel = context.getString(R.string.order_status_finish_delivery);
                subStatus = context.getString(R.string.purchase_order_finished);
                timeLabel = context.getString(R.string.received_time);
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.shippedDate);
                break;

            // Error reuses the pre-delivery time text and, like established, allows cancelling.
            case "error":
                statusLabel = context.getString(R.string.order_status_error_delivery);
                context.getString(R.string.order_dialog_desc_cancel);
                timeLabel = context.getString(R.string.expected_time);

                if (deliveryOrder.isAsap)
                {
                    timeText = String.format(context.getResources().getString(R.string.time_as_soon_as_possible), DateUtils.formatWithOffset(deliveryOrder.expectedTime, 0, DateUtils.dateTimeFormat));
                }
                else
                {
                    timeText = DateUtils.dateFormat.format(deliveryOrder.expectedTime) + ' ' + DateUtils.formatTimeRange(deliveryOrder.expectedTime);
                }

                cancelable = true;
                courierAssigned = false;
                editable = true;
                feedbackEnabled = false;
                break;

            // The return-side cases all set statusLabel equal to subStatus and show refundingDate
            // under the return-time label.
            case "returning":
                subStatus = context.getString(R.string.order_status_returning_delivery);
                statusLabel = subStatus;
                timeLabel = context.getString(R.string.return_time);
                refunding = true;
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.refundingDate);
                break;

            case "returned":
                subStatus = context.getString(R.string.order_status_returned_delivery);
                statusLabel = subStatus;
                timeLabel = context.getString(R.string.return_time);
                refunding = true;
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.refundingDate);
                break;

            case "recalling":
                subStatus = context.getString(R.string.order_status_recalling_delivery);
                statusLabel = subStatus;
                timeLabel = context.getString(R.string.return_time);
                refunding = true;
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.refundingDate);
                break;

            case "refunding":
                subStatus = context.getString(R.string.order_status_refunding_delivery);
                statusLabel = subStatus;
                timeLabel = context.getString(R.string.return_time);
                refunding = true;
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.refundingDate);
                break;

            // refunded is the only return-side case that leaves refunding false.
            case "refunded":
                subStatus = context.getString(R.string.order_status_refunded_delivery);
                statusLabel = subStatus;
                timeLabel = context.getString(R.string.return_time);
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.refundingDate);
                break;

            case "cancelled":
                subStatus = context.getString(R.string.order_status_canceled_delivery);
                statusLabel = subStatus;
                timeLabel = context.getString(R.string.return_time);
                refunding = true;
                timeText = DateUtils.dateTimeFormat.format(deliveryOrder.refundingDate);
                break;

            default:
                break;
        }
    }
}
