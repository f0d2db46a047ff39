/*
 * Play services ResultCallback for a Status on the address search page; it ignores the result and
 * does not keep the activity passed in.
 */
package app.consignment.listener;

import com.google.android.gms.common.api.Status;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;

import com.google.android.gms.common.api.ResultCallback;

public class PlaceSearchCallback implements ResultCallback<Status> {
    public PlaceSearchCallback(SearchAddressActivity searchAddressActivity) {
    }

    @Override
    public void onResult(Status result) {
    }
}
