/*
 * Holds app-wide state in static fields, so one screen can read values another screen set without
 * any instance being created. Scalar values are plain get/set pairs that store and return the
 * reference as given. The three lists must be created by initializeVariable before any list method
 * runs, and their getters hand out the live lists, so a caller that mutates one changes the shared
 * state. Static values last only as long as the process; getMyStringPref and setMyStringPref are
 * the only members that reach persistent storage, through a single private SharedPreferences file.
 */
package com.calveria.app.object;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class GlobalVar {

    /**
     * Null until setPaymentToken is called; like every field here without an initializer, its
     * getter returns null rather than an empty string if read first.
     */
    private static String PaymentToken;
    private static String notificationMsg;

    /**
     * Starts at 0; setTabIndex stores any int, including negatives, with no range check.
     */
    private static int TabIndex = 0;

    /**
     * These two start as empty strings, so their getters return "" rather than null before a
     * setter runs.
     */
    private static String UserEmail = "";
    private static String UserId = "";

    /**
     * Totals kept apart from arrOrderList: adding or removing order entries never updates them, so
     * code that changes the list must also call setTotalItemCnt and setTotalAmount itself;
     * initializeVariable resets both to zero.
     */
    private static int TotalItemCnt=0;
    private static double TotalAmount=0.0;

    /**
     * Null until initializeVariable assigns new lists, so any Add, Remove or Clear call before
     * that throws NullPointerException.
     */
    private static ArrayList<ProductCategory> arrProCatList;
    private static ArrayList<Product> arrProductList;
    private static ArrayList<Product> arrOrderList;

    /**
     * Fields initialised to "" read as empty strings before being set, while strOrderId,
     * strItemCategory and strItemCategoryId read as null; of these fields, only strInstruction is
     * reset by initializeVariable, and the rest keep their values across it.
     */
    private static String strselectedTime = "";
    private static String strOrderId;
    private static String strInstruction = "";
    private static String strDeliveryType = "";
    private static String strDeliveryCharge = "";
    private static String strPaymentMethod = "";
    private static String strItemCategory;
    private static String strItemCategoryId;
    private static String strNetAmount = "";
    /**
     * Independent of TotalPrice, TotalAmount and strNetAmount: each has its own setter and none is
     * derived from another, so updating one leaves the others as they were.
     */
    private static String PriceTotal;
    private static String ItemCount;
    private static String CurrentDate="";
    private static String Location;
    private static String Date;
    private static String Phone;
    private static String Name;
    private static String Amount;

    /**
     * These address parts are separate from address, rsaddress and Infoaddress; setting any one of
     * them changes no other address field.
     */
    private static String strAddress;
    private static String strLandmark;
    private static String strCity;
    private static String strPincode;
    private static String strFirstName;
    private static String strPhoneNumber;

    /**
     * Starts as an empty string, so getMoreActivity returns "" until set, while ActivityName and
     * DeliveryItem start as null.
     */
    private static String MoreActivity = "";
    private static String ActivityName;
    private static String DeliveryItem;

    private static String ClientId;

    /**
     * Boxed Boolean that stays null until setIsShare runs; unboxing getIsShare() into a boolean
     * before then throws NullPointerException.
     */
    private static Boolean isShare;

    private static String shareTitle;
    private static String shareDesc;

    /**
     * Starts empty, unlike PaymentToken, which starts as null.
     */
    private static String tokenId = "";

    private static String rsaddress;
    private static String price;

    private static String height;

    public static String getDescription() {
        return Description;
    }

    public static void setDescription(String description) {
        Description = description;
    }

    private static String Description;

    public static String getPointCount() {
        return PointCount;
    }

    public static void setPointCount(String pointCount) {
        PointCount = pointCount;
    }

    private static String PointCount;

    public static String getInfoname() {
        return Infoname;
    }

    public static void setInfoname(String infoname) {
        Infoname = infoname;
    }

    public static String getInfophone() {
        return Infophone;
    }

    public static void setInfophone(String infophone) {
        Infophone = infophone;
    }

    public static String getInfoemail() {
        return Infoemail;
    }

    public static void setInfoemail(String infoemail) {
        Infoemail = infoemail;
    }

    public static String getInfodate() {
        return Infodate;
    }

    public static void setInfodate(String infodate) {
        Infodate = infodate;
    }

    public static String getInfoaddress() {
        return Infoaddress;
    }

    public static void setInfoaddress(String infoaddress) {
        Infoaddress = infoaddress;
    }

    private static String Infoname;
    private static String Infophone;
    private static String Infoemail;
    private static String Infodate;
    private static String Infoaddress;

    private static String strOrderDetail;

    public static String getTotalPrice() {
        return TotalPrice;
    }

    public static void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    private static String TotalPrice;

    public static String getStrOrderDetail() {
        return strOrderDetail;
    }

    public static void setStrOrderDetail(String strOrderDetail) {
        GlobalVar.strOrderDetail = strOrderDetail;
    }

    private static String facebbokid;
    private static String address;

    public static String getFacebbokid() {
        return facebbokid;
    }

    public static void setFacebbokid(String facebbokid) {
        GlobalVar.facebbokid = facebbokid;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        GlobalVar.address = address;
    }

    public static String getDeliveryItem() {
        return DeliveryItem;
    }

    public static void setDeliveryItem(String deliveryItem) {
        DeliveryItem = deliveryItem;
    }

    public static String getActivityName() {
        return ActivityName;
    }

    public static void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public static String getMoreActivity() {
        return MoreActivity;
    }

    public static void setMoreActivity(String moreActivity) {
        MoreActivity = moreActivity;
    }

    public static String getHeight() {
        return height;
    }

    public static void setHeight(String height) {
        GlobalVar.height = height;
    }

    public static String getResname() {
        return resname;
    }

    public static void setResname(String resname) {
        GlobalVar.resname = resname;
    }

    private static String resname;

    public static String getRsaddress() {
        return rsaddress;
    }

    public static void setRsaddress(String rsaddress) {
        GlobalVar.rsaddress = rsaddress;
    }

    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        GlobalVar.price = price;
    }

    private static String SubName;

    public static String getSubName() {
        return SubName;
    }

    public static void setSubName(String subName) {
        SubName = subName;
    }

    public static String getNotificationMsg() {
        return notificationMsg;
    }

    public static void setNotificationMsg(String msg) {
        GlobalVar.notificationMsg = msg;
    }

    public static int getTabIndex() {
        return TabIndex;
    }

    public static void setTabIndex(int index) {
        GlobalVar.TabIndex = index;
    }

    public static String getUserEmail() {
        return UserEmail;
    }

    public static void setUserEmail(String email) {
        GlobalVar.UserEmail = email;
    }

    public static String getUserId() {
        return UserId;
    }

    public static void setUserId(String userid) {
        GlobalVar.UserId = userid;
    }

    public static String getPriceTotal() {
        return PriceTotal;
    }

    public static void setPriceTotal(String priceTotal) {
        PriceTotal = priceTotal;
    }

    public static String getItemCount() {
        return ItemCount;
    }

    public static void setItemCount(String itemCount) {
        ItemCount = itemCount;
    }

    public static String getCurrentDate() {return CurrentDate;}

    public static void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public static String getLocation() {
        return Location;
    }

    public static void setLocation(String location) {
        Location = location;
    }

    public static String getDate() {
        return Date;
    }

    public static void setDate(String date) {
        Date = date;
    }

    public static String getPhone() {
        return Phone;
    }

    public static void setPhone(String phone) {
        Phone = phone;
    }

    public static String getName() {
        return Name;
    }

    public static void setName(String name) {
        Name = name;
    }

    public static String getStrAddress() {
        return strAddress;
    }

    public static void setStrAddress(String strAddress) {
        GlobalVar.strAddress = strAddress;
    }

    public static String getStrLandmark() {
        return strLandmark;
    }

    public static void setStrLandmark(String strLandmark) {
        GlobalVar.strLandmark = strLandmark;
    }

    public static String getStrCity() {
        return strCity;
    }

    public static void setStrCity(String strCity) {
        GlobalVar.strCity = strCity;
    }

    public static String getStrPincode() {
        return strPincode;
    }

    public static void setStrPincode(String strPincode) {
        GlobalVar.strPincode = strPincode;
    }

    public static String getStrFirstName() {
        return strFirstName;
    }

    public static void setStrFirstName(String strFirstName) {
        GlobalVar.strFirstName = strFirstName;
    }

    public static String getStrPhoneNumber() {
        return strPhoneNumber;
    }

    public static void setStrPhoneNumber(String strPhoneNumber) {
        GlobalVar.strPhoneNumber = strPhoneNumber;
    }

    /**
     * Resets the session by assigning fresh empty lists to all three list fields, so lists
     * returned earlier by the getters keep their old contents and no longer affect shared state.
     * It also clears strInstruction and zeroes both totals, while every other field keeps its
     * value. It must run before any list accessor.
     */
    public static void initializeVariable() {

        arrOrderList = new ArrayList<Product>();
        arrProCatList = new ArrayList<ProductCategory>();
        arrProductList = new ArrayList<Product>();
        strInstruction = "";
        TotalItemCnt=0;
        TotalAmount=0.0;
        RemoveAllProductList();
    }

    /**
     * Empties the order list in place, with the same effect as RemoveAllarrOrderList; TotalItemCnt
     * and TotalAmount are left unchanged.
     */
    public static void Clear() {
        arrOrderList.clear();
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList<ProductCategory> getArrProCatList() {
        return arrProCatList;
    }


    public static void AddArrProCatList(ProductCategory CatObject) {
        arrProCatList.add(CatObject);
    }

    public static void RemoveAllProCatList() {
        arrProCatList.clear();
    }

    public static ArrayList<Product> getArrProductList() {
        return arrProductList;
    }


    public static void AddArrProductList(Product ProductObject) {
        arrProductList.add(ProductObject);
    }

    public static void RemoveAllProductList() {
        arrProductList.clear();
    }

    /**
     * Returns the live order list; a caller that adds or removes through it bypasses
     * AddarrOrderList and CleararrOrderList but still changes the same state.
     */
    public static ArrayList<Product> getarrOrderList() {
        return arrOrderList;
    }


    /**
     * Appends without checking for duplicates, so adding the same Product twice puts two
     * references to one object in the list.
     */
    public static void AddarrOrderList(Product ProdcutObject) {
        arrOrderList.add(ProdcutObject);
    }


    /**
     * Removes by position, because an int argument selects ArrayList.remove(int) rather than
     * remove(Object). Later entries shift down by one: removing index 1 from [A, B, C] leaves [A,
     * C], with C now at index 1. An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public static void CleararrOrderList(int i)

    {

        arrOrderList.remove(i);

    }


    public static void RemoveAllarrOrderList() {
        arrOrderList.clear();
    }


    public static String getPaymentToken() {
        return PaymentToken;
    }

    public static void setPaymentToken(String token) {
        GlobalVar.PaymentToken = token;
    }

    /**
     * The net amount is stored as text with no parsing or format check, so it holds whatever
     * string the caller last set.
     */
    public static String getNetAmount() {
        return strNetAmount;
    }

    public static void setNetAmount(String tNetAmount) {

        strNetAmount = tNetAmount;
    }

    public static String getDeliveryType() {
        return strDeliveryType;
    }

    public static void setDeliveryType(String tDeliveryType) {

        strDeliveryType = tDeliveryType;
    }

    public static String getDeliveryCharge() {
        return strDeliveryCharge;
    }

    public static void setDeliveryCharge(String charge) {

        strDeliveryCharge = charge;
    }

    public static String getPaymentMethod() {
        return strPaymentMethod;
    }

    public static void setPaymentMethod(String method) {

        strPaymentMethod = method;
    }

    /**
     * Returns the last value set, or 0 after initializeVariable; it is not computed from the
     * number of arrOrderList entries.
     */
    public static int getTotalItemCnt() {
        return TotalItemCnt;
    }

    public static void setTotalItemCnt(int tCount) {
        TotalItemCnt = tCount;
    }

    public static double getTotalAmount() {
        return TotalAmount;
    }

    /**
     * Stores the value as given; nothing here recalculates it from arrOrderList or from the
     * products' prices.
     */
    public static void setTotalAmount(double tPrice) {
        TotalAmount = tPrice;
    }

    // Delivery Time method
    public static String getSelectedTime() {
        return strselectedTime;
    }

    public static void setSelectedTime(String pTime) {

        strselectedTime = pTime;
    }

    public static String getOrderId() {
        return strOrderId;
    }

    public static void setOrderId(String pOrderId) {

        strOrderId = pOrderId;
    }

    public static String getInstruction() {
        return strInstruction;
    }

    public static void setInstruction(String pInstruction) {

        strInstruction = pInstruction;
    }


    public static String getItemCategory() {
        return strItemCategory;
    }

    public static void setItemCategory(String pItemCategory) {

        strItemCategory = pItemCategory;
    }

    public static String getItemCategoryId() {
        return strItemCategoryId;
    }

    public static void setItemCategoryId(String pItemCategoryId) {

        strItemCategoryId = pItemCategoryId;
    }

    public static String getClientId() {
        return ClientId;
    }

    public static void setClientId(String id) {
        GlobalVar.ClientId = id;
    }

    public static Boolean getIsShare() {
        return isShare;
    }

    public static void setIsShare(Boolean isTrue) {
        GlobalVar.isShare = isTrue;
    }

    public static String getTokenId() {
        return tokenId;
    }

    public static void setTokenId(String token) {
        GlobalVar.tokenId = token;
    }

    public static String getShareTitle() {
        return shareTitle;
    }

    public static void setShareTitle(String title) {
        GlobalVar.shareTitle = title;
    }

    public static String getShareDesc() {
        return shareDesc;
    }

    public static void setShareDesc(String desc) {
        GlobalVar.shareDesc = desc;
    }

    /**
     * Opens the private preferences file named "Restaurant"; every preference read and write in
     * this class goes through it, so all keys share one namespace.
     */
    public static SharedPreferences getPrefs(final Context aContext) {
        return aContext.getSharedPreferences("Restaurant", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when tKey is absent, so an absent key and one stored as an empty string read the
     * same.
     */
    public static String getMyStringPref(final Context aContext, final String tKey) {
        SharedPreferences sharedPreferences = getPrefs(aContext);
        return sharedPreferences.getString(tKey, "");
    }

    /**
     * commit() writes to storage synchronously before returning, and its success flag is not
     * passed back to the caller.
     */
    public static void setMyStringPref(final Context aContext, final String tKey, final String tValue) {
        SharedPreferences sharedPreferences = getPrefs(aContext);
        sharedPreferences.edit().putString(tKey, tValue).commit();
    }

}
