/*
 * A plain mutable holder for one address's text fields plus a selection flag; nothing is checked
 * or normalized, and every text field starts null.
 */
package com.calveria.app.object;

/**
 * One saved delivery address and whether it is the chosen one in the list.
 */
public class AddressObject {
    private String address;
    private String landmark;
    private String location;
    private String pincode;
    private String city;
    /**
     * Starts false, so a new address is unselected until setIsSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }
}
