/*
 * Fills a delivery order's detail screen from displayModel and order. refillCourierSection sets
 * the collapse labels and the starting expanded state of the two detail containers.
 * refillStatusSection labels the progress steps and marks each as done, doing or normal according
 * to the status string, and refillPaymentSection shows or hides action buttons and rows from
 * displayModel flags. setupListeners wires the expand toggles, which read the current visibility
 * at click time, plus the cancel and dial buttons. The cancel confirmation asks DeliveryHelper to
 * move the order to "refunding" and hands the reply to a DeliveryOrderCallback bound to this
 * activity.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages;

import android.view.View;

import com.norladex.toBuyStore.R;

import app.util.delivery.DeliveryHelper;
import app.delivery.order.detail.DeliveryOrderDetailActivity;
import app.delivery.order.detail.callbacks.DeliveryOrderCallback;
import app.ui.base.BaseActivity;
import app.ui.ViewAnimator;

/**
 * Detail screen for a delivery order. Every expandable section, step label and button is driven by
 * `displayModel` and `order`.
 */
public class NorladexDeliveryOrderDetailActivity extends DeliveryOrderDetailActivity {

    @Override
    public void refillCourierSection() {
        orderDetailContainer.setShowText(getResources().getString(R.string.show_more_text));
        orderDetailContainer.setHideText(getResources().getString(R.string.hide_more_text));
        // The item container's labels must be set here because both branches below read showText
        // or hideText back from it.
        orderItemContainer.setShowText(getResources().getString(R.string.show_more_detail_text));
        orderItemContainer.setHideText(getResources().getString(R.string.hide_more_detail_text));
        // The order-detail section's starting state comes from applyState with the status and
        // showAllDetailLinearLayout; the code below handles only the item section.
        orderDetailContainer.applyState(displayModel.status, showAllDetailLinearLayout);

        // The detail sections start expanded only for finished or refund orders
        String status = displayModel.status;
        // Keep this list in sync with `orderProductContainer` plus the rows in the "show more detail" click
        // handler. Both places must hide and show the same views.
        View[] sections = new View[] {orderProductContainer, productPriceTitleRow, shipPriceTitleRow};
        // Any status outside these three, for example "shipping" or "await", fades all three
        // sections out and shows the show-more label with the more arrow; the three listed
        // statuses fade them in with the hide label and hide arrow.
        if (!status.equals("shipped") && !status.equals("refunding") && !status.equals("refunded")) {
            for (View section : sections) {
                ViewAnimator.fadeOut(section);
            }
            orderItemContainer.detailTextView.setText(orderItemContainer.showText);
            orderItemContainer.arrowImageView.setImageResource(R.drawable.ic_form_arrow_more);
        } else {
            for (View section : sections) {
                ViewAnimator.fadeIn(section);
            }
            orderItemContainer.detailTextView.setText(orderItemContainer.hideText);
            orderItemContainer.arrowImageView.setImageResource(R.drawable.ic_form_arrow_hide);
        }
    }

    @Override
    public void onNavigateBack() {
        slideOutToFinish();
    }

