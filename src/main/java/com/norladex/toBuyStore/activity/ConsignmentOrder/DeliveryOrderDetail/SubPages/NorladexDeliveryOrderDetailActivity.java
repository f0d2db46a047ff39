package com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages;

import android.view.View;

import com.norladex.toBuyStore.R;

import app.util.delivery.DeliveryHelper;
import app.store.core.activity.consignment.detail.ConsignmentOrderDetailActivity;
import app.delivery.order.detail.callbacks.DeliveryOrderCallback;
import app.ui.base.BaseActivity;
import app.ui.ViewAnimator;

/**
 * Detail screen for a delivery order. Every expandable section, step label and button is driven by
 * `progressInfo` and `deliveryOrder`.
 */
public class NorladexDeliveryOrderDetailActivity extends ConsignmentOrderDetailActivity {

    @Override
    public void applyDetailTexts() {
        showMoreRow.setShowText(getResources().getString(R.string.show_more_text));
        showMoreRow.setHideText(getResources().getString(R.string.hide_more_text));
        showMoreDetailRow.setShowText(getResources().getString(R.string.show_more_detail_text));
        showMoreDetailRow.setHideText(getResources().getString(R.string.hide_more_detail_text));
        // Button labels must be set before `applyState` so it can show the label that matches the
        // current status.
        showMoreRow.applyState(progressInfo.status, detailSection);

        // The detail sections start expanded only for finished or refund orders
        String status = progressInfo.status;
        // Keep this list in sync with `extraSection` plus the rows in the "show more detail" click
        // handler. Both places must hide and show the same views.
        View[] sections = new View[] {extraSection, titleRow, footerRow};
        // Every status other than these three, including any unknown one, collapses the sections
        // and shows the "show more" label and arrow.
        if (!status.equals("shipped") && !status.equals("refunding") && !status.equals("refunded")) {
            for (View section : sections) {
                ViewAnimator.fadeOut(section);
            }
            showMoreDetailRow.textView.setText(showMoreDetailRow.showText);
            showMoreDetailRow.arrowImageView.setImageResource(R.drawable.ic_form_arrow_more);
        } else {
            for (View section : sections) {
                ViewAnimator.fadeIn(section);
            }
            showMoreDetailRow.textView.setText(showMoreDetailRow.hideText);
            showMoreDetailRow.arrowImageView.setImageResource(R.drawable.ic_form_arrow_hide);
        }
    }

    @Override
    public void closePage() {
        slideOutToFinish();
    }

