/*
 * Models one product as a mutable bean whose setters store values without checks; productCount is
 * the only field with an explicit starting value, 0.
 */
package com.calveria.app.object;

public class Product {

    private int catId;
    private String catName;
    private int productId;
    private String productName;
    private String productDesc;

    /**
     * Setter for productDesc, declared apart from getProductDesc; it stores the string as given.
     */
    public void setproductDesc(String pproductDesc) {
        this.productDesc = pproductDesc;
    }

    /**
     * productPrice and productRate are separate values: setting one leaves the other unchanged,
     * and neither is computed from productCount.
     */
    private double productPrice;

    private double productRate;
    /**
     * Starts at 0; setProductCount accepts any int, including negatives, with no upper bound.
     */
    private int productCount=0;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int pcatId) {
        this.catId = pcatId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String pcatName) {
        this.catName = pcatName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int pproductId) {
        this.productId = pproductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String pproductName) {
        this.productName = pproductName;
    }


    public String getProductDesc() {
        return productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double pproductPrice) {
        this.productPrice = pproductPrice;
    }


    public double getProductRate() {

        return productRate;

    }

    public void setProductRate(double rate) {

        this.productRate = rate;

    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int pproductCount) {
        this.productCount = pproductCount;
    }

}
