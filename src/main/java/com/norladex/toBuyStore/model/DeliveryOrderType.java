/*
 * Names five delivery order kinds as plain constants without data.
 */
package com.norladex.toBuyStore.model;

public enum DeliveryOrderType {
    general,
    systemGroup,
    systemGroupSub,
    storeConsignment,
    customerPurchase
}
