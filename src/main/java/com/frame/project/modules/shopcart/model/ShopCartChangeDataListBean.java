/*
 * Wraps a list of cart key, check and count updates.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

public class ShopCartChangeDataListBean {
    public List<ShopCartListRequest> data;
}
