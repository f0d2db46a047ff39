/*
 * Checked exception whose message packs six values into a single formatted string for logging: two
 * strings and a class name, then two ints and an error text.
 */
package com.norladex.toBuyStore.exception;

public class SwitchFragmentException extends Exception {
    public SwitchFragmentException(String requestType, String devSug, String className, int fragId, int parentId, String errorMsg) {
        super(String.format("%s(%s), user:%s, position:%d, size:%d, args:%s", requestType, devSug, className, fragId, parentId, errorMsg));
    }
}
