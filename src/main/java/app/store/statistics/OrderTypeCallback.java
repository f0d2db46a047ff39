/*
 * Receives the order type the user picked from the picker list.
 */
package app.store.statistics;

import com.norladex.toBuyStore.model.StatisticalOrderType;

public interface OrderTypeCallback {
    void onOrderTypeChosen(StatisticalOrderType orderType);
}
