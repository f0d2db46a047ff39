/*
 * Abstract OrderCallback2 base that fixes the result type to a list of LocationAddress and adds
 * nothing else.
 */
package app.customerpurchase.geocode;

import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationAddress;

import app.callback.OrderCallback2;

import java.util.ArrayList;

public abstract class GeocodeResultHolder implements OrderCallback2<ArrayList<LocationAddress>> { }
