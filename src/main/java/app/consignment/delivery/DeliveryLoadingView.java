/*
 * Lets delivery views and callbacks show and hide one shared loading indicator.
 */
package app.consignment.delivery;

public interface DeliveryLoadingView {
    void showLoading();

    void hideLoading();
}
