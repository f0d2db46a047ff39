/*
 * Background job that scores each geocoded LocationAddress against the customer's typed address
 * detail with a weighted, token-based edit distance, keeps all addresses sharing the lowest score
 * and picks one at random. On the main thread it then writes the chosen coordinates, city and area
 * into the owner's DeliveryLocation, moves leftover text after a matching prefix into floor and
 * room, and notifies the client's selection listener. AddressMatchListener starts it on its own
 * thread only when the address list is nonempty.
 */
package app.customerpurchase.geocode;

import android.util.Pair;

import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocation;
import com.norladex.toBuyStore.model.customerPurchase.delivery.DeliveryLocationClient;
import com.norladex.toBuyStore.model.customerPurchase.googleplace.LocationAddress;

import app.core.AppEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A runnable class for using a Levenshtein distance algorithm
 * to find a match between the customer input and addresses
 * from Google.
 */

public class AddressMatchTask implements Runnable {

    public final AddressMatchListener owner;
    /**
     * Raw list of LocationAddress objects, cast element by element below.
     */
    public final ArrayList addresses;

    public AddressMatchTask(AddressMatchListener owner, ArrayList addresses) {
        super();

        this.owner     = owner;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        // find all matched address with smallest score
        DeliveryLocationClient client = owner.client;
        DeliveryLocation location = owner.location;

        // search using levenshtein algorithm
        ArrayList<LocationAddress> matchedAddresses = new ArrayList<LocationAddress>();
        {
            // get a score for each address and find matched address with minimum score
            int intLd;
            // Starts at the largest int so the first score always becomes the minimum.
            int minDist = Integer.MAX_VALUE;
            ArrayList<Pair<LocationAddress, Integer>> ansArray = new ArrayList<Pair<
                    LocationAddress, Integer>>();
            String inputDetail = location.addressDetail;

            for (int k = 0; k < addresses.size(); k++) {
                LocationAddress l = ((LocationAddress) addresses.get(k));
                String addrText = l.getAddressDetail();
                // Both texts null count as a perfect match with score 0.
                if (addrText == null && inputDetail == null) {
                    ansArray.add(new Pair<LocationAddress, Integer>(l, 0));
                    continue;
                }
                // An empty or null address scores the input's character length; e.g. input "12
                // Main St" scores 10.
                if (null == addrText || 0 == addrText.length()) {
                    intLd = (null != inputDetail) ? inputDetail.length() : 0;
                    ansArray.add(new Pair<LocationAddress, Integer>(l, intLd));
                    continue;
                }
                // An empty input scores the address's character length; addrText is non-null and
                // non-empty here because the check above would have continued otherwise.
                if (null == inputDetail || 0 == inputDetail.length()) {
                    intLd = (null != addrText) ? addrText.length() : 0;
                    ansArray.add(new Pair<LocationAddress, Integer>(l, intLd));
                    continue;
                }

                {
                    // parse both texts into tokens
                    List<DeliveryLocationClient.Compare> toks1 = client.parseTokens(
                            addrText),
                            toks2 = client.parseTokens(inputDetail);

                    // levenshtein algorithm over the tokens
                    {
                        int i, j, len1 = toks1.size(), len2 = toks2.size();
                        // dp[i][j] is the cheapest cost to turn the first i address tokens into
                        // the first j input tokens.
                        int[][] dp = new int[len1 + 1][len2 + 1];
                        // Border cells count one per token, while inner steps below cost the
                        // token's charClass.
                        for (i = 0; i <= len1; i++) dp[i][0] = i;
                        for (j = 0; j <= len2; j++) dp[0][j] = j;
                        for (i = 1; i <= len1; i++)
                            for (j = 1; j <= len2; j++) {
                                int iread = i - 1;
                                int jread = j - 1;
                                DeliveryLocationClient.Compare c1 = toks1.get(iread);
                                DeliveryLocationClient.Compare c2 = toks2.get(jread);
                                int val1 = c1.charClass;
                                int val2 = c2.charClass;
                                // Equal value and type costs nothing; two Integer tokens with
                                // different values cost their difference, e.g. 12 against 15 costs
                                // 3; any other mismatch costs both charClass values. Taking the
                                // minimum with deleting or inserting a token then keeps the
                                // cheapest path.
                                if (c1.value == c2.value)
                                    if (c1.type == c2.type) dp[i][j] = dp[iread][jread];
                                    else dp[i][j] = dp[iread][jread] + val1 + val2;
                                else if (c1.type == c2.type && c1.type == DeliveryLocationClient.Compare.TYPE.Integer)
                                    dp[i][j] = dp[iread][jread] + Math.abs(c1.value - c2.value);
                                else dp[i][j] = dp[iread][jread] + val1 + val2;
                                // consider to be replace/insert/delete
                                dp[i][j] = Math.min(dp[i][j],
                                        Math.min(dp[i][jread] + val2, dp[iread][j] + val1));
                            }
                        intLd = dp[len1][len2];
                    }
                }

                ansArray.add(new Pair<LocationAddress, Integer>(l, intLd));
            }
            // Two passes: first find the lowest score, then keep every address with that score, so
            // all ties stay candidates.
            for (int k = 0; k < ansArray.size(); k++)
                if (minDist > ansArray.get(k).second) minDist = ansArray.get(k).second;
            for (int k = 0; k < ansArray.size(); k++) {
                if (minDist == ansArray.get(k).second)
                    matchedAddresses.add(ansArray.get(k).first);
            }
        }
        // Random pick among ties; a single lowest score always picks that address. The list is
        // nonempty because the listener only starts this task with addresses.
        final LocationAddress chosen = matchedAddresses.get(
                Math.abs(new Random().nextInt()) % matchedAddresses.size());
        // Location writes and the listener call are posted to the main thread instead of running
        // on this worker thread.
        AppEnvironment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DeliveryLocation location = owner.location;
                location.lat = chosen.lat;
                location.lng = chosen.lng;
                location.city = chosen.getNormalizedCity();
                location.area = chosen.getNormalizedArea();
                // move the text after the matched address into floor and room
                if (!location.addressDetail.startsWith(chosen.getAddressDetail())) ;
                else if ((chosen.getAddressDetail().length() == 0) ||
                        (location.addressFloorAndRoom.length() != 0)) ;
                else {
                    // Reached only when the typed detail starts with the chosen detail, the chosen
                    // detail is nonempty and floor and room are empty; e.g. typed "5 Main St Apt
                    // 2" and chosen "5 Main St" gives floor and room " Apt 2" and detail "5 Main
                    // St".
                    location.addressFloorAndRoom = location.addressDetail.substring(
                            chosen.getAddressDetail().length());
                    location.addressDetail = chosen.getAddressDetail();
                }
                if (owner.client.selectionListener != null) {
                    // builds the debug message only
                    new StringBuilder("fetchGeocode 0:").append(owner.location.addressDetail).toString();
                    owner.client.selectionListener.onLocationPicked(owner.location);
                }
            }
        });
    }
}
