package app.orderdetail.action;

/**
 * Declares no members, so any class can implement it.
 */
public interface OrderDetailPresenterBase {
}
