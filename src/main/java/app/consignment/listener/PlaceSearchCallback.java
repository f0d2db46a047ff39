package app.consignment.listener;

import com.google.android.gms.common.api.Status;
import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;

import g.f.a.b.f.l.h_2;
import g.f.a.b.f.l.i_2;

public class PlaceSearchCallback implements i_2 {
    public PlaceSearchCallback(SearchAddressActivity searchAddressActivity) {
    }

    @Override
    public void a(h_2 result) {
        // A result that is not a Status throws ClassCastException here.
        Status status = (Status) result;
    }
}
