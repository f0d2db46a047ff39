/*
 * Empty interface that declares no methods for implementers to provide.
 */
package app.order.detail;

public interface OrderView {
}
