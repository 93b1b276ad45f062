/*
 * Carries one order's status and details as plain strings with independent getters and setters;
 * nothing is validated or derived, and every field is null until its setter runs.
 */
package com.calveria.app.object;

public class OrderStatusItem {

    /**
     * Stored as text like the other fields, so comparing or sorting by this value is textual
     * unless a caller parses it; as strings, "10" sorts before "9".
     */
    private String statusId;

    public String getNetamount() {
        return netamount;
    }

    public void setNetamount(String netamount) {
        this.netamount = netamount;
    }

    /**
     * Amount held as a String, so any arithmetic needs the caller to parse it; it is separate from
     * statusPrice, and setting one leaves the other unchanged.
     */
    private String netamount;

    public String getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(String orderDetail) {
        this.orderDetail = orderDetail;
    }

    private String orderDetail;

    public String getAddressinfo() {
        return addressinfo;
    }

    public void setAddressinfo(String addressinfo) {
        this.addressinfo = addressinfo;
    }

    public String getDateinfo() {
        return dateinfo;
    }

    public void setDateinfo(String dateinfo) {
        this.dateinfo = dateinfo;
    }

    public String getEmailinfo() {
        return emailinfo;
    }

    public void setEmailinfo(String emailinfo) {
        this.emailinfo = emailinfo;
    }

    public String getPhoneinfo() {
        return phoneinfo;
    }

    public void setPhoneinfo(String phoneinfo) {
        this.phoneinfo = phoneinfo;
    }

    public String getNameinfo() {
        return nameinfo;
    }

    public void setNameinfo(String nameinfo) {
        this.nameinfo = nameinfo;
    }

    /**
     * Contact fields are stored exactly as given and are independent of statusDate and
     * statusDeliveryTime.
     */
    private String nameinfo;
    private String phoneinfo;
    private String emailinfo;
    private String dateinfo;
    private String addressinfo;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String id) {
        this.statusId = id;
    }

    private String statusDate;

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String date) {
        this.statusDate = date;
    }

    private String statusDeliveryType;

    public String getStatusDeliveryType() {
        return statusDeliveryType;
    }

    public void setStatusDeliveryType(String type) {
        this.statusDeliveryType = type;
    }

    private String statusPrice;

    public String getStatusPrice() {
        return statusPrice;
    }

    public void setStatusPrice(String price) {
        this.statusPrice = price;
    }

    private String statusOrder;

    public String getStatusOrder() {
        return statusOrder;
    }

    public void setStatusOrder(String status) {
        this.statusOrder = status;
    }

    private String statusDeliveryTime;

    public String getStatusDeliveryTime() {
        return statusDeliveryTime;
    }

    public void setStatusDeliveryTime(String time) {
        this.statusDeliveryTime = time;
    }

}
