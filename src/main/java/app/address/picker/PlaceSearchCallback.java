/*
 * Receives place search results for a query and stores them in the fragment and its adapter. It
 * then chains a prediction search for the same query and refreshes the empty state.
 */
package app.address.picker;

import com.google.android.libraries.places.api.model.PlaceTypes;

import app.callback.OrderCallback2;
import app.core.util.ApiClient;
import app.location.search.PlacePredictionFetcher;

import java.util.List;

public class PlaceSearchCallback implements OrderCallback2 {
  public final DeliveryLocationFragment presenter;
  public final String query;

  public PlaceSearchCallback(DeliveryLocationFragment presenter, String query) {
    this.presenter = presenter;
    this.query = query;
  }

  // places result callback
  @Override public void onResult(boolean success, Object result, ApiClient.ApiResult apiResult) {
    List data = (List) result;
    // On failure the old list stays, but the prediction search still runs with the same query.
    if (success) {
      presenter.locations = data;
      presenter.adapter.places = data;
      presenter.adapter.notifyDataSetChanged();
    }

    // then get prediction
    PlacePredictionFetcher.findPredictions(
        presenter,
        query,
        PlacePredictionFetcher.TAIWAN_BOUNDS,
        PlaceTypes.ESTABLISHMENT,
        presenter.loadCallback);

    presenter.updateEmptyState();
  }
}
