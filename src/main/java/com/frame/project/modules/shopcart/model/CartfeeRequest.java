/*
 * Carries the cart_id string array that ShopCartApiClient.getcartfee sends as its body.
 */
package com.frame.project.modules.shopcart.model;

public class CartfeeRequest {
    public String[] cart_id;
}
