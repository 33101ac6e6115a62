package com.allelor.netApi.pay.google.util;

/**
 * Posted on EventBus when Play answers a product query: the products as a JSON array of their details.
 */
public class AllProductEvent {

    private final String allProduct;

    public AllProductEvent(String allProduct) {
        this.allProduct = allProduct;
    }

    public String getAllProduct() {
        return allProduct;
    }
}
