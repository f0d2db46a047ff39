/*
 * Empty type held by the list presenter as its view field.
 */
package app.order.detail;

public interface OrderContainerView {
}
