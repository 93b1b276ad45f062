/*
 * A mutable holder for one order line; count, rate and price are kept as strings, so any
 * arithmetic on them means parsing first.
 */
package com.calveria.app.object;

/**
 * One line of an order's detail: item, count, rate and line price, all as display text.
 */
public class ProductCategory {
    private int catId;
    private String itemName;
    private String itemCount;
    private String itemRate;
    /**
     * The line price is stored as given; nothing here checks it against count times rate.
     */
    private String itemPrice;

    public void setCatId(int id) {
        this.catId = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String name) {
        this.itemName = name;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String count) {
        this.itemCount = count;
    }

    public String getItemRate() {
        return itemRate;
    }

    public void setItemRate(String rate) {
        this.itemRate = rate;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String price) {
        this.itemPrice = price;
    }
}