    @Override
    public void setupListeners() {

        // Toggles the full-detail layout by its current visibility, so any state other than
        // VISIBLE, INVISIBLE or GONE alike, counts as collapsed and the click expands it;
        // updateStatusIcon receives the status and the new expanded flag.
        orderDetailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = displayModel.status;
                if (showAllDetailLinearLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimator.fadeOut(showAllDetailLinearLayout);
                    orderDetailContainer.detailTextView.setText(orderDetailContainer.getShowText());
                    updateStatusIcon(status, orderDetailContainer.arrowImageView, false);
                } else {
                    ViewAnimator.fadeIn(showAllDetailLinearLayout);
                    orderDetailContainer.detailTextView.setText(orderDetailContainer.getHideText());
                    updateStatusIcon(status, orderDetailContainer.arrowImageView, true);
                }
            }
        });

        // Same toggle for the item section; only orderProductContainer's visibility decides the
        // direction, so the two rows are forced to match it even if they were out of step.
        orderItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = displayModel.status;
                // Title and footer rows always follow `orderProductContainer`. They open and close together
                // with it.
                View[] rows = new View[] {productPriceTitleRow, shipPriceTitleRow};
                if (orderProductContainer.getVisibility() == View.VISIBLE) {
                    ViewAnimator.fadeOut(orderProductContainer);
                    for (View row : rows) {
                        ViewAnimator.fadeOut(row);
                    }
                    orderItemContainer.detailTextView.setText(orderItemContainer.getShowText());
                    updateStatusIcon(status, orderItemContainer.arrowImageView, false);
                } else {
                    ViewAnimator.fadeIn(orderProductContainer);
                    for (View row : rows) {
                        ViewAnimator.fadeIn(row);
                    }
                    orderItemContainer.detailTextView.setText(orderItemContainer.getHideText());
                    updateStatusIcon(status, orderItemContainer.arrowImageView, true);
                }
            }
        });

        // The dialog title joins two string resources with no separator; the order changes only
        // after the positive button, and the negative button leaves everything as is.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getString(R.string.status)
                        + getString(R.string.order_status_established_delivery);
                String message = getString(R.string.order_dialog_desc_cancel);
                String ok = getString(R.string.button_ok);
                showYesNoDialog(title, message, ok, new BaseActivity.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                        String objectId = order.objectId;
                        // Starts the loading indicator, then requests the status change to
                        // "refunding" for this order's objectId; the reply goes to a
                        // DeliveryOrderCallback holding this activity.
                        getAnimationHelper().startIndicator();
                        DeliveryHelper.updateOrderStatus(objectId, "refunding",
                                new DeliveryOrderCallback(NorladexDeliveryOrderDetailActivity.this));
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            }
        });

        callStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The courier and service buttons read the phone numbers from order at click time, so a
        // replaced order is picked up without wiring the listeners again.
        callDeliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dial(order.courierPhone);
            }
        });

        callServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dial(order.servicePhone);
            }
        });
    }

    @Override
    public void refillStatusSection() {
        // The step labels are reset on every call, and three connector views are hidden; no branch
        // of the switch below shows them again.
        statusRow.detailTextView.setText(displayModel.statusLabel);

        createOrderView.progressLineImageView.setVisibility(View.GONE);
        orderFinishedView.progressCourierLayout.setVisibility(View.GONE);
        orderReturningView.progressLineImageView.setVisibility(View.GONE);

        createOrderView.progressTextView.setText(getResources().getString(R.string.status_created_order));
        orderHandlingView.progressTextView.setText(getResources().getString(R.string.status_order_handling));
        storeHandlingView.progressTextView.setText(getResources().getString(R.string.status_store_handling));
        shippingView.progressTextView.setText(getResources().getString(R.string.status_shipping));
        orderFinishedView.progressTextView.setText(getResources().getString(R.string.status_order_finished));
        orderReturningView.progressTextView.setText(getResources().getString(R.string.order_status_refunding_delivery));
        orderRefundedView.progressTextView.setText(getResources().getString(R.string.status_order_refunded));

        new StringBuilder().append("orderProgress=").append(displayModel.status).toString();
        // Each case advances one step: earlier steps show done, the current one doing, later ones
        // normal; for example "handling" marks created and order-handling done, store-handling
        // doing, shipping and finished normal. A status matching no case changes none of these
        // views.
        switch (displayModel.status) {
            case "established": {
                ViewAnimator.fadeIn(orderDoingLinearLayout);
                ViewAnimator.fadeIn(expectedTimeRelativeLayout);
                createOrderView.showDoingState();
                orderHandlingView.showNormalState();
                storeHandlingView.showNormalState();
                shippingView.showNormalState();
                orderFinishedView.showNormalState();
            } break;
            // "await" and "requestDelivery" share the same step display.
            case "await":
            case "requestDelivery": {
                ViewAnimator.fadeIn(orderDoingLinearLayout);
                ViewAnimator.fadeIn(expectedTimeRelativeLayout);
                createOrderView.showDoneState();
                orderHandlingView.showDoingState();
                storeHandlingView.showNormalState();
                shippingView.showNormalState();
                orderFinishedView.showNormalState();
            } break;
            case "handling": {
                ViewAnimator.fadeIn(orderDoingLinearLayout);
                ViewAnimator.fadeIn(expectedTimeRelativeLayout);
                createOrderView.showDoneState();
                orderHandlingView.showDoneState();
                storeHandlingView.showDoingState();
                shippingView.showNormalState();
                orderFinishedView.showNormalState();
            } break;
            case "shipping": {
                ViewAnimator.fadeIn(orderDoingLinearLayout);
                ViewAnimator.fadeIn(expectedTimeRelativeLayout);
                createOrderView.showDoneState();
                orderHandlingView.showDoneState();
                storeHandlingView.showDoneState();
                shippingView.showDoingState();
                orderFinishedView.showNormalState();
                // The map is requested only when the courier latitude is nonzero, with this
                // activity passed as the callback; a zero latitude skips the map entirely.
                if (order.courierLat != 0d) {
                    courierMap.getMapAsync(this);
                }
            } break;
            // "shipped" only hides the in-progress and expected-time layouts and leaves the step
            // views as earlier calls set them.
            case "shipped": {
                ViewAnimator.fadeOut(orderDoingLinearLayout);
                ViewAnimator.fadeOut(expectedTimeRelativeLayout);
            } break;
            // Refund statuses hide the delivery progress; "refunding" also shows the refund layout
            // with the returning step in progress.
            case "refunding": {
                ViewAnimator.fadeOut(orderDoingLinearLayout);
                ViewAnimator.fadeOut(expectedTimeRelativeLayout);
                ViewAnimator.fadeIn(orderRefundedLinearLayout);
                orderReturningView.showDoingState();
                orderRefundedView.showNormalState();
            } break;
            case "refunded": {
                ViewAnimator.fadeOut(orderDoingLinearLayout);
                ViewAnimator.fadeOut(expectedTimeRelativeLayout);
                ViewAnimator.fadeOut(orderRefundedLinearLayout);
            } break;
        }
    }

    @Override
    public void refillPaymentSection() {

        // Each button or row below is GONE, not INVISIBLE, when its flag is false, so it takes no
        // space in the layout.
        int v = displayModel.cancelable ? View.VISIBLE : View.GONE;
        cancelButton.setVisibility(v);

        v = displayModel.courierAssigned ? View.VISIBLE : View.GONE;
        callDeliveryButton.setVisibility(v);

        // The service call button follows displayModel.editable, not a phone-related flag.
        v = displayModel.editable ? View.VISIBLE : View.GONE;
        callServiceButton.setVisibility(v);

        gotoFeedbackButton.setText(displayModel.feedbackLabel);
        v = displayModel.feedbackEnabled ? View.VISIBLE : View.GONE;
        gotoFeedbackButton.setVisibility(v);

        v = displayModel.refunding ? View.VISIBLE : View.GONE;
        cancelContentRow.container.setVisibility(v);

        v = displayModel.cardPayment ? View.VISIBLE : View.GONE;
        alreadyPayTitleRow.setVisibility(v);
    }

    /**
     * Always shows the purchase price block and hides the platform delivery order block.
     */
    @Override
    public void prepareHeader() {
        purchasePriceContainer.setVisibility(View.VISIBLE);
        platformDeliveryOrderContainer.setVisibility(View.GONE);
    }
}
