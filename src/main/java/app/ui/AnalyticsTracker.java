/*
 * Collects analytics screen names, the click events on those screens, and the helpers that report
 * them. Each TrackingEvent pairs a screen name with an action name, and logEvent hands such an
 * event to OrderUtils.logContentClick. The click helpers build a Bundle and pass the action
 * "click", a content id and a fixed content type to OrderUtils.logSelectContent. The class's own
 * logSelectContent instead posts a select_content event straight to Firebase Analytics.
 * updateUserId tags crash reports with the logged-in user's id.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norladex.toBuyStore.model.user.LoginUser;

import app.common.util.OrderUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AnalyticsTracker {
    //checkout
    public static String checkoutDetailPage = "checkout_detail";
    /**
     * These screen names are the first argument of the TrackingEvent constants below.
     */
    public static String selectReceiverPage = "select_receiver";
    public static String addNewReceiverPage = "add_new_receiver";

    // select_receive_address
    public static String selectReceiveAddressPage = "select_receive_address";
    public static String selectReceiveFloorPage = "select_receive_floor";
    public static String selectReceiveAddressMapPage = "select_receive_address_map";
    /**
     * This name, selectReceiveAddressPage and selectReceiverAddressPage are three distinct
     * strings, so events logged under one are not grouped with the others.
     */
    public static String selectReciverAddressPage = "select_reciver_address";

    //store detail
    public static String storeDetailPage = "store_detail";
    //post
    public static String popupPostPage = "popup_post";
    public static String selectReceiverAddressPage = "select_receiver_address";
    public static String selectReceiverFloorPage = "select_receiver_floor";


    // select_receive_address_map event
    public static TrackingEvent sramCloseEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressMapPage, "sram_close_btn_click", "", 0L);
    /**
     * Each constant is built once when the class loads and is shared by every caller. Its fields
     * are public and mutable, so changing one affects every use.
     */
    public static TrackingEvent sramLocatorEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressMapPage, "sram_locator_btn_click", "", 0L);
    public static TrackingEvent sramEditorAddressEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressMapPage, "sram_editor_address_btn_click", "", 0L);
    public static TrackingEvent sramNextEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressMapPage, "sram_next_btn_click", "", 0L);
    public static TrackingEvent sramBackToGpsEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressMapPage, "sram_backToGps", "", 0L);

    // select_receive_floor event
    public static TrackingEvent srfCloseEvent = new TrackingEvent(AnalyticsTracker.selectReceiveFloorPage, "srf_close_btn_click", "", 0L);
    public static TrackingEvent srfDetailInputEvent = new TrackingEvent(AnalyticsTracker.selectReceiveFloorPage, "srf_detail_input_click", "", 0L);
    public static TrackingEvent srfDetailSubmitEvent = new TrackingEvent(AnalyticsTracker.selectReceiveFloorPage, "srf_detail_submit_click", "", 0L);

    // checkout event
    public static TrackingEvent checkoutEvent = new TrackingEvent(AnalyticsTracker.checkoutDetailPage, "checkout_btn_click", "", 0L);
    public static TrackingEvent selectReceiverEvent = new TrackingEvent(AnalyticsTracker.checkoutDetailPage, "select_receiver_btn_click", "", 0L);
    public static TrackingEvent receiverPhoneInputEvent = new TrackingEvent(AnalyticsTracker.checkoutDetailPage, "receiver_phone_input_click", "", 0L);
    public static TrackingEvent receiverNameInputEvent = new TrackingEvent(AnalyticsTracker.checkoutDetailPage, "receiver_name_input_click", "", 0L);
    public static TrackingEvent orderCancelEvent = new TrackingEvent(AnalyticsTracker.checkoutDetailPage, "order_cancel_btn_click", "", 0L);
    public static TrackingEvent orderConfirmEvent = new TrackingEvent(AnalyticsTracker.checkoutDetailPage, "order_confirm_btn_click", "", 0L);
    /**
     * Filed under addNewReceiverPage although it sits with the checkout events, and its action
     * name carries no page prefix.
     */
    public static TrackingEvent newReceiverConfirmEvent = new TrackingEvent(AnalyticsTracker.addNewReceiverPage, "confirm_btn_click", "", 0L);

    // select_receiver event
    public static TrackingEvent editReceiverEvent = new TrackingEvent(AnalyticsTracker.selectReceiverPage, "edit_receiver_btn_click", "", 0L);
    public static TrackingEvent editReceiverDoneEvent = new TrackingEvent(AnalyticsTracker.selectReceiverPage, "edit_receiver_done_btn_click", "", 0L);
    public static TrackingEvent addReceiverEvent = new TrackingEvent(AnalyticsTracker.selectReceiverPage, "add_receiver_btn_click", "", 0L);
    public static TrackingEvent receiverSelectedEvent = new TrackingEvent(AnalyticsTracker.selectReceiverPage, "receiver_selected", "", 0L);

    // select_receive_address event

    public static TrackingEvent addressInputEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressPage, "address_input_click", "", 0L);
    public static TrackingEvent sraCloseEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressPage, "sra_close_btn_click", "", 0L);
    public static TrackingEvent sraAddressInputEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressPage, "sra_address_input_click", "", 0L);
    public static TrackingEvent sraMapEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressPage, "sra_map_btn_click", "", 0L);

    //select_receive_address_map
    public static TrackingEvent addressMapNextEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressMapPage, "next_btn_click", "", 0L);
    /**
     * Filed under selectReceiveAddressPage, while addressMapNextEvent just above is filed under
     * the map page.
     */
    public static TrackingEvent addressLocatorEvent = new TrackingEvent(AnalyticsTracker.selectReceiveAddressPage, "locator_btn_click", "", 0L);

    /**
     * These floor-page events have no srf_ prefix, so they are logged separately from
     * srfDetailInputEvent and srfDetailSubmitEvent.
     */
    public static TrackingEvent floorDetailInputEvent = new TrackingEvent(AnalyticsTracker.selectReceiveFloorPage, "detail_input_click", "", 0L);
    public static TrackingEvent floorSubmitEvent = new TrackingEvent(AnalyticsTracker.selectReceiveFloorPage, "submit_click", "", 0L);

    public static TrackingEvent storeDetailSmsCallEvent = new TrackingEvent(AnalyticsTracker.storeDetailPage, "sd_sms_call_btn_click", "", 0L);
    public static TrackingEvent popupPostOkEvent = new TrackingEvent(AnalyticsTracker.popupPostPage, "popup_post_ok_btn_click", "", 0L);

    /**
     * The returned instance is discarded; the logging helpers fetch it again by context.
     */
    public static void initAnalytics(final Application application) {
        FirebaseAnalytics.getInstance(application);
    }

    public static void updateUserId() {
        // Does nothing for a logged-out user, so nothing is cleared here.
        if (LoginUser.instance.isLoggedIn()) {
            String userObjectId = LoginUser.instance.me.userObjectId;
            FirebaseCrashlytics.getInstance().setUserId(userObjectId);
        }
    }

    /**
     * Both the screen name and the action name reach OrderUtils through the event object.
     */
    public static void logEvent(final Context context, final TrackingEvent event) {
        OrderUtils.logContentClick(context, event);
    }

    public static void logClickEvent(Context context, String contentId, String searchTerm) {
        // Any exception from building or sending the event is printed and swallowed, so it does
        // not propagate to the click handler that called this.
        try {
            Bundle params = new Bundle();
            String action = "click";
            // The content type here is a fixed escaped string literal, the same on every call.
            OrderUtils.logSelectContent(context, action, contentId, "\u5e97\u5df2\u63a5", params);
        } catch  (Exception ex ) {
            ex.printStackTrace( );
        }
    }
    /**
     * Unlike the other click helpers, the Bundle carries item_name and the content id is fixed to
     * popup_post_list_click. The Bundle is also built outside the try block.
     */
    public static void logPopupPostListClick(Context context, String itemName) {
        String action = "click";
        Bundle params = new Bundle( );
        params.putString("item_name", itemName);
        try {
            OrderUtils.logSelectContent(context, action, "popup_post_list_click", "popup_post", params);
        } catch  (Exception ex ) {
            ex.printStackTrace( );
        }
    }

    /**
     * Reports the caller's content id under the content type "printing".
     */
    public static void logPrintClick(Context context, String contentId, String searchTerm) {
        try {
            Bundle params = new Bundle();
            String action = "click";
            OrderUtils.logSelectContent(context, action, contentId, "printing", params);
        } catch  (Exception ex ) {
            ex.printStackTrace( );
        }
    }

    /**
     * Same pattern as logClickEvent; only the fixed content type literal differs.
     */
    public static void logAddProductClick(Context context, String contentId, String searchTerm) {
        try {
            Bundle params = new Bundle();
            String action = "click";
            OrderUtils.logSelectContent(context, action, contentId, "\u65b0\u589e\u5546\u54c1", params);
        } catch  (Exception ex ) {
            ex.printStackTrace( );
        }
    }

    public static void logUploadPhotoClick(Context context, String contentId, String searchTerm) {
        try {
            Bundle params = new Bundle();
            String action = "click";
            OrderUtils.logSelectContent(context, action, contentId, "\u4e0a\u50b3\u5546\u54c1\u7167\u7247", params);
        } catch  (Exception ex ) {
            ex.printStackTrace( );
        }
    }
    /**
     * Logs with content_type always "page" and the given actionName as action_name. There is no
     * try block here, so failures reach the caller.
     */
    public static void logSelectContent(Context context,String actionName) {
        Bundle params = new Bundle();
        String contentType = "page";
        params.putString("action_name", actionName);
        params.putString("content_type", contentType);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", params);
    }

    /**
     * Names one screen/action pair: the constructor keeps category as screenName and action as
     * actionName.
     */
    public static class TrackingEvent {
        public String screenName;
        public String actionName;

        public TrackingEvent(String category, String action, String label, Long value) {
            this.screenName = category;
            this.actionName = action;
        }
    }
}
