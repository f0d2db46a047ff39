/*
 * Declares three levels, none, low and high, with ordinals 0 to 2.
 */
package com.norladex.toBuyStore.activity.OrderDetail;

public enum CountDownHighlightLevel {
    none, low, high
}
