/*
 * Sends an address built from a DeliveryLocation to geocoding, and splits strings into number and
 * character tokens. loadLocation joins city, area and detail, then passes the result to
 * DeliveryHelper.geocodeAddress with an AddressMatchListener. The two interfaces declare callbacks
 * for picking, confirming and returning a location. Their fields are public and are not assigned
 * anywhere in this class.
 */
package com.norladex.toBuyStore.model.customerPurchase.delivery;

import app.core.util.ApiClient;
import app.customerpurchase.geocode.AddressMatchListener;
import app.util.delivery.DeliveryHelper;

import java.util.ArrayList;
import java.util.List;

//透過地址定位
public class DeliveryLocationClient {
    public SelectionListener selectionListener;
    public ResultCallback resultCallback;

    public void loadLocation(final DeliveryLocation deliveryLocation) {
        String city = deliveryLocation.getCityAndArea();
        String address = deliveryLocation.addressDetail;
        // 串接城市跟詳細地址
        StringBuilder addressBuilder = new StringBuilder(city);
        addressBuilder.append(address);
        city = addressBuilder.toString();
        // The listener is built with this client and the original location, not only the joined
        // address string.
        AddressMatchListener addressMatchListener = new AddressMatchListener(this,deliveryLocation);
        DeliveryHelper.geocodeAddress(city, addressMatchListener);
    }

    public static class Compare {
        public int value;
        public TYPE type;
        public int charClass;

        public enum TYPE {
            Char,
            Integer;
        }
    }

    // 將字串拆成數字與字元的片段
    public final List<Compare> parseTokens(String string) {
        final List<Compare> tokens = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            final char currentChar = string.charAt(i);
            int charClass = charClass(currentChar);
            final Compare token = new Compare();
            if (charClass == 0) {
                int value = 0;
                for (;i < string.length(); i++) {
                    final char c = string.charAt(i);
                    charClass = charClass(c);
                    if (charClass != 0) {
                        // Steps back so the outer loop's i++ lands on the non-digit that ended the
                        // run instead of skipping it. A run reaching the end of the string exits
                        // both loops.
                        i--;
                        break;
                    }
                    value = value * 10 + (c - '0');
                }
                token.type = Compare.TYPE.Integer;
                token.value = value;
                // Class 3 lies outside the range 0 to 2 that charClass returns, so it marks
                // numeric tokens apart from single characters.
                token.charClass = 3;
            } else {
                token.type = Compare.TYPE.Char;
                token.value = currentChar;
                token.charClass = charClass;
            }
            tokens.add(token);
        }
        return tokens;
    }

    // 0: 數字, 1: 字母, 2: 其他
    public final int charClass(final char c) {
        if (c >= '0' && c <= '9') return 0;
        if (c >= 'A' && c <= 'Z') return 1;
        if (c >= 'a' && c <= 'z') return 1;
        return 2;
    }

    public interface SelectionListener {
        void onLocationPicked(DeliveryLocation deliveryLocation);
        void onLocationConfirmed(DeliveryLocation deliveryLocation, Boolean isSelectionAutoFix, ApiClient.ApiResult result);
    }

    public interface ResultCallback {
        void onLocationResult(DeliveryLocation res);
    }
}
