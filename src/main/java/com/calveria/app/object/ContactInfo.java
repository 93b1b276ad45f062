/*
 * Keeps the venue settings in static fields, so there is one copy per process shared by every
 * screen and nothing to construct or pass around. Every field has a setter but only a few have
 * getters, so most values can be stored but not read back through this class. Values are held
 * exactly as given, with no parsing, checking or defaults, so a string field reads null and
 * loyaltyResetPoints reads 0 until its setter runs, including after the process restarts.
 */
package com.calveria.app.object;

/**
 * The venue's settings from GetContactInfo, stored once by HomeActivity and read by the other
 * screens for the process's lifetime.
 */
public class ContactInfo {

    /**
     * Held as text, so comparing it with an order total needs the caller to parse it.
     */
    private static String minimumOrder;
    private static String tagText;
    private static String aboutUs;
    private static String tradinghours;
    private static String address;
    /**
     * Latitude and longitude are strings, not numbers; anything placing the venue on a map has to
     * convert them and handle null.
     */
    private static String latitude;
    private static String longitude;
    /**
     * Three phone slots and, below, three email slots, each set on its own; a slot that is never
     * set stays null.
     */
    private static String phone1;
    private static String phone2;
    private static String phone3;
    private static String termAndCondition;
    private static String email1;
    private static String email2;
    private static String email3;
    private static String facebookURL;
    private static String developerURL;
    private static String websiteURL;
    private static String youTubeURL;
    private static String twitterURL;
    /**
     * Four image slots can be set, but getters exist only for the first three.
     */
    private static String homeImgUrl1;
    private static String homeImgUrl2;
    private static String homeImgUrl3;
    private static String homeImgUrl4;
    /**
     * Loyalty start and end are kept as raw strings; no date parsing happens here.
     */
    private static String loyaltyStartDate;
    private static String loyaltyEndDate;
    /**
     * The only numeric field, so it cannot be null; it reads 0 before setLoyaltyResetPoints is
     * called.
     */
    private static int loyaltyResetPoints;
    private static String loyaltyNetworkErrorMessage;
    private static String loyaltyPasscodeMessage;
    private static String loyaltyTitleMessage;
    /**
     * Stored like every other value, in a plain static string for the life of the process.
     */
    private static String loyaltyPassword;
    private static String twitterPostMessage;
    private static String dealSocialMessage;
    private static String saveMessage;
    private static String deleteMessage;
    private static String paymentSuccess;
    private static String orderBookingMessage;
    private static String tableBookingMessage;

    /**
     * Each setter simply overwrites its field; calling it again replaces the earlier value, and
     * null is accepted.
     */
    public static void setMinimumOrder(String value) {
        minimumOrder = value;
    }

    public static void setTagText(String value) {
        tagText = value;
    }

    public static void setAboutUs(String value) {
        aboutUs = value;
    }

    public static void setTradinghours(String value) {
        tradinghours = value;
    }

    public static void setAddress(String value) {
        address = value;
    }

    public static void setLatitude(String value) {
        latitude = value;
    }

    public static void setLongitude(String value) {
        longitude = value;
    }

    public static void setPhone1(String value) {
        phone1 = value;
    }

    public static void setPhone2(String value) {
        phone2 = value;
    }

    public static void setPhone3(String value) {
        phone3 = value;
    }

    public static void setTermAndCondition(String value) {
        termAndCondition = value;
    }

    public static void setEmail1(String value) {
        email1 = value;
    }

    public static void setEmail2(String value) {
        email2 = value;
    }

    public static void setEmail3(String value) {
        email3 = value;
    }

    /**
     * Returns null until setFacebookURL has run.
     */
    public static String getFacebookURL() {
        return facebookURL;
    }

    public static void setFacebookURL(String value) {
        facebookURL = value;
    }

    public static void setDeveloperURL(String value) {
        developerURL = value;
    }

    public static void setWebsiteURL(String value) {
        websiteURL = value;
    }

    public static void setYouTubeURL(String value) {
        youTubeURL = value;
    }

    public static void setTwitterURL(String value) {
        twitterURL = value;
    }

    public static String getHomeImgUrl1() {
        return homeImgUrl1;
    }

    public static void setHomeImgUrl1(String value) {
        homeImgUrl1 = value;
    }

    public static String getHomeImgUrl2() {
        return homeImgUrl2;
    }

    public static void setHomeImgUrl2(String value) {
        homeImgUrl2 = value;
    }

    public static String getHomeImgUrl3() {
        return homeImgUrl3;
    }

    public static void setHomeImgUrl3(String value) {
        homeImgUrl3 = value;
    }

    public static void setHomeImgUrl4(String value) {
        homeImgUrl4 = value;
    }

    public static void setLoyaltyStartDate(String value) {
        loyaltyStartDate = value;
    }

    public static void setLoyaltyEndDate(String value) {
        loyaltyEndDate = value;
    }

    /**
     * Callers get 0 both when the value was never set and when zero was stored; the two cases
     * can't be told apart here.
     */
    public static int getLoyaltyResetPoints() {
        return loyaltyResetPoints;
    }

    public static void setLoyaltyResetPoints(int value) {
        loyaltyResetPoints = value;
    }

    public static void setLoyaltyNetworkErrorMessage(String value) {
        loyaltyNetworkErrorMessage = value;
    }

    public static void setLoyaltyPasscodeMessage(String value) {
        loyaltyPasscodeMessage = value;
    }

    public static void setLoyaltyTitleMessage(String value) {
        loyaltyTitleMessage = value;
    }

    public static void setLoyaltyPassword(String value) {
        loyaltyPassword = value;
    }

    public static void setTwitterPostMessage(String value) {
        twitterPostMessage = value;
    }

    public static String getDealSocialMessage() {
        return dealSocialMessage;
    }

    public static void setDealSocialMessage(String value) {
        dealSocialMessage = value;
    }

    public static void setSaveMessage(String value) {
        saveMessage = value;
    }

    public static void setDeleteMessage(String value) {
        deleteMessage = value;
    }

    public static void setPaymentSuccess(String value) {
        paymentSuccess = value;
    }

    public static void setOrderBookingMessage(String value) {
        orderBookingMessage = value;
    }

    public static void setTableBookingMessage(String value) {
        tableBookingMessage = value;
    }
}
