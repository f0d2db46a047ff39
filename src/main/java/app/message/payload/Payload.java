/*
 * Holds a title, subtitle, action string, Bundle of extras and tag; the constructor ignores its
 * int argument and copies title into subtitle too.
 */
package app.message.payload;

import android.os.Bundle;

public class Payload {
    public String title = "";
    public String subtitle = "";
    public String action = "";
    public Bundle extras;
    public String tag = "";


    public Payload(int i, String title, String action, Bundle extras, String tag) {
        this.title = title;
        this.subtitle = title;
        this.action = action;
        this.extras = extras;
        this.tag = tag;
    }

}
