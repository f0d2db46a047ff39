/*
 * Pairs an address with a DiscoveryState as a DiscoveryListener; both fields are final.
 */
package port.session;

public final class SearchRequest extends DiscoveryListener {
    public final String address;
    public final DiscoveryState search;

    public SearchRequest(String address, DiscoveryState search) {
        this.address = address;
        this.search = search;
    }
}
