/*
 * Holds one notification's send date and message text as plain strings; both are null until set
 * and are stored unparsed.
 */
package com.calveria.app.object;

public class PushNotificationItem {

    public String getDateSent() {
        return DateSent;
    }

    public void setDateSent(String text) {
        this.DateSent = text;
    }

    private String DateSent;

    public String getMessageText() {
        return MessageText;
    }

    public void setMessageText(String text) {
        this.MessageText= text;
    }

    private String MessageText;

}
