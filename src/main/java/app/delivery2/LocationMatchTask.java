/*
 * On a worker thread, picks the candidate address whose detail text is closest to the detail
 * stored in the shared DeliveryLocation, then applies it through mainHandler. For each candidate
 * it computes a weighted edit distance over tokens from client.tokenize. It keeps every candidate
 * with the smallest distance and picks one of them at random. The posted runnable copies
 * coordinates, city and area into callback.location, may split off floor-and-room text, and then
 * notifies the listener activity. The location is only read on the worker thread and only written
 * inside the posted runnable.
 */
package app.delivery2;

import android.util.Pair;

import com.norladex.toBuyStore.activity.ConsignmentOrder.SearchAddressActivity;
import com.norladex.toBuyStore.model.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.delivery.DeliveryLocationClient;
import com.norladex.toBuyStore.model.googleplace.LocationAddress;

import app.core.AppEnvironment;
import app.core.DebugLog;
import app.util.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocationMatchTask implements Runnable {

    public final AddressSearchCallback callback;
    /**
     * The raw list comes from AddressSearchCallback, and each element is cast to LocationAddress.
     */
    public final ArrayList addresses;

    public LocationMatchTask(AddressSearchCallback callback, ArrayList addresses) {
        this.callback = callback;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        DeliveryLocationClient client = callback.client;
        DeliveryLocation location = callback.location;

        ArrayList<LocationAddress> bestMatches = new ArrayList<>();
        ArrayList<Pair<LocationAddress, Integer>> distances = new ArrayList<>();
        String target = location.getAddressDetail();

        for (int i = 0; i < addresses.size(); i++) {
            LocationAddress address = (LocationAddress) addresses.get(i);
            String candidate = address.getAddressDetail();
            int distance;
            // Missing or empty text on one side costs the other side's full length. Candidate text
            // with no target gives candidate.length(), no candidate gives target.length(), and
            // both null gives 0.
            if (candidate != null || target != null) {
                if (candidate != null && candidate.length() != 0) {
                    if (target != null && target.length() != 0) {
                        // Weighted edit distance between the tokenized addresses
                        List<DeliveryLocationClient.Compare> candidateTokens = client.tokenize(candidate);
                        List<DeliveryLocationClient.Compare> targetTokens = client.tokenize(target);
                        // costs[row][col] is the cheapest way to turn the first row candidate
                        // tokens into the first col target tokens. The first row and column count
                        // one per token.
                        int[][] costs = new int[candidateTokens.size() + 1][targetTokens.size() + 1];
                        for (int row = 0; row <= candidateTokens.size(); row++) {
                            costs[row][0] = row;
                        }
                        for (int col = 0; col <= targetTokens.size(); col++) {
                            costs[0][col] = col;
                        }
                        for (int row = 1; row <= candidateTokens.size(); row++) {
                            for (int col = 1; col <= targetTokens.size(); col++) {
                                DeliveryLocationClient.Compare first = candidateTokens.get(row - 1);
                                DeliveryLocationClient.Compare second = targetTokens.get(col - 1);
                                // Substitution cost: equal value and type costs 0. Equal value
                                // with a different type, or unrelated tokens, cost both tokens'
                                // charClass. Two Integer tokens cost their numeric gap, so 12
                                // against 10 adds 2.
                                if (first.value == second.value) {
                                    if (first.type == second.type) {
                                        costs[row][col] = costs[row - 1][col - 1];
                                    } else {
                                        costs[row][col] = costs[row - 1][col - 1] + first.charClass + second.charClass;
                                    }
                                } else if (first.type == second.type
                                        && first.type == DeliveryLocationClient.Compare.TYPE.Integer) {
                                    costs[row][col] = costs[row - 1][col - 1] + Math.abs(first.value - second.value);
                                } else {
                                    costs[row][col] = costs[row - 1][col - 1] + first.charClass + second.charClass;
                                }
                                // The cell keeps the cheapest of three moves: substitution,
                                // inserting the target token at its charClass, or deleting the
                                // candidate token at its charClass.
                                costs[row][col] = Math.min(costs[row][col],
                                        Math.min(costs[row][col - 1] + second.charClass, costs[row - 1][col] + first.charClass));
                            }
                        }
                        // The bottom-right cell holds the distance for the whole candidate and
                        // target pair.
                        distance = costs[candidateTokens.size()][targetTokens.size()];
                    } else {
                        distance = candidate.length();
                    }
                } else if (target != null) {
                    distance = target.length();
                } else {
                    distance = 0;
                }
            } else {
                distance = 0;
            }
            distances.add(new Pair<>(address, Integer.valueOf(distance)));
        }

        // This is the smallest distance over all candidates. Every candidate at that distance is
        // kept, so ties survive to the next step.
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < distances.size(); i++) {
            int value = distances.get(i).second;
            if (minDistance > value) {
                minDistance = value;
            }
        }
        for (int i = 0; i < distances.size(); i++) {
            if (minDistance == distances.get(i).second.intValue()) {
                bestMatches.add(distances.get(i).first);
            }
        }

        // One tie is chosen at random, so equally close matches can differ between runs. The
        // modulo needs a non-empty list; AddressSearchCallback starts the task only after size() >
        // 0.
        final LocationAddress best = bestMatches.get(Math.abs(new Random().nextInt()) % bestMatches.size());

        // The fields are written inside the posted runnable, so the location and the activity are
        // touched from mainHandler's thread, not from this worker.
        AppEnvironment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DeliveryLocation loc = callback.location;
                loc.lat = best.lat;
                loc.lng = best.lng;
                loc.city = best.getNormalizedCity();
                callback.location.area = best.getNormalizedArea();

                // When the typed detail starts with the match and no floor or room is set, the text
                // after the match's length becomes addressFloorAndRoom: "Main Rd 10, 3F" with
                // "Main Rd 10" gives ", 3F". It is cut before addressDetail is replaced.
                if (callback.location.getAddressDetail().startsWith(best.getAddressDetail()) &&
                        best.getAddressDetail().length() > 0 &&
                        callback.location.addressFloorAndRoom.length() == 0) {
                    DeliveryLocation current = callback.location;
                    current.addressFloorAndRoom = current.getAddressDetail()
                            .substring(best.getAddressDetail().length());
                    callback.location.addressDetail = best.getAddressDetail();
                }

                // Without a listener, the location is still updated but nobody is notified. The
                // listener must be a SearchAddressActivity for the cast to succeed.
                if (callback.client.listener != null) {
                    DebugLog.log(RequestBuilder.newBuilder("fetchGeocode 0:")
                            .append(callback.location.getAddressDetail()).toString());
                    DeliveryLocationClient.Listener listener = callback.client.listener;
                    ((SearchAddressActivity) listener).onFetchGeocodeSuccess(callback.location);
                }
            }
        });
    }
}
