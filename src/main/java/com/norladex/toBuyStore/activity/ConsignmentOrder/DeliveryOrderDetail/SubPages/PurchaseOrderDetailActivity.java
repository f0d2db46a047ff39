/*
 * Shows the detail screen for a consignment purchase order on top of the shared delivery order
 * detail activity. While the activity is alive it listens on the event bus and reloads the order
 * when a FlagPair with firstFlag set arrives. prepareHeader binds the price views,
 * refillStatusSection turns displayModel.status and the order's dispatch status into progress-step
 * states, panel fades, price text and a set of visibility flags, and refillPaymentSection then
 * applies those flags to the action buttons. So prepareHeader must run before refillStatusSection,
 * and refillStatusSection before refillPaymentSection. Cancelling, calling the store and leaving
 * an unfinished order all go through confirmation dialogs first.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder.DeliveryOrderDetail.SubPages;

import de.greenrobot.event.EventBus;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.view.TitleRow;

import app.util.delivery.DeliveryHelper;
import app.delivery.order.detail.DeliveryOrderDetailActivity;
import app.delivery.order.detail.callbacks.CancelOrderCallback;
import app.delivery.order.detail.callbacks.CancelOrderClickListener;
import app.delivery.order.detail.callbacks.LocateReceiverClickListener;
import app.ui.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogActionClickListener;
import app.ui.dialog.DialogDismissClickListener;
import app.ui.dialog.PurchaseValueNoticeDialog;
import app.state.FlagPair;
import app.ui.AnalyticsTracker;
import app.ui.ViewAnimator;
import app.common.util.OrderUtils;
import app.core.DebugLog;
import app.net.http.DateUtils;

public class PurchaseOrderDetailActivity extends DeliveryOrderDetailActivity {

	/**
	 * Price views bound by prepareHeader from platformDeliveryOrderContainer; they stay null until
	 * it runs, and refillStatusSection writes to them.
	 */
	public TextView checkedProductPriceTextView;
	public TextView purchaseProductPriceTextView;
	public TextView purchasePriceTextView;
	public TextView finalPriceTextView2;

	public String orderDispatchStatus;
	/**
	 * Button and section visibility flags: refillStatusSection writes them and
	 * refillPaymentSection reads them, so they carry state between the two calls.
	 */
	public Boolean cancelVisible = false;
	public boolean callButtonVisible = false;
	public Boolean callCourierVisible = false;
	public Boolean lineButtonVisible = false;
	public Boolean chatButtonVisible = false;
	public Boolean sectionVisible = false;
	public String statusText = "";
	/**
	 * Consignment product value of the order, used as the base of the final price
	 * (consignmentValue minus shipmentNum).
	 */
	public int consignmentValue = 0;
	/**
	 * Holds "--" for statuses where no purchase amount is shown (handling, refunding, cancelled,
	 * refunded) and a formatted amount for shipping and shipped.
	 */
	public String purchaseAmountText = "";
	public String consignmentValueText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; without it the bus would keep this activity
		// after destruction and keep delivering events to it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Event bus handler found by method name and parameter type; a FlagPair whose firstFlag is
	 * false is ignored.
	 */
	public void onEvent(FlagPair flagPair) {
		if (flagPair.firstFlag)
			loadOrder();
	}

	@Override
	public void setupListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title combines the status label with the first progress step's current text,
				// which refillStatusSection sets to the courier-search string.
				String titleCancel = getString(R.string.status) + createOrderView.progressTextView.getText().toString();
				String subTitleCancel = getString(R.string.order_dialog_desc_cancel);
				String btnOk = getString(R.string.button_ok);
				showYesNoDialog(titleCancel, subTitleCancel, btnOk, new BaseActivity.ConfirmCallback() {

					@Override
					public void onNegativeClick() {
					}

					@Override
					public void onPositiveClick() {
						// Only the positive answer cancels: it shows the loading state, then
						// requests status "cancelled" and hands this activity to
						// CancelOrderCallback for the result; the negative answer does nothing.
						String objectId = order.objectId;
						getAnimationHelper().showLoading();
						DeliveryHelper.updateOrderStatus(objectId, "cancelled", new CancelOrderCallback(PurchaseOrderDetailActivity.this));
					}
				});
			}
		});
		// Made visible here, but refillPaymentSection later sets its final visibility from
		// callButtonVisible.
		callStoreButton.setVisibility(View.VISIBLE);
		callStoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCallDialog();
			}
		});
		callDeliveryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads order.courierPhone at click time, so it dials the courier of the currently
				// loaded order.
				dial(order.courierPhone);
			}
		});
		callServiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl("https://shop-pages.example/lineMsgRedirect.html?group=");
			}
		});

	}

	@Override
	public void onNavigateBack() {
		// Leaves directly only when the order is cancelled or a courier has accepted; otherwise
		// the confirm dialog is shown with hideCancel false, so its ok button finishes the
		// activity and its cancel button keeps the page.
		String orderStatus = order.status;
		if (orderStatus.equals("cancelled") || order.getEffectiveDispatchStatus().equals("accepted")) {
			slideOutToFinish();
		} else {
			showConfirmDialog(false, getString(R.string.leave_purchase_order_title), getString(R.string.leave_purchase_order_msg), getString(R.string.stay_purchase_page), getString(R.string.leave_purchase_page));
		}
	}

	@Override
	public void prepareHeader() {
		// Swaps the generic purchase-price container for the platform delivery container; the
		// price views are looked up inside that container, not in the whole layout.
		purchasePriceContainer.setVisibility(View.GONE);
		platformDeliveryOrderContainer.setVisibility(View.VISIBLE);

		TitleRow checkedProductPriceTitleRow = (TitleRow) platformDeliveryOrderContainer.findViewById(R.id.checkedProductPriceTitleRow);
		checkedProductPriceTextView = (TextView) platformDeliveryOrderContainer.findViewById(R.id.checkedProductPriceTextView);
		TitleRow purchaseProductPriceTitleRow = (TitleRow) platformDeliveryOrderContainer.findViewById(R.id.purchaseProductPriceTitleRow);
		TitleRow purchasePriceTitleRow = (TitleRow) platformDeliveryOrderContainer.findViewById(R.id.purchasePriceTitleRow);
		TitleRow finalPriceTitleRow = (TitleRow) platformDeliveryOrderContainer.findViewById(R.id.finalPriceTitleRow);

		purchaseProductPriceTextView = (TextView) platformDeliveryOrderContainer.findViewById(R.id.purchaseProductPriceTextView);
		purchasePriceTextView = (TextView) platformDeliveryOrderContainer.findViewById(R.id.purchasePriceTextView);
		finalPriceTextView2 = (TextView) platformDeliveryOrderContainer.findViewById(R.id.finalPriceTextView);
	}

	/**
	 * Opens the given string as a URI with ACTION_VIEW, so whichever installed app handles that
	 * URI receives it.
	 */
	private void openUrl(String lineTeamKey) {
		Uri uri;
		uri = Uri.parse(lineTeamKey);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	@Override
	public void refillStatusSection() {

		// Hides the connector lines and courier layouts that do not apply to this order type, then
		// relabels each progress step for courier delivery.
		createOrderView.progressLineImageView.setVisibility(View.GONE);
		orderFinishedView.progressCourierLayout.setVisibility(View.GONE);
		orderReturningView.progressLineImageView.setVisibility(View.GONE);

		createOrderView.progressTextView.setText(getResources().getString(R.string.search_courier));
		orderHandlingView.progressTextView.setText(getResources().getString(R.string.courier_handling));
		shippingView.progressTextView.setText(getResources().getString(R.string.courier_shipping));
		storeHandlingView.setVisibility(View.GONE);
		storeHandlingView.progressCourierLayout.setVisibility(View.GONE);
		orderFinishedView.progressTextView.setText(getResources().getString(R.string.status_order_finished));
		orderReturningView.progressTextView.setText(getResources().getString(R.string.order_status_refunding_delivery));
		orderRefundedView.progressTextView.setText(getResources().getString(R.string.status_order_refunded));

		// Seeds the flags from displayModel; of the status cases below only handling overrides
		// them, every other status keeps these values.
		cancelVisible = displayModel.cancelable;
		callButtonVisible = false;
		callCourierVisible = displayModel.courierAssigned;
		lineButtonVisible = displayModel.editable;
		chatButtonVisible = false;
		sectionVisible = displayModel.refunding;

		DebugLog.logMessage("orderProgress=" + displayModel.status);

		// Two-step mapping: the status string picks an index, and an unknown status leaves -1,
		// which falls to the default branch; the shared text and price code after the switch still
		// runs with whatever statusText and consignmentValue already hold.
		int orderProgressButton = -1;

		switch (displayModel.status) {

		case "handling":
			orderProgressButton = 0;
			break;

		case "shipping":
			orderProgressButton = 1;
			break;

		case "shipped":
			orderProgressButton = 2;
			break;

		case "refunding":
			orderProgressButton = 3;
			break;

		case "cancelled":
			orderProgressButton = 4;
			break;

		case "refunded":
			orderProgressButton = 5;
			break;

		default:
			break;

		}

		switch (orderProgressButton) {

		case 0:
			// Handling: creation done, handling in progress; the dispatch status below may rewind
			// this to the courier-search step.
			createOrderView.showDoneState();
			orderHandlingView.showDoingState();
			shippingView.showNormalState();
			orderFinishedView.showNormalState();

			// Forces cancel visible and all other buttons and the refund section hidden while a
			// courier is being found or is handling.
			cancelVisible = true;
			callButtonVisible = false;
			callCourierVisible = false;
			lineButtonVisible = false;
			chatButtonVisible = false;
			sectionVisible = false;

			orderDispatchStatus = order.getEffectiveDispatchStatus();
			DebugLog.logMessage("orderDispatchStatusButton=" + orderDispatchStatus);

			// Same pattern as above: dispatch string to index, -1 for unknown values, which
			// changes no views.
			int orderDispatchStatusButton = -1;

			switch (orderDispatchStatus) {

			case "notAssign":
				orderDispatchStatusButton = 0;
				break;

			case "assigned":
				orderDispatchStatusButton = 1;
				break;

			case "accepted":
				orderDispatchStatusButton = 2;
				break;

			case "rejected":
				orderDispatchStatusButton = 3;
				break;

			default:
				break;

			}

			switch (orderDispatchStatusButton) {

			// notAssign and assigned take identical branches: show the courier search container
			// and dialog and mark the first step as in progress again.
			case 0:
				ViewAnimator.fadeOut(orderDoingLinearLayout);
				ViewAnimator.fadeIn(searchCourierContainer);
				ViewAnimator.fadeIn(expectedTimeRelativeLayout);
				showCourierSearchDialog();
				createOrderView.showDoingState();
				orderHandlingView.showNormalState();
				shippingView.showNormalState();
				orderFinishedView.showNormalState();
				statusText = getResources().getString(R.string.search_courier);
				consignmentValue = order.consignmentProductValue;
				break;

			case 1:
				ViewAnimator.fadeOut(orderDoingLinearLayout);
				ViewAnimator.fadeIn(searchCourierContainer);
				ViewAnimator.fadeIn(expectedTimeRelativeLayout);
				showCourierSearchDialog();
				createOrderView.showDoingState();
				orderHandlingView.showNormalState();
				shippingView.showNormalState();
				orderFinishedView.showNormalState();
				statusText = getResources().getString(R.string.search_courier);
				consignmentValue = order.consignmentProductValue;
				break;

			// Accepted: a courier has taken the order, so the search container fades out and the
			// courier call button is shown.
			case 2:
				ViewAnimator.fadeIn(orderDoingLinearLayout);
				ViewAnimator.fadeOut(searchCourierContainer);
				ViewAnimator.fadeIn(expectedTimeRelativeLayout);
				callCourierVisible = true;
				cancelVisible = true;
				lineButtonVisible = false;
				chatButtonVisible = false;
				sectionVisible = false;
				statusText = getResources().getString(R.string.courier_handling);
				break;

			// Rejected: uses displayModel's own label and shows the courier search dialog again,
			// with the first step marked done.
			case 3:
				statusText = displayModel.statusLabel;
				showCourierSearchDialog();
				ViewAnimator.fadeIn(orderDoingLinearLayout);
				ViewAnimator.fadeIn(expectedTimeRelativeLayout);
				createOrderView.showDoneState();
				orderHandlingView.showNormalState();
				shippingView.showNormalState();
				orderFinishedView.showNormalState();
				break;

			default:
				break;

			}

			// Runs after every dispatch branch, so the consignment text is always set and the
			// purchase amount is always "--" in the handling state.
			consignmentValue = order.consignmentProductValue;
			consignmentValueText = String.valueOf(consignmentValue);
			purchaseAmountText = "--";

			String timeAfterOrder = getString(R.string.courier_handing_time);
			timeAfterOrder = String.format(timeAfterOrder, String.valueOf(order.shipmentNum));
			break;

		case 1:
			statusText = getResources().getString(R.string.courier_shipping);
			ViewAnimator.fadeIn(expectedTimeRelativeLayout);
			ViewAnimator.fadeIn(orderDoingLinearLayout);
			ViewAnimator.fadeOut(searchCourierContainer);
			createOrderView.showDoneState();
			orderHandlingView.showDoneState();
			shippingView.showDoingState();
			orderFinishedView.showNormalState();
			// Expected time is formatted with a zero offset in time-only format.
			String arrivalTime = DateUtils.formatWithOffset(order.expectedTime, 0L, DateUtils.timeOnlyFormat);
			String showTime = getString(R.string.time_as_soon_as_possible);
			showTime = String.format(showTime, arrivalTime);
			consignmentValue = order.consignmentProductValue;
			// A courier latitude of 0 is treated as no known position, so the map is only
			// requested when one exists; this activity is passed as the map-ready callback.
			if (order.courierLat != 0) {
				courierMap.getMapAsync(this);
			}
			consignmentValueText = String.valueOf(order.consignmentProductValue);
			purchaseAmountText = DeliveryHelper.formatNtDollarSpaced(order.purchaseProductAmount);
			break;

		case 2:
			statusText = displayModel.statusLabel;
			ViewAnimator.fadeOut(orderDoingLinearLayout);
			ViewAnimator.fadeOut(searchCourierContainer);
			ViewAnimator.fadeOut(expectedTimeRelativeLayout);
			consignmentValueText = String.valueOf(order.consignmentProductValue);
			purchaseAmountText = DeliveryHelper.formatNtDollarSpaced(order.purchaseProductAmount);
			consignmentValue = order.consignmentProductValue;
			break;

		case 3:
			statusText = displayModel.statusLabel;
			ViewAnimator.fadeOut(orderDoingLinearLayout);
			ViewAnimator.fadeOut(expectedTimeRelativeLayout);
			// Refunding: the returning step is in progress and the refunded step is pending; the
			// refund panel fades in.
			ViewAnimator.fadeIn(orderRefundedLinearLayout);
			ViewAnimator.fadeOut(searchCourierContainer);
			orderReturningView.showDoingState();
			orderRefundedView.showNormalState();
			consignmentValue = order.consignmentProductValue;
			consignmentValueText = String.valueOf(consignmentValue);
			purchaseAmountText = "--";
			break;

		case 4:
		// Cancelled and refunded share one branch that hides every progress panel and shows only
		// the final status text and prices.
		case 5:
			consignmentValue = order.consignmentProductValue;
			statusText = displayModel.statusLabel;
			ViewAnimator.fadeOut(orderDoingLinearLayout);
			ViewAnimator.fadeOut(expectedTimeRelativeLayout);
			ViewAnimator.fadeOut(orderRefundedLinearLayout);
			ViewAnimator.fadeOut(searchCourierContainer);
			consignmentValueText = String.valueOf(order.consignmentProductValue);
			purchaseAmountText = "--";
			break;

		default:
			break;

		}

		statusRow.detailTextView.setText(statusText);

		String startLocationTitleText = getResources().getString(R.string.start_location);
		// Formatting with an empty argument fills the string's placeholder, leaving just the
		// title; showCourierSearchDialog formats the same string with the store name.
		startLocationTitleText = String.format(startLocationTitleText, "");
		storeAddressRow.titleTextView.setText(startLocationTitleText);
		storeAddressRow.detailTextView.setText(order.deliveryStore.name);

		String arrivalTitleText = getResources().getString(R.string.arrival_location);
		arrivalTitleText = String.format(arrivalTitleText, "");
		addressRow.titleTextView.setText(arrivalTitleText);
		addressRow.detailTextView.setText(order.receiver.address);

		// Consignment value is shown as a plain integer string, while the other price rows go
		// through formatNtDollarSpaced.
		purchaseProductPriceTextView.setText(consignmentValueText);

		checkedProductPriceTextView.setText(purchaseAmountText);

		// The delivery fee is shown negated; for shipmentNum 80 this row shows -80, and with
		// consignmentValue 500 the final row shows 500 - 80 = 420.
		int deliveryFeeAmount = order.shipmentNum;
		deliveryFeeAmount = 0 - deliveryFeeAmount;
		String finalPriceText = DeliveryHelper.formatNtDollarSpaced(deliveryFeeAmount);
		purchasePriceTextView.setText(finalPriceText);

		int finalPriceNum = consignmentValue - order.shipmentNum;
		String finalPriceText2 = DeliveryHelper.formatNtDollarSpaced(finalPriceNum);
		finalPriceTextView2.setText(finalPriceText2);

	}

	@Override
	public void refillCourierSection() {
		// The courier section is hidden, and the detail container is always given the "shipped"
		// state whatever the order status.
		orderDetailContainer.setVisibility(View.GONE);
		orderDetailContainer.applyState("shipped", showAllDetailLinearLayout);
	}

	@Override
	public void refillPaymentSection() {
		// Applies the flags written by refillStatusSection; called before it, it would apply the
		// defaults or the previous order's values.
		cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
		callStoreButton.setVisibility(callButtonVisible ? View.VISIBLE : View.GONE);
		callDeliveryButton.setVisibility(callCourierVisible ? View.VISIBLE : View.GONE);
		callServiceButton.setVisibility(lineButtonVisible ? View.VISIBLE : View.GONE);
		gotoFeedbackButton.setText(displayModel.feedbackLabel);
		gotoFeedbackButton.setVisibility(chatButtonVisible ? View.VISIBLE : View.GONE);// hide
																						// app
																						// chat
		cancelContentRow.container.setVisibility(sectionVisible ? View.VISIBLE : View.GONE);
		// The already-paid row is shown only for card payment.
		alreadyPayTitleRow.setVisibility(displayModel.cardPayment ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.logMessage("requestCode=" + requestCode + "/" + "resultCode=" + resultCode);
	}

	/**
	 * Logs the analytics event, then asks for confirmation; the dial action reads the store's
	 * first phone again when it runs rather than reusing number.
	 */
	public final void showCallDialog() {
		OrderUtils.logContentClick(PurchaseOrderDetailActivity.this, AnalyticsTracker.storeDetailSmsCallEvent);
		String number = order.deliveryStore.getFirstPhone();
		Runnable callAction = new Runnable() {
			@Override
			public void run() {
				dial(order.deliveryStore.getFirstPhone());
			}
		};
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.title = getString(R.string.call_phone);
		dialog.message = String.format(getString(R.string.call_phone_dialog_msg), number);
		dialog.okClickListener = new DialogActionClickListener(callAction, dialog);
		dialog.cancelClickListener = new DialogDismissClickListener(dialog);
		dialog.show();
	}

	/**
	 * With hideCancel true it is a one-button notice whose ok only dismisses; with false, ok
	 * dismisses and finishes the activity, while cancel only dismisses.
	 */
	public void showConfirmDialog(final boolean hideCancel, String title, String message, String cancel, String ok) {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.title = (title);
		dialog.message = (message);
		dialog.cancelText = cancel;
		dialog.okText = ok;
		if (hideCancel) {
			dialog.hideCancelAndDivider();
		}
		dialog.okClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (!hideCancel) {
					finish();
				}
			}
		};
		dialog.cancelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		};
		dialog.show();

	}

	/**
	 * Called from refillStatusSection for notAssign, assigned and rejected, so each refill in
	 * those states opens it again. When order.isFinished is true it shows the courier-busy dialog
	 * with options to cancel the order or search again; otherwise it shows a one-button searching
	 * notice that includes shipmentNum.
	 */
	public void showCourierSearchDialog() {
		DebugLog.logMessage("isFinished==" + String.valueOf(order.isFinished));
		if (order.isFinished) {
			final PurchaseValueNoticeDialog dialog = new PurchaseValueNoticeDialog(this);
			dialog.productPriceVisibility = View.GONE;
			dialog.titleText = getString(R.string.courier_busy_title);
			dialog.shipmentTimeText = getString(R.string.courier_busy_msg);
			dialog.pickUpPriceText = String.format(getString(R.string.pick_up_product_price), order.shipmentNum);
			dialog.pickUpAddressText = String.format(getString(R.string.start_location), order.deliveryStore.name);
			dialog.sendToAddressText = String.format(getResources().getString(R.string.end_location), order.receiver.address);
			dialog.nextTimeText = getResources().getString(R.string.search_courier_again);
			dialog.gotoNextPageText = getResources().getString(R.string.cancel_my_consignment_order);
			dialog.gotoNextPageClickListener = new CancelOrderClickListener(this, dialog);
			dialog.nextTimeClickListener = new LocateReceiverClickListener(this, dialog);
			dialog.show();
		} else {
			String title = getString(R.string.searching_courier);
			String msg = String.format(getString(R.string.search_courier_msg), order.shipmentNum);
			showConfirmDialog(true, title, msg, "", getResources().getString(R.string.btn_got_it));
		}
	}
}
