/*
 * Stand-in for the Facebook Android SDK, which cannot be had here. It has only the members the app
 * calls. There is no Facebook service behind it: a login ends as cancelled, and
 * ShareDialog shows the link in a plain dialog with Post and Cancel.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
