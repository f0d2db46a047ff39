/*
 * Order list row that shows one OrderVo: labels, amount, item count, order number, time, buyer
 * phone digits, background urgency color, action buttons, note line, receipt alert, indicator dot
 * and print buttons. create inflates the row and the constructor looks up every view once. bind
 * then sets every part from the order's status, type, carrier and display time, so each later bind
 * of the same holder overwrites what the earlier one set. The update helpers read the order field,
 * so bind must assign it before calling them.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.order.OrderVo;

import app.links.AppUrls;
import app.common.util.OrderUtils;
import app.delivery2.DeliveryUtils;
import app.net.http.DateUtils;
import app.ui.TagRegistry;
import app.util.RequestBuilder;
import app.util.delivery.DeliveryHelper;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

public class OrderViewHolder2 extends BaseOrderViewHolder {
    public OrderVo order;
    public Context context;

    public RelativeLayout rootLayout;
    public TextView amountText;
    public TextView orderIdText;

    public TextView itemCountText;

    public LinearLayout receiverPhoneLayout;
    public TextView receiverPhoneLabel;
    public TextView receiverPhoneText;


    public LinearLayout orderTimeLayout;
    public TextView orderTimeText;

    public TextView preOrderText;

    public TextView typeText;
    public TextView norladexDeliveryText;
    public TextView takeawayText;

    public TextView carrierNorladexText;
    public TextView storeDeliveryText;
    public TextView carrierStoreText;


    public LinearLayout buttonsLayout;
    public Button acceptButton;
    public Button disableNotificationButton;

    public Button printButton;
    public Button previewPrintButton;

    public TextView noteText;

    public TextView receiptAlertText;

    public Button checkCancelledOrderButton;
    public Button carrierSetOffButton;
    public Button carrierArrivedButton;

    public ImageView cancelledImage;

    public View indicatedView;

    /**
     * Each public field is looked up here once, so bind only sets text and visibility. A view id
     * missing from the layout leaves its field null, and the first bind that touches it fails.
     */
    public OrderViewHolder2(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rootView);

        amountText = itemView.findViewById(R.id.amountTextView);

        TextView orderIdTextView = itemView.findViewById(R.id.orderIdTextView);
        orderIdText = itemView.findViewById(R.id.orderIdVTextView);


        LinearLayout orderSimpleLayout = itemView.findViewById(R.id.orderSimpleLayout);

        LinearLayout itemCountLayout = itemView.findViewById(R.id.itemCountLayout);
        itemCountText = itemView.findViewById(R.id.itemCountVTextView);


        receiverPhoneLayout = itemView.findViewById(R.id.receiverLastThreePhoneLayout);
        receiverPhoneLabel = itemView.findViewById(R.id.receiverLastThreePhoneTextView);
        receiverPhoneText = itemView.findViewById(R.id.receiverLastThreePhoneVTextView);

        orderTimeLayout = itemView.findViewById(R.id.orderTimeLayout);
        orderTimeText = itemView.findViewById(R.id.orderTimeVTextView);


        TextView orderTimeTextView = itemView.findViewById(R.id.orderTimeTextView);

        preOrderText = itemView.findViewById(R.id.preOrderTextView);

        typeText = itemView.findViewById(R.id.typeTextView);
        norladexDeliveryText = itemView.findViewById(R.id.norladexDeliveryTextView);
        takeawayText = itemView.findViewById(R.id.takeawayTextView);

        carrierNorladexText = itemView.findViewById(R.id.carrierNorladexTextView);
        storeDeliveryText = itemView.findViewById(R.id.storeDeliveryTextView);
        carrierStoreText = itemView.findViewById(R.id.carrierStoreTextView);

        buttonsLayout = itemView.findViewById(R.id.buttonsLinearLayout);

        acceptButton = itemView.findViewById(R.id.acceptButton);
        disableNotificationButton = itemView.findViewById(R.id.disableNotificationButton);

        printButton = itemView.findViewById(R.id.printButton);
        previewPrintButton = itemView.findViewById(R.id.previewPrintButton);

        noteText = itemView.findViewById(R.id.noteTextView);

        receiptAlertText = itemView.findViewById(R.id.receiptAlertTextView);

        checkCancelledOrderButton = itemView.findViewById(R.id.checkCancelledOrderButton);
        carrierSetOffButton = itemView.findViewById(R.id.carrierSetOffButton);
        carrierArrivedButton = itemView.findViewById(R.id.carrierArrivedButton);

        cancelledImage = itemView.findViewById(R.id.cancelledImageView);

        indicatedView = itemView.findViewById(R.id.indicatedView);

    }

    /**
     * Inflates the item_order layout with the parent list and wraps it; RecyclerView adapters call
     * this from onCreateViewHolder.
     */
    public static OrderViewHolder2 create(ViewGroup parent) {
        View itemView = RequestBuilder.inflate(parent, R.layout.item_order, parent, false);
        return new OrderViewHolder2(itemView);
    }

    /**
     * context and order are stored first because updateDeliveryLabels, updateAmount and
     * updateItemCount read the fields rather than taking arguments.
     */
    @Override
    public void bind(Context context, OrderVo order, String routePointsString) {
        this.context = context;
        this.order = order;

        // The pre-order tag shows only for orders whose display time is more than an hour away, as
        // judged by DeliveryUtils.
        boolean moreThanAnHourAhead = DeliveryUtils.isMoreThanHourAhead(order.getDisplayTime());
        preOrderText.setVisibility(moreThanAnHourAhead ? View.VISIBLE : View.GONE);

        updateDeliveryLabels();

        updateAmount();

        updateItemCount();

        orderIdText.setText(order.orderNo);

        // status
        int level = LEVEL_UNKNOWN;

        // Status strings are collapsed into a level used by the time and phone blocks below. Any
        // other status, such as cancelled or refunded, keeps LEVEL_UNKNOWN, which hides both
        // blocks.
        switch (this.order.status) {
            case "established":
            case "await":
                level = LEVEL_PENDING;
                break;
            case "handling":
                level = LEVEL_ACCEPTED_DISPATCHING;
                break;
            case "requestDelivery":
                level = LEVEL_DISPATCH_REQUESTED;
                break;
            case "shipping":
                level = LEVEL_CARRIER_AUTHORIZED;
                break;
            case "shipped":
                level = LEVEL_SHIPPED;
                break;
        }

        // Only pending orders show a time. Takeaway shows the expected time itself; other types
        // show getTimeBeforeExpected.
        switch (level) {
            case LEVEL_PENDING: {
                if (this.order.type.equals("takeaway")) {
                    orderTimeText.setText(DateUtils.formatShortDateTime(this.order.expectedTime));
                } else {
                    orderTimeText.setText(DateUtils.formatShortDateTime(this.order.getTimeBeforeExpected()));
                }
                orderTimeLayout.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                orderTimeLayout.setVisibility(View.GONE);
                break;
            }
        }
        // Once the order is past pending, takeaway rows show the last three digits of the receiver
        // phone, so staff can match the buyer at pickup.
        switch (level) {
            case LEVEL_ACCEPTED_DISPATCHING:
            case LEVEL_CARRIER_AUTHORIZED:
            case LEVEL_DISPATCH_REQUESTED:
            case LEVEL_SHIPPED: {
                if (this.order.type.equals("takeaway")) {
                    receiverPhoneLayout.setVisibility(View.VISIBLE);
                    receiverPhoneLabel.setVisibility(View.VISIBLE);
                    receiverPhoneText.setVisibility(View.VISIBLE);

                    String last3Digits;
                    String receiverPhone = this.order.receiver.receiverPhone;
                    // For example "0912345678" gives "678"; a number of three characters or fewer
                    // gives an empty string, so a short value is never shown whole.
                    if (receiverPhone.length() > 3) {
                        last3Digits = receiverPhone.substring(receiverPhone.length() - 3, receiverPhone.length());
                    } else {
                        last3Digits = "";
                    }
                    receiverPhoneText.setText(last3Digits);
                } else {
                    receiverPhoneLayout.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                receiverPhoneLayout.setVisibility(View.GONE);
                break;
            }
        }

        // The background shows urgency by display time. With a display time of 12:00, the row is
        // red from 11:30 on, and also when the time has passed. It is white from 11:00 up to
        // 11:30, and gray before 11:00. With no display time the row is plain white.
        Date orderTime = order.getDisplayTime();
        if (orderTime != null) {
            long currentTime = System.currentTimeMillis();
            long orderTimeMillis = orderTime.getTime();
            long timeOneHourBeforeOrderTime = orderTimeMillis - (60 * 60 * 1000L);
            long timeMinutesBeforeOrderTime = orderTimeMillis - (30 * 60 * 1000L);
            // The 30 minute check comes first, so the one hour branch only covers the window from
            // 60 down to 30 minutes before the display time.
            if (timeMinutesBeforeOrderTime < currentTime) {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.order_background_red));
                orderTimeText.setTextColor(OrderUtils.getThemeColor(context, R.attr.colorWarning));
            } else if (currentTime >= timeOneHourBeforeOrderTime) {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.order_background_white));
                RequestBuilder.setTextColorRes(context, R.color.black, orderTimeText);
            } else {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.order_background_gray));
                RequestBuilder.setTextColorRes(context, R.color.black, orderTimeText);
            }
        } else {
            // This branch leaves the time text color as the previous bind set it, because only the
            // branches above set it.
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


        // action buttons
        acceptButton.setVisibility(View.GONE);
        // Every action button is hidden first so a recycled row never keeps a button from the
        // order it showed before; the status switch below only turns buttons on.
        disableNotificationButton.setVisibility(View.GONE);
        checkCancelledOrderButton.setVisibility(View.GONE);
        cancelledImage.setVisibility(View.GONE);
        carrierSetOffButton.setVisibility(View.GONE);
        carrierArrivedButton.setVisibility(View.GONE);

        // Statuses with no case, such as handling, leave every action button hidden.
        switch (this.order.status) {
            case "established":
            case "await": {
                acceptButton.setVisibility(View.VISIBLE);
                disableNotificationButton.setVisibility(View.VISIBLE);
                checkCancelledOrderButton.setVisibility(View.GONE);
                carrierSetOffButton.setVisibility(View.GONE);
                break;
            }
            // The carrier set-off button applies only to storeDelivery orders whose carrier is
            // toBuyStore. The arrived button in the shipping case uses the same test.
            case "requestDelivery": {
                carrierSetOffButton.setVisibility((
                        order.type.equals("storeDelivery") &&
                                order.carrier.equals("toBuyStore")) ? View.VISIBLE : View.GONE);
                break;
            }
            case "shipping": {
                carrierArrivedButton.setVisibility((
                        order.type.equals("storeDelivery") &&
                                order.carrier.equals("toBuyStore")) ? View.VISIBLE : View.GONE);
                break;
            }
            case "shipped":
                break;
            // For refunded, refunding and cancelled orders the cancelled stamp is shown, and the
            // check button stays visible until isStoreChecked is true.
            case "refunded":
            case "refunding":
            case "cancelled": {
                cancelledImage.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.GONE);
                disableNotificationButton.setVisibility(View.GONE);

                checkCancelledOrderButton.setVisibility(this.order.isStoreChecked ? View.GONE : View.VISIBLE);
                carrierSetOffButton.setVisibility(View.GONE);
                break;
            }
        }

        // The button bar collapses when none of its children is visible, so rows without actions
        // take no empty space.
        boolean hasButton = false;
        for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
            if (buttonsLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                hasButton = true;
                break;
            }
        }

        buttonsLayout.setVisibility(hasButton ? View.VISIBLE : View.GONE);

        // note

        if (order.type.equals("storeDelivery") &&
                order.carrier.equals("toBuyStore") &&
                !order.status.equals("shipped")) {
            // Notes are hidden for storeDelivery orders carried by toBuyStore until they reach
            // shipped; every other case picks a note by status below.
            noteText.setVisibility(View.GONE);
        } else {
            switch (this.order.status) {
                case "requestDelivery":
                case "handling": {
                    noteText.setVisibility(View.VISIBLE);
                    if (this.order.type.equals("takeaway")) {
                        String expectedTime = DateUtils.formatShortDateTime(this.order.expectedTime);
                        noteText.setText(context.getResources().getString(R.string.customer_get_time, expectedTime));
                    } else {
                        // The last pickup time float picks the note. At 0 the plain expected
                        // pickup time is shown. At +15 the adjusted time is shown with a late
                        // message of 15 minutes. At -10 the early message gets 10, since the sign
                        // is flipped.
                        int floatMinutes = this.order.timeFloats.getLastPickUpValue();
                        if (floatMinutes == 0) {
                            String expectedTime = DateUtils.formatShortDateTime(order.expectPickUpTime);
                            noteText.setText(context.getResources().getString(R.string.carrier_get_time, expectedTime));
                        } else {
                            String actualTime = DateUtils.formatShortDateTime(this.order.getAdjustedPickUpTime());
                            if (floatMinutes > 0) {
                                noteText.setText(context.getResources().getString(R.string.carrier_get_time_late, actualTime, floatMinutes));
                            } else {
                                noteText.setText(context.getResources().getString(R.string.carrier_get_time_early, actualTime, -floatMinutes));
                            }
                        }
                    }
                    // Handling and requestDelivery notes are tomato colored; the shipping and
                    // shipped notes reset to black, which matters when a recycled row had a tomato
                    // note.
                    RequestBuilder.setTextColorRes(context, R.color.tomato, noteText);
                    break;
                }
                case "shipping": {
                    Date carrierReadyDate = null;
                    carrierReadyDate = this.order.progressLog.shippingDate;
                    noteText.setVisibility(View.VISIBLE);
                    // A shipping order with no shippingDate in its progress log shows no note
                    // instead of a blank time.
                    if (carrierReadyDate != null) {
                        noteText.setText(DateUtils.formatTime(carrierReadyDate) + " " + context.getResources()
                                .getString(R.string.carrier_get_already));
                    } else {
                        noteText.setVisibility(View.GONE);
                    }
                    RequestBuilder.setTextColorRes(context, R.color.black, noteText);
                    break;
                }
                case "shipped": {
                    Date shippedDate = null;

                    shippedDate = this.order.progressLog.shippedDate;
                    // A shipped order whose progress log has no shippedDate makes requireNonNull
                    // throw a NullPointerException, so bind fails for that order.
                    Objects.requireNonNull(shippedDate);

                    noteText.setVisibility(View.VISIBLE);
                    noteText.setText(DateUtils.formatTime(shippedDate) + " " + context.getResources()
                            .getString(R.string.order_shipped));
                    RequestBuilder.setTextColorRes(context, R.color.black, noteText);
                    break;
                }
                default: {
                    noteText.setVisibility(View.GONE);
                    break;
                }
            }
        }
        // Once the store has a rejection date, this button is disabled and restyled with the
        // waiting text. Otherwise it is enabled with the cancel text. Both branches set every
        // property so a reused row holds no stale style.
        if (order.progressLog.rejectedByStoreDate != null) {
            disableNotificationButton.setEnabled(false);
            disableNotificationButton.setTextColor(context.getResources().getColor(R.color.black_color));
            disableNotificationButton.setText(context.getString(R.string.disable_notification_button_waiting_pending_order));
            disableNotificationButton.setBackgroundResource(R.color.transparent);
        } else {
            disableNotificationButton.setEnabled(true);
            disableNotificationButton.setTextColor(context.getResources().getColor(R.color.white_color));
            disableNotificationButton.setText(context.getString(R.string.disable_notification_button_cancel_order));
            disableNotificationButton.setBackgroundResource(R.drawable.btn_color_background_plus4_round_selector);
        }

        // The receipt alert needs a non-empty receipt title, and never shows for
        // storeConsignmentVer1 orders. A null title would throw here.
        if (this.order.receipt.title.length() > 0 && !order.type.equals("storeConsignmentVer1")) {
            receiptAlertText.setVisibility(View.VISIBLE);
        } else {
            receiptAlertText.setVisibility(View.GONE);
        }

        HashSet<String> orderIdsHavePickUpTimeFloats;
        TagRegistry tagRegistry = TagRegistry.getInstance();
        // A missing set in the shared TagRegistry counts as empty, so no row is marked instead of
        // bind failing on null.
        orderIdsHavePickUpTimeFloats = tagRegistry.tagSets.get("GLOBAL_SETS_KEY_ORDERS_HAVE_PICK_UP_TIME_FLOATS");
        if (orderIdsHavePickUpTimeFloats == null) {
            orderIdsHavePickUpTimeFloats = new HashSet<>();
        }
        // The indicator marks orders whose objectId is in that shared set; since the set lives in
        // a singleton, code that adds or removes ids must rebind rows to refresh it.
        boolean indicated = orderIdsHavePickUpTimeFloats.contains(order.objectId);
        indicatedView.setVisibility(indicated ? View.VISIBLE : View.GONE);


        // print button
        boolean printable = DeliveryUtils.canPrintOrder(order);
        printButton.setVisibility(printable ? View.VISIBLE : View.GONE);
        // Preview needs the order to be printable and AppUrls.isPendingEmpty to report false; a
        // non-printable order hides both print buttons.
        previewPrintButton.setVisibility(printable && !AppUrls.isPendingEmpty().booleanValue() ? View.VISIBLE : View.GONE);
    }

    /**
     * Levels stand for order stages in status order; bind compares them only for equality, so the
     * numbers matter only in being distinct.
     */
    private static final int LEVEL_UNKNOWN = -1;
    private static final int LEVEL_PENDING = 0;
    private static final int LEVEL_ACCEPTED_DISPATCHING = 1;
    private static final int LEVEL_DISPATCH_REQUESTED = 2;
    private static final int LEVEL_CARRIER_AUTHORIZED = 3;
    private static final int LEVEL_SHIPPED = 4;

    /**
     * The count goes through a StringBuilder so setText gets a String; passing the int itself
     * would pick TextView's resource id overload.
     */
    public void updateItemCount() {
        StringBuilder countSb = new StringBuilder();

        countSb.append(order.getTotalCount());
        itemCountText.setText(countSb.toString());
    }




    /**
     * Takeaway rows show the cash collected from the user; every other type shows the amount
     * payable to the store, both formatted by DeliveryHelper.
     */
    public void updateAmount() {
        if (order.type.equals("takeaway")) {
            amountText.setText(DeliveryHelper.formatNtDollarSpaced(order.total.cashFromUser));
        } else {
            amountText.setText(DeliveryHelper.formatNtDollarSpaced(order.total.storeAmountPayable));
        }
    }



    /**
     * typeText is always hidden. general and systemGroup get the norladex delivery label and takeaway
     * gets its own label. For storeDelivery, carrier "none" shows store delivery, "toBuyStore"
     * shows carrier store, and any other carrier shows carrier norladex.
     */
    public void updateDeliveryLabels() {
        String type = order.type;
        String carrier = order.carrier;

        typeText.setVisibility(View.GONE);

        if (type.equals("general") || type.equals("systemGroup")) {
            norladexDeliveryText.setVisibility(View.VISIBLE);
        } else {
            norladexDeliveryText.setVisibility(View.GONE);
        }

        if (type.equals("takeaway")) {
            takeawayText.setVisibility(View.VISIBLE);
        } else {
            takeawayText.setVisibility(View.GONE);
        }

        // All three carrier labels are hidden first, so only the matching case below turns one
        // back on and a recycled row never shows two.
        storeDeliveryText.setVisibility(View.GONE);
        carrierNorladexText.setVisibility(View.GONE);
        carrierStoreText.setVisibility(View.GONE);

        if (type.equals("storeDelivery")) {
            switch (carrier) {
                case "none": {
                    storeDeliveryText.setVisibility(View.VISIBLE);
                    break;
                }
                case "toBuyStore": {
                    carrierStoreText.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    storeDeliveryText.setVisibility(View.GONE);
                    carrierNorladexText.setVisibility(View.VISIBLE);
                    carrierStoreText.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
