/*
 * Empty abstract base type passed to discovery threads as their listener.
 */
package port.session;

@SuppressWarnings("unused")
public abstract class DiscoveryListener {
}
