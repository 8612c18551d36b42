/*
 * Plain holder for one order's id, product, price, currency and item type, which trackPayment
 * takes together with a role. Every field starts null, except the amount, which starts at 0.0.
 */
package com.lanrenia.sdk.data.model;

/**
 * A paid order, filled by the game.
 */
public class OrderInfo {
    private String orderID;
    private String productID;
    private String productName;
    private double amount;
    private String currencyCode;
    private String itemTypes;

    /**
     * Returns the field that setOrderID stores and nothing more.
     */
    public String getOrderIDFromSP() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(String itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the amount prints in Double form, so 4.99 prints as
        // 4.99 and 5 as 5.0.
        return "OrderInfo{orderID=" + orderID + ", productID=" + productID + ", productName=" + productName
                + ", amount=" + amount + ", currencyCode=" + currencyCode + ", itemTypes=" + itemTypes + "}";
    }
}
