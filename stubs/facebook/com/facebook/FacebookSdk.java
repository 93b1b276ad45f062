/*
 * Stand-in for the Facebook Android SDK, which cannot be had here. It has only the members the app
 * calls. There is no Facebook service behind it: a login ends as cancelled, and
 * ShareDialog shows the link in a plain dialog with Post and Cancel.
 */
package com.facebook;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public final class FacebookSdk {

    /** Nothing to set up: no Facebook service is behind this stand-in. */
    public static void sdkInitialize(Context context) {
    }

    public static Set<String> getLoggingBehaviors() {
        return Collections.emptySet();
    }
}
