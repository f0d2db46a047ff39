/*
 * Collects a consignment order's pick-up date and time and its product price, checks the times
 * against the store's service hours, and shows the fee rules fetched for the store before handing
 * everything to BuycheckActivity. Startup runs as a chain: onCreate calls the four setup hooks,
 * refillValues loads the max-hours constant, its callback loads the closing tolerance, and that
 * callback computes default times and requests the fee scheme over HTTP. The fields pickUpTime,
 * expectedTime, currentTime and cutoffTime are shared by every time check, so callers refresh the
 * cutoff window before building hints or statuses. Listeners built with this activity in
 * configLayout handle date, time, price and next-button input.
 */
package com.norladex.toBuyStore.activity.ConsignmentOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.delivery.DeliveryRegion;
import com.norladex.toBuyStore.model.delivery.ServiceTime;
import com.norladex.toBuyStore.model.order.consignmentFee.ConsignmentFee;
import com.norladex.toBuyStore.model.order.consignmentFee.PercentageProgram;
import com.norladex.toBuyStore.model.store.DeliveryStore;
import com.norladex.toBuyStore.model.store.OwnedStore;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.consignment.listener.ConsignmentDateClickListener;
import app.consignment.listener.ConsignmentFeeTimeLoader;
import app.consignment.listener.ConsignmentTimeClickListener;
import app.consignment.listener.NoOpDialogListener;
import app.consignment.listener.PriceClickListener;
import app.shared.core.activity.consignment.ProductPriceTextWatcher;
import app.ui.base.BaseActivity;
import app.core.util.ApiClient;
import app.callback.OrderCallback2;
import app.delivery2.ArrearsInfo;
import app.delivery2.ConsignmentFeeLoader;
import app.delivery2.DeliveryUtils;
import app.order.api.model.PromotionRule;
import app.order.api.model.PromotionSchedule;
import app.common.util.OrderUtils;
import app.cache.CacheEntry;
import app.cache.PageCache;
import app.shared.core.ui.picker.PickerManager;
import app.net.http.DateUtils;
import app.net.http.HttpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ConsignmentFeeActivity extends BaseActivity {
    /**
     * Request code for BuycheckActivity; onActivityResult matches on it to close this screen once
     * the check screen reports RESULT_OK.
     */
    private static final int REQ_CODE_CHECK = 1;
    public RelativeLayout alertContainer;
    public EditText productPriceEditText;
    public TextView receiveDateTextView;
    public TextView pickUpTimeTextView;
    public TextView alertTextView;
    public TextView consignmentFeeLimitTextView;
    public TextView consignmentFeeCalTextView;
    public TextView productAmountUpperLimitTextView;
    public TextView percentageProgramTextView;
    public Button nextButton;
    public ScrollView scrollView;
    public DeliveryStore deliveryStore;
    public String landmarkId;
    public ArrayList<ServiceTime> serviceTimes;
    /**
     * Starts as an empty region so the not-service-day lookups have an object even when the intent
     * carries no extras; initValues replaces it.
     */
    public DeliveryRegion deliveryRegion = new DeliveryRegion();
    public int serviceOffset = 0;
    /**
     * Hours ahead of now that still count as selectable; updateCutoffTime adds this to the clock,
     * and applyMaxExpectedHour overwrites the default 12 with the cached value when that load
     * succeeds.
     */
    public int maxExpectedHours = 12;
    /**
     * Replaced by the cached closing tolerance in refreshExpectedTime when that load succeeds.
     */
    public int closingToleranceMinutes = 15;
    /**
     * Divisor in calculateExpectedTime, also passed to the store when asking for selectable slots.
     */
    public int minutesPerHour = 60;
    /**
     * Lower bound, in minutes, for how far after now the default pick-up time falls.
     */
    public int minimumGapMinutes = 15;
    /**
     * Both stay null until refreshExpectedTime runs; updateServiceTimeHint opens the error dialog
     * if handed a null date.
     */
    public Date expectedTime = null;
    public Date pickUpTime = null;
    public Date currentTime = new Date();
    public Date cutoffTime = new Date();
    /**
     * Minutes added to the pick-up time to get the expected arrival; a 14:00 pick-up gives 14:20.
     */
    public int deliveryMinutes = 20;
    /**
     * Null until the fee request succeeds; showPriceInfo returns early while it is null.
     */
    public ConsignmentFee consignmentFee = null;

    @Override
    public int getLayout() {
        return R.layout.activity_delivery_price;
    }

    @Override
    public void initValues() {
        mContext = this;
        // Any failure while reading extras is printed and swallowed, leaving the field defaults in
        // place.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The store comes from the OwnedStore singleton rather than from the intent, and
                // is only assigned when extras exist.
                deliveryStore = OwnedStore.instance.myStore;
                deliveryRegion = (DeliveryRegion) bundle.getSerializable("EXTRA_REGION");
                // calculateExpectedTime reads the gap table through deliveryStore.currentRegion,
                // so the region has to be attached to the store here.
                deliveryStore.currentRegion = deliveryRegion;
                landmarkId = bundle.getString("EXTRA_LANDMARK_ID", "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Loads a cached constant and hands the result to a ConsignmentFeeTimeLoader constructed
        // with this activity.
        PageCache.getInstance().load("TOBUYSTORE_CONSIGNMENTVER1_CONSTANT", false, new ConsignmentFeeTimeLoader(this));
    }

    @Override
    public void configLayout() {
        scrollView = this.findViewById(R.id.scrollView);
        alertContainer = this.findViewById(R.id.alertContainer);
        receiveDateTextView = this.findViewById(R.id.receiveDateTextView);
        pickUpTimeTextView = this.findViewById(R.id.pickUpTimeTextView);
        productPriceEditText = this.findViewById(R.id.productPriceEditText);
        TextView priceResultTextView = this.findViewById(R.id.priceResultTextView);
        alertTextView = this.findViewById(R.id.alertTextView);
        nextButton = this.findViewById(R.id.nextButton);
        consignmentFeeLimitTextView=this.findViewById(R.id.consignmentFeeLimitTextView);
        consignmentFeeCalTextView=this.findViewById(R.id.consignmentFeeCalTextView);
        productAmountUpperLimitTextView=this.findViewById(R.id.productAmountUpperLimitTextView);
        percentageProgramTextView=this.findViewById(R.id.percentageProgramTextView);
        pickUpTimeTextView.setOnClickListener(new ConsignmentDateClickListener(this));
        receiveDateTextView.setOnClickListener(new ConsignmentTimeClickListener(this));
        productPriceEditText.addTextChangedListener(new ProductPriceTextWatcher(this));
        nextButton.setOnClickListener(new PriceClickListener(this));
    }

    @Override
    public void configureAppBar() {

        getToolBar().setTitle("");
        getToolBar().setNavigationIcon(R.drawable.btn_top_back_selector);
        setToolBarTitle(getString(R.string.consignment_title));
    }

    @Override
    public void refillValues() {
        // First link of the startup chain; each load starts only in the previous one's callback,
        // so later steps see the values set by earlier ones.
        PageCache.getInstance().load("TOBUY_MAX_EXPECTED_HOUR", false, this::applyMaxExpectedHour);
    }

    /**
     * On a failed load the default 12 hours is kept; the chain still continues to the tolerance
     * load.
     */
    public void applyMaxExpectedHour(boolean success, CacheEntry cacheEntry, ApiClient.ApiResult apiResult) {
        if (success) {
            maxExpectedHours = (Integer) cacheEntry.value;
        }
        // Chained only after the max hours are known, because refreshExpectedTime builds the
        // cutoff window from them.
        PageCache.getInstance().load("TOBUY_ORDER_CLOSING_TOLERANCE_MINUTES", false, this::refreshExpectedTime);
        getAnimationHelper().hideLoading();
    }

    public void refreshExpectedTime(boolean success, CacheEntry cacheEntry, ApiClient.ApiResult apiResult) {
        getAnimationHelper().hideLoading();
        if (success) {
            closingToleranceMinutes = (Integer) cacheEntry.value;
        }
        // The cutoff must be refreshed before the hint and status checks, since getServiceTimes
        // clips slots to the currentTime..cutoffTime window.
        updateCutoffTime();
        pickUpTime = calculateExpectedTime();
        // Calls calculateExpectedTime again, so the arrival is that default plus deliveryMinutes;
        // when the 15-minute floor applies this is now plus 35 minutes.
        expectedTime = DateUtils.addMinutes(calculateExpectedTime(), deliveryMinutes);
        receiveDateTextView.setText(DateUtils.formatDayLabel(pickUpTime));
        pickUpTimeTextView.setText(DateUtils.formatTime(pickUpTime));
        updateServiceTimeHint(deliveryStore, expectedTime);
        checkTimeStatus(expectedTime, pickUpTime);
        // Loading stays visible until the fee callback in loadConsignmentFee hides it.
        getAnimationHelper().showLoading();
        loadConsignmentFee();
    }

    /**
     * Fetches the store's fee scheme; success stores it and renders the price rules, failure opens
     * the time error dialog, and loading is hidden in both cases.
     */
    private void loadConsignmentFee() {
        String consignmentFeeId = deliveryStore.consignmentFeeId;
        OrderCallback2<ConsignmentFee> callback = (success, consignmentFee, apiResult) -> {
            if (success) {
                this.consignmentFee = consignmentFee;
                showPriceInfo();
            } else {
                showTimeErrorDialog();
            }
            getAnimationHelper().hideLoading();
        };
        HashMap<String, String> params = new HashMap<>();
        // The login token travels as an Authorization header through this map.
        params.put("Authorization", LoginUser.instance.token);
        JSONObject paramObject = new JSONObject();
        // The store's consignmentFeeId fills the :shipmentId placeholder of the request path.
        String url = (ApiClient.baseUrl + "toBuyShipments/:shipmentId").replace(":shipmentId", consignmentFeeId);
        HttpClient.request(url, paramObject, params, new ConsignmentFeeLoader(callback));
    }

    /**
     * Rebuilds the alert box for the given date: either a no-service message quoting
     * maxExpectedHours, or the day's slot ranges plus a delivery-minutes note. A null store or
     * date skips the box and opens the error dialog instead.
     */
    public final void updateServiceTimeHint(DeliveryStore deliveryStore, Date date) {
        if (deliveryStore != null && date != null) {
            Boolean isNotServiceDate = DeliveryUtils.containsSameDate(date, deliveryRegion.notServiceIn);
            // Today's date gets a fixed label; any other day uses the month-day format.
            String dateLabel = DateUtils.isToday(date) ? "今天" : DateUtils.monthDayFormat.format(date);
            // Also stored in the serviceTimes field for later reads.
            serviceTimes = getServiceTimes(deliveryStore, date);
            String alertContent;
            // A date listed in notServiceIn, or one whose slots all fall outside the now..cutoff
            // window, gets the no-service text.
            if (isNotServiceDate || serviceTimes.size() == 0) {
                alertContent = dateLabel + getString(R.string.no_service_hour_today, Integer.valueOf(maxExpectedHours));
            } else {
                String serviceHounrsText = dateLabel + getString(R.string.pick_up_time) + " ： ";
                ArrayList<String> times = new ArrayList<>();
                for (int i = 0; i < serviceTimes.size(); i++) {
                    ServiceTime serviceTime = serviceTimes.get(i);
                    // Each slot's time list holds its start at index 0 and its end at index 1.
                    Date startTime = serviceTime.time.get(0);
                    Date endTime = serviceTime.time.get(1);
                    String timeText = DateUtils.timeOnlyFormat.format(startTime) + " - " + DateUtils.timeOnlyFormat.format(endTime);
                    times.add(timeText);
                }
                // Sorted as strings, so the order follows the formatted text rather than the Date
                // values.
                Collections.sort(times);
                String timesText = "";
                // Ranges are joined with three spaces and nothing after the last, so two slots
                // give "A   B".
                for (int i = 0; i < times.size(); i++) {
                    timesText += times.get(i);
                    if (i < times.size() - 1) {
                        timesText += "   ";
                    }
                }
                serviceHounrsText += timesText;
                serviceHounrsText += "\n" + getString(R.string.need_n_minutes_to_delivery, deliveryMinutes);
                alertContent = serviceHounrsText;
            }
            alertTextView.setText(alertContent);
            alertContainer.setVisibility(View.VISIBLE);
            return;
        }
        showTimeErrorDialog();
    }

    /**
     * Posting defers the scroll until pending layout has run, so alertContainer.getTop() holds a
     * measured position.
     */
    public void scrollToAlert() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, alertContainer.getTop());
            }
        });
    }

    /**
     * Renders the fee rules of the fetched scheme into four text views, showing or hiding each one
     * per mode and per limit.
     */
    public final void showPriceInfo() {
        if (consignmentFee == null) {
            return;
        }
        int shipmentNumUnderLimit = 0;
        int productAmountUpperLimit = 0;
        int shipmentNumUpperLimit = 0;
        // percentageCommission reads its limits from percentageProgram; every other mode picks a
        // promotion rule according to pickUpTime.
        switch (consignmentFee.valuationMode) {
            case percentageCommission:
                PercentageProgram pp=consignmentFee.percentageProgram;
                shipmentNumUnderLimit=pp.shipmentNumUnderLimit;
                productAmountUpperLimit=pp.productAmountUpperLimit;
                shipmentNumUpperLimit=pp.shipmentNumUpperLimit;

                consignmentFeeCalTextView.setVisibility(View.GONE);
                consignmentFeeLimitTextView.setVisibility(View.VISIBLE);
                productAmountUpperLimitTextView.setVisibility(View.VISIBLE);
                percentageProgramTextView.setVisibility(View.VISIBLE);

                String themeColorHex = OrderUtils.getThemeColorHex(this, R.attr.colorMain);
                // Limit text variant: both limits nonzero gives the range text, only the lower
                // gives without_upper, only the upper gives without_base, and both zero hides the
                // line; a lower of 3 with upper 0 shows without_upper with 3.
                if (shipmentNumUnderLimit != 0 && shipmentNumUpperLimit != 0) {
                    setHtmlText(R.string.consignment_price_info_shipment_limit_both, new Object[]{themeColorHex, shipmentNumUnderLimit, shipmentNumUpperLimit}, consignmentFeeLimitTextView);
                } else if (shipmentNumUnderLimit != 0) {
                    setHtmlText(R.string.consignment_price_info_shipment_limit_without_upper, new Object[]{themeColorHex, shipmentNumUnderLimit}, consignmentFeeLimitTextView);
                } else if (shipmentNumUpperLimit != 0) {
                    setHtmlText(R.string.consignment_price_info_shipment_limit_without_base, new Object[]{themeColorHex, shipmentNumUpperLimit}, consignmentFeeLimitTextView);
                } else {
                    consignmentFeeLimitTextView.setVisibility(View.GONE);
                }

                // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 10.0
                // shows as "10%", 12.5 as "12.5%", 3.333 as "3.33%".
                String percentStr = new DecimalFormat("#.##").format(pp.percent) + "%";
                setHtmlText(R.string.consignment_price_info_percentage_program,new Object[]{themeColorHex ,percentStr},percentageProgramTextView);

                // A product amount limit of zero or below hides its line.
                if (productAmountUpperLimit > 0) {
                    setHtmlText(R.string.consignment_price_info_product_amount_upper_limit, new Object[]{themeColorHex,productAmountUpperLimit}, productAmountUpperLimitTextView);
                } else {
                    productAmountUpperLimitTextView.setVisibility(View.GONE);
                }
                break;
            default:
                // use the interval setting that covers the pick-up time, else the default setting
                PromotionRule promotionRule = null;
                // The first interval whose window, after being applied to pickUpTime, contains
                // pickUpTime wins; later matches are not examined.
                for (PromotionSchedule interval : consignmentFee.intervalSettings) {
                    ServiceTime serviceTime = DeliveryUtils.createServiceTime(interval.startTime, interval.endTime);
                    DeliveryUtils.applyDateToServiceTimes(serviceTime.time, pickUpTime);
                    if (DeliveryUtils.isDateInServiceTime(pickUpTime, serviceTime)) {
                        promotionRule = interval;
                        break;
                    }
                }
                if (promotionRule == null) {
                    // No match, including an empty interval list, falls back to the scheme's
                    // defaultSetting.
                    promotionRule = consignmentFee.defaultSetting;
                }
                shipmentNumUnderLimit = promotionRule.shipmentNumUnderLimit;
                productAmountUpperLimit = promotionRule.productAmountUpperLimit;
                shipmentNumUpperLimit = promotionRule.shipmentNumUpperLimit;
                percentageProgramTextView.setVisibility(View.GONE);
                consignmentFeeLimitTextView.setVisibility(View.VISIBLE);
                consignmentFeeCalTextView.setVisibility(View.VISIBLE);
                productAmountUpperLimitTextView.setVisibility(View.VISIBLE);

                String themeColor = OrderUtils.getThemeColorHex(this, R.attr.colorMain);
                // Same three-way limit choice as the percentage branch, fed from the chosen
                // promotion rule.
                if (shipmentNumUnderLimit != 0 && shipmentNumUpperLimit != 0) {
                    setHtmlText(R.string.consignment_price_info_shipment_limit_both, new Object[]{themeColor,shipmentNumUnderLimit, shipmentNumUpperLimit}, consignmentFeeLimitTextView);
                } else if (shipmentNumUnderLimit != 0) {
                    setHtmlText(R.string.consignment_price_info_shipment_limit_without_upper, new Object[]{themeColor,shipmentNumUnderLimit}, consignmentFeeLimitTextView);
                } else if (shipmentNumUpperLimit != 0) {
                    setHtmlText(R.string.consignment_price_info_shipment_limit_without_base, new Object[]{themeColor,shipmentNumUpperLimit}, consignmentFeeLimitTextView);
                } else {
                    consignmentFeeLimitTextView.setVisibility(View.GONE);
                }

                // The fee line shows the rule's value and conditionValue, with the theme color as
                // the first argument.
                setHtmlText(R.string.consignment_price_info, new Object[]{themeColor,promotionRule.value, promotionRule.conditionValue}, consignmentFeeCalTextView);
                if (productAmountUpperLimit > 0) {
                    setHtmlText(R.string.consignment_price_info_product_amount_upper_limit, new Object[]{themeColor, productAmountUpperLimit}, productAmountUpperLimitTextView);
                } else {
                    productAmountUpperLimitTextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Formats the resource with the arguments, then parses the result as HTML so markup in the
     * strings, such as the theme color hex, takes effect.
     */
    private void setHtmlText(int resId, Object[] args, TextView textView) {
        textView.setText(Html.fromHtml(getString(resId, args)));
    }

    /**
     * onNegativeClick finishes the activity; onPositiveClick leaves the screen open.
     */
    public final void showTimeErrorDialog() {
        showConfirmDialog(getString(R.string.remind), getString(R.string.remind_time_check_error), getString(R.string.button_ok), new ConfirmCallback() {
            @Override
            public void onNegativeClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
            }
        });
    }

    /**
     * Applies a newly picked day to both times through copyDatePart, then refreshes the cutoff
     * before the hint so the window is current; neither the status colors nor the price rules are
     * redrawn here.
     */
    public void setReceiveDate(Date date) {
        receiveDateTextView.setText(DateUtils.formatDayLabel(date));
        expectedTime = DateUtils.copyDatePart(date, expectedTime);
        pickUpTime = DateUtils.copyDatePart(date, pickUpTime);
        updateCutoffTime();
        updateServiceTimeHint(deliveryStore, expectedTime);
    }

    /**
     * Applies a newly picked time to pickUpTime; the price rules are redrawn because the interval
     * rule is chosen by pickUpTime, while the hint is still built from expectedTime.
     */
    public void setPickUpDate(Date date) {
        pickUpTime = DateUtils.copyDatePart(pickUpTime, date);
        pickUpTimeTextView.setText(DateUtils.timeOnlyFormat.format(pickUpTime));
        updateCutoffTime();
        updateServiceTimeHint(deliveryStore, expectedTime);
        showPriceInfo();
    }

    /**
     * Refreshes the window, rebuilds the hint, then maps the time status to a result: 0 gives the
     * active button look and true, any other status shows the matching toast, greys the button and
     * returns false.
     */
    public static boolean validateInput(ConsignmentFeeActivity activity) {
        activity.updateCutoffTime();
        activity.updateServiceTimeHint(activity.deliveryStore, activity.expectedTime);
        int timeStatus = activity.checkTimeStatus(activity.expectedTime, activity.pickUpTime);
        boolean isOK = true;
        switch (timeStatus) {
            case 0: // times are valid
                activity.updateNextButton(activity.productPriceEditText.getText(), true);
                isOK = true;
                break;
            case 1: // not a service day
                activity.showToast(activity.getString(R.string.consignment_order_expected_date_invalid));
                isOK = false;
                break;
            case 3: // expected arrival time not accepted
                activity.showToast(activity.getString(R.string.consignment_order_expected_arrival_time_invalid, activity.deliveryMinutes));
                isOK = false;
                break;
            case 2: // pick-up time outside the service hours
                activity.showToast(activity.getString(R.string.consignment_order_pick_up_time_invalid));
                isOK = false;
                break;
            default:
                activity.showToast(activity.getString(R.string.consignment_order_time_invalid));
                isOK = false;
        }
        if (!isOK) {
            activity.updateNextButton(activity.productPriceEditText.getText(), false);
        }
        return isOK;
    }

    /**
     * Delegates with updateExpectedTime true, so a valid pick-up time also recomputes
     * expectedTime.
     */
    public static int checkPickUpTimeStatus(ConsignmentFeeActivity activity, Date expectedTime, Date pickUpTime) {
        return activity.checkTimeStatusAndColor(pickUpTime, true);
    }

    public final int checkTimeStatus(Date expectedTime, Date pickUpTime) {
        // With true passed, a valid date returns 0 and rewrites expectedTime as a side effect.
        int status = checkTimeStatusAndColor(pickUpTime, true);
        return status;
    }

    /**
     * Status codes: 1 when the date is a non-service day or has no slots (date text warned), 2
     * when the date lies outside every slot (time text warned), 0 when valid with
     * updateExpectedTime true, 3 when valid but updateExpectedTime is false. Both texts are reset
     * to the main color first so an earlier warning clears.
     */
    public final int checkTimeStatusAndColor(Date date, boolean updateExpectedTime) {
        ArrayList<ServiceTime> serviceTimes = getServiceTimes(deliveryStore, date);
        Boolean isNotServiceDate = DeliveryUtils.containsSameDate(date, deliveryRegion.notServiceIn);
        int warningColor = OrderUtils.getThemeColor(this, R.attr.colorWarning);
        int textColor = OrderUtils.getThemeColor(this, R.attr.colorMain);
        receiveDateTextView.setTextColor(textColor);
        pickUpTimeTextView.setTextColor(textColor);
        if (isNotServiceDate || serviceTimes.size() == 0) {
            receiveDateTextView.setTextColor(warningColor);
            updateNextButton(productPriceEditText.getText(), false);
            // not a service day
            return 1;
        } else if (!DeliveryUtils.isDateInAnyServiceTime(date, serviceTimes)) {
            pickUpTimeTextView.setTextColor(warningColor);
            updateNextButton(productPriceEditText.getText(), false);
            // pick-up time outside the service hours
            return 2;
        } else {
            if (updateExpectedTime) {
                // A 14:00 date with 20 delivery minutes gives 14:20, merged into expectedTime
                // through copyDatePart.
                Date ept = DateUtils.addMinutes(date, deliveryMinutes);
                expectedTime = DateUtils.copyDatePart(expectedTime, ept);
                updateNextButton(productPriceEditText.getText(), true);
                return 0;
            }
            updateNextButton(productPriceEditText.getText(), false);
            return 3;
        }
    }

    /**
     * The window runs from now to now plus maxExpectedHours; with 12 hours, a call at 10:00 sets
     * the cutoff to 22:00.
     */
    public final void updateCutoffTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, maxExpectedHours);
        cutoffTime = cal.getTime();
        currentTime = new Date();
    }

    /**
     * Both lookups pass the current time and the region's expectedGaps, so they normally give the
     * same value m; the offset is ceil(m*m/60) minutes, floored at minimumGapMinutes. For m=40:
     * 1600/60 is 26.67, rounded up to 27, so now+27; for m=30 the result is 15; a negative m
     * becomes 0 and gives the 15-minute floor.
     */
    public Date calculateExpectedTime() {
        int timeSegmentWeight = DeliveryUtils.getPriceForTime(new Date(), deliveryStore.currentRegion.expectedGaps);
        if (timeSegmentWeight < 0) {
            timeSegmentWeight = 0;
        }

        int minutes = DeliveryUtils.getPriceForTime(new Date(), deliveryStore.currentRegion.expectedGaps);
        if (minutes < 0) {
            minutes = 0;
        }

        int opening = DateUtils.ceilToInt((double) (timeSegmentWeight * minutes) / minutesPerHour);
        return DateUtils.addMinutes(new Date(), Math.max(opening, minimumGapMinutes));
    }

    public ArrayList<ServiceTime> getServiceTimes(DeliveryStore deliveryStore, Date date) {
        ArrayList<ServiceTime> specialServiceTime = DeliveryUtils.createServiceTimeList(currentTime, cutoffTime);
        // The store's slots for the date come out of a map under this key; the cast expects an
        // ArrayList stored there.
        ArrayList<ServiceTime> selectableServiceTimesFromCurrentTime = (ArrayList<ServiceTime>) deliveryStore.getSelectableServiceTimes(date, minutesPerHour, minimumGapMinutes).get("SELECTABLE_SERVICE_TIMES_FROM_CURRENT_TIME");
        // Intersected with the now..cutoff window, which is why callers run updateCutoffTime
        // before this.
        ArrayList<ServiceTime> storeServiceTimeList = DeliveryUtils.intersectServiceTimes(selectableServiceTimesFromCurrentTime, specialServiceTime, false);
        return storeServiceTimeList;
    }

    /**
     * Only the background changes: an empty price shows grey even when the times are valid; the
     * enabled state is not touched here.
     */
    public final void updateNextButton(CharSequence charSequence, boolean isOK) {
        if (charSequence.length() > 0 && isOK) {
            //fee >0 符合送達時間與預計時間
            nextButton.setBackgroundResource(R.drawable.btn_main_round_selector);
        } else {
            nextButton.setBackgroundResource(R.color.btn_gray_bg);
        }
    }

    /**
     * Callback of the arrears check: success reads the first entry, so the list must not be empty,
     * and starts BuycheckActivity with the price, fee, region and both times; failure shows the
     * server message in a dialog.
     */
    public void goToBuyCheck(boolean isSuccess, ArrayList<ArrearsInfo> arrearsInfoList, ApiClient.ApiResult apiResult) {
        getAnimationHelper().hideLoading();
        if (isSuccess) {
            ArrearsInfo arrearsInfo = arrearsInfoList.get(0);
            Intent intent = new Intent(this, BuycheckActivity.class);
            intent.putExtra("EXTRA_LANDMARK_ID", landmarkId);
            // The price field must hold a whole number within int range for parseInt to succeed.
            intent.putExtra("EXTRA_PRODUCT_PRICE", Integer.parseInt(productPriceEditText.getText().toString()));
            intent.putExtra("EXTRA_CONSIGNMENT_FEE", arrearsInfo.value);
            intent.putExtra("EXTRA_REGION", deliveryRegion);
            intent.putExtra("EXTRA_EXPECTED_TIME", expectedTime);
            intent.putExtra("EXTRA_PICK_UP_TIME", pickUpTime);
            intent.putExtra("EXTRA_IS_CONSIGNMENT_FEE_IN_ARREARS", arrearsInfo.isConsignmentFeeInArrears);
            intent.putExtra("EXTRA_IS_PRODUCT_FEE_IN_ARREARS", arrearsInfo.isProductFeeInArrears);
            startActivityForResult(intent, REQ_CODE_CHECK);
        } else {
            showConfirmDialog(getString(R.string.dialog_hint), apiResult.message, getString(R.string.button_ok), new NoOpDialogListener(this));
        }
    }

    @Override
    public void slideOutToFinish() {
        // Resets the shared picker before the animated finish.
        PickerManager.getInstance().reset();
        super.slideOutToFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_CHECK:
                // An OK from the check screen is passed up and this screen closes; otherwise the
                // times are checked again, since the clock has moved while the check screen was
                // open.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    checkTimeStatus(expectedTime, pickUpTime);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configLayout has to run before refillValues, because the callbacks chained from it write
        // to the views looked up there.
        initValues();
        configLayout();
        configureAppBar();
        refillValues();

    }

    @Override
    public void onBackPressed() {
        PickerManager.getInstance().reset();
        slideOutToFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // This case has no break, so after finishing, the item still reaches
            // super.onOptionsItemSelected.
            case android.R.id.home:
                hideKeyboard();
                slideOutToFinish();
        }
        return super.onOptionsItemSelected(item);
    }

}
