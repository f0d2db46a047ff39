/*
 * Serializable holder for one selectable option, pairing a display title with an int value and a
 * selected flag.
 */
package com.norladex.toBuyStore.dialog.orderPickUpTime;

import java.io.Serializable;

public class TimeFloatOption implements Serializable {
    public String title;
    public int value;
    public boolean selected;

    public TimeFloatOption(String title, int value) {
        this.title = title;
        this.value = value;
    }
}
