/*
 * Stand-in for the Facebook Android SDK, which cannot be had here. It has only the members the app
 * calls. There is no Facebook service behind it: a login ends as cancelled, ShareApi posts nothing
 * and reports an error, and ShareDialog shows the link in a plain dialog with Post and Cancel.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook is not reachable: nothing was posted"));
        }
    }
}
