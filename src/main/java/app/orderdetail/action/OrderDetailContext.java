/*
 * Screen contract for formatted string lookup by resource id and for closing the screen.
 */
package app.orderdetail.action;

public interface OrderDetailContext {
    String getString(int resId, Object... formatArgs);

    void finish();
}
