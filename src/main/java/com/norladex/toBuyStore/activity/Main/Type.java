/*
 * Declares two constants, primary and normal, with ordinals 0 and 1.
 */
package com.norladex.toBuyStore.activity.Main;

public enum Type {
    primary, normal
}
