/*
 * An abstract base that fixes the callback's data type to a list of LocationAddress; it declares
 * nothing of its own.
 */
package app.delivery2;

import app.callback.OrderCallback2;

import com.norladex.toBuyStore.model.googleplace.LocationAddress;

import java.util.ArrayList;

public abstract class LocationAddressCallback implements OrderCallback2<ArrayList<LocationAddress>> {
}