    @Override
    public void setupClickListeners() {

        showMoreRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = progressInfo.status;
                // The view's current visibility is the only toggle state. Nothing else records
                // whether the section is open.
                if (detailSection.getVisibility() == View.VISIBLE) {
                    ViewAnimator.fadeOut(detailSection);
                    showMoreRow.textView.setText(showMoreRow.getShowText());
                    updateArrowIcon(status, showMoreRow.arrowImageView, false);
                } else {
                    ViewAnimator.fadeIn(detailSection);
                    showMoreRow.textView.setText(showMoreRow.getHideText());
                    updateArrowIcon(status, showMoreRow.arrowImageView, true);
                }
            }
        });

        showMoreDetailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = progressInfo.status;
                // Title and footer rows always follow `extraSection`. They open and close together
                // with it.
                View[] rows = new View[] {titleRow, footerRow};
                if (extraSection.getVisibility() == View.VISIBLE) {
                    ViewAnimator.fadeOut(extraSection);
                    for (View row : rows) {
                        ViewAnimator.fadeOut(row);
                    }
                    showMoreDetailRow.textView.setText(showMoreDetailRow.getShowText());
                    updateArrowIcon(status, showMoreDetailRow.arrowImageView, false);
                } else {
                    ViewAnimator.fadeIn(extraSection);
                    for (View row : rows) {
                        ViewAnimator.fadeIn(row);
                    }
                    showMoreDetailRow.textView.setText(showMoreDetailRow.getHideText());
                    updateArrowIcon(status, showMoreDetailRow.arrowImageView, true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog title is the status label joined directly to the established-delivery
                // text, with no separator.
                String title = getString(R.string.status)
                        + getString(R.string.order_status_established_delivery);
                String message = getString(R.string.order_dialog_desc_cancel);
                String ok = getString(R.string.button_ok);
                showYesNoDialog(title, message, ok, new BaseActivity.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                        // Confirming moves the order to "refunding". `DeliveryOrderCallback`
                        // receives the result of the status update.
                        String objectId = deliveryOrder.objectId;
                        getAnimationHelper().stopIndicator();
                        DeliveryHelper.updateOrderStatus(objectId, "refunding",
                                new DeliveryOrderCallback(NorladexDeliveryOrderDetailActivity.this));
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        courierPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(deliveryOrder.courierPhone);
            }
        });

        servicePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(deliveryOrder.servicePhone);
            }
        });
    }

    @Override
    public void updateStatusLabels() {
        statusRow.statusText.setText(progressInfo.statusLabel);

        // These are hidden for every status before the switch. No case below makes them visible
        // again.
        createdStep.container.setVisibility(View.GONE);
        finishedStep.icon.setVisibility(View.GONE);
        refundingStep.container.setVisibility(View.GONE);

        createdStep.label.setText(getResources().getString(R.string.status_created_order));
        handlingStep.label.setText(getResources().getString(R.string.status_order_handling));
        storeHandlingStep.label.setText(getResources().getString(R.string.status_store_handling));
        shippingStep.label.setText(getResources().getString(R.string.status_shipping));
        finishedStep.label.setText(getResources().getString(R.string.status_order_finished));
        refundingStep.label.setText(getResources().getString(R.string.order_status_refunding_delivery));
        refundedStep.label.setText(getResources().getString(R.string.status_order_refunded));

        new StringBuilder().append("orderProgress=").append(progressInfo.status).toString();
        // Only the listed statuses change the progress lines and steps. Any other value leaves
        // them as already laid out. "shipped" and "refunded" only hide lines and do not touch step
        // states.
        switch (progressInfo.status) {
            case "established": {
                ViewAnimator.fadeIn(topLine);
                ViewAnimator.fadeIn(bottomLine);
                createdStep.setCompleted();
                handlingStep.setInactive();
                storeHandlingStep.setInactive();
                shippingStep.setInactive();
                finishedStep.setInactive();
            } break;
            case "await":
            case "requestDelivery": {
                ViewAnimator.fadeIn(topLine);
                ViewAnimator.fadeIn(bottomLine);
                createdStep.setActive();
                handlingStep.setCompleted();
                storeHandlingStep.setInactive();
                shippingStep.setInactive();
                finishedStep.setInactive();
            } break;
            case "handling": {
                ViewAnimator.fadeIn(topLine);
                ViewAnimator.fadeIn(bottomLine);
                createdStep.setActive();
                handlingStep.setActive();
                storeHandlingStep.setCompleted();
                shippingStep.setInactive();
                finishedStep.setInactive();
            } break;
            case "shipping": {
                ViewAnimator.fadeIn(topLine);
                ViewAnimator.fadeIn(bottomLine);
                createdStep.setActive();
                handlingStep.setActive();
                storeHandlingStep.setActive();
                shippingStep.setCompleted();
                finishedStep.setInactive();
                // A courier latitude of exactly 0 means there is no position to show, so the map
                // is not updated.
                if (deliveryOrder.courierLat != 0d) {
                    courierMap.showCourierLocation(this);
                }
            } break;
            case "shipped": {
                ViewAnimator.fadeOut(topLine);
                ViewAnimator.fadeOut(bottomLine);
            } break;
            case "refunding": {
                ViewAnimator.fadeOut(topLine);
                ViewAnimator.fadeOut(bottomLine);
                ViewAnimator.fadeIn(refundingLine);
                refundingStep.setCompleted();
                refundedStep.setInactive();
            } break;
            case "refunded": {
                ViewAnimator.fadeOut(topLine);
                ViewAnimator.fadeOut(bottomLine);
                ViewAnimator.fadeOut(refundingLine);
            } break;
        }
    }

    @Override
    public void updateButtonVisibility() {

        // Each button's visibility follows one flag. The service phone button is tied to
        // `editable`, not to a phone-specific flag.
        int v = progressInfo.cancelable ? View.VISIBLE : View.GONE;
        cancelButton.setVisibility(v);

        v = progressInfo.courierAssigned ? View.VISIBLE : View.GONE;
        courierPhoneButton.setVisibility(v);

        v = progressInfo.editable ? View.VISIBLE : View.GONE;
        servicePhoneButton.setVisibility(v);

        feedbackText.setText(progressInfo.feedbackLabel);
        v = progressInfo.feedbackEnabled ? View.VISIBLE : View.GONE;
        feedbackText.setVisibility(v);

        // The arrow on the refund row appears only while `refunding` is set.
        v = progressInfo.refunding ? View.VISIBLE : View.GONE;
        refundRow.moreImageView.setVisibility(v);

        v = progressInfo.cardPayment ? View.VISIBLE : View.GONE;
        cardPaymentView.setVisibility(v);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }
}
