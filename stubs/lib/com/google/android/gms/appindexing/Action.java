// Stand-in for Google's App Indexing API (play-services-appindexing is not served): the members the
// app calls. An action only keeps what it describes.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public final String type;
    public final String name;
    public final Uri webUrl;
    public final Uri appUri;

    Action(String type, String name, Uri webUrl, Uri appUri) {
        this.type = type;
        this.name = name;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action(type, name, webUrl, appUri);
    }
}
