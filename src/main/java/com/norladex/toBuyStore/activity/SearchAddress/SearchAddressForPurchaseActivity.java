/*
 * Decides what happens to a location picked in DeliveryLocationFragment, based on fromSource and
 * showHistory. In the buy-check flow the location goes to deliveryClient's result callback. In the
 * select-location flow with history shown, it becomes the current location, is added to history
 * and is returned. Every other case opens the edit-address screen, each branch with its own fixed
 * code. An address counts as valid only if it contains one specific character, and a confirmation
 * callback always reports the address as not valid.
 */
package com.norladex.toBuyStore.activity.SearchAddress;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;

import app.address.picker.DeliveryLocationFragment;
import app.core.util.ApiClient;
import app.delivery3.DeliveryLocationHistory;
import app.net.http.PrefsHelper;
import app.core.DebugLog;

public class SearchAddressForPurchaseActivity extends DeliveryLocationFragment {


    @Override
    public void onLocationPicked(DeliveryLocation deliveryLocation) {

        // Clears the submitting flag before branching, so another pick can be handled.
        isSubmitting.set(false);
        getAnimationHelper().showLoading();
        if (fromSource.equals("FROM_DELIVERY_BUY_CHECK")) {
            showToast(deliveryLocation.getFullAddress(Boolean.TRUE));
            DebugLog.log("BUYCHECK: " + deliveryLocation.lat + "," + deliveryLocation.lng);
            // The buy-check flow neither touches history nor opens the edit screen.
            deliveryClient.resultCallback.onLocationResult(deliveryLocation);

        } else {
            if (fromSource.equals("FROM_SELECT_LOCATION")) {
                if (showHistory) {
                    DeliveryLocationHistory history = DeliveryLocationHistory.getInstance();
                    history.currentLocation = deliveryLocation;
                    history.saveCurrentLocation(mContext);

                    DeliveryLocationHistory.getInstance().addToHistory(deliveryLocation, Boolean.TRUE);
                    DeliveryLocationHistory.getInstance().saveHistory(mContext);
                    // getInstance is called before the static editor is used; the version
                    // preference is then set to 1 and committed synchronously.
                    PrefsHelper.getInstance(getApplicationContext());
                    PrefsHelper.editor.putInt("PREF_LOCATION_VERSION", 1);
                    PrefsHelper.editor.commit();

                    returnLocation(deliveryLocation);
                } else {
                    // Each branch passes its own fixed code: 52 here, 54 when the source is not
                    // select-location, and 53 in onLocationResult.
                    openEditAddress(deliveryLocation, fromSource, 52);
                }
            } else {
                openEditAddress(deliveryLocation, fromSource, 54);

            }
        }

        getAnimationHelper().hideLoading();
        getAnimationHelper().hideLoading();
    }


    @Override
    public void onLocationResult(DeliveryLocation deliveryLocation) {


        if (showHistory) {
            returnLocation(deliveryLocation);
        } else {


            openEditAddress(deliveryLocation, fromSource, 53);
        }
    }

    @Override
    public void onLocationConfirmed(DeliveryLocation clickedLocation, Boolean confirmedLocation, ApiClient.ApiResult apiResult) {

        isSubmitting.set(false);
        showToast(R.string.address_not_valid);
        getAnimationHelper().hideLoading();

    }

    @Override
    public boolean isValidAddress(String address) {
        // A null address would throw here; an address without this one character is rejected.
        return address.contains("\u865f");
    }
}
