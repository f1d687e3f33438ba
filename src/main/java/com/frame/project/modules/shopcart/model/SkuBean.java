/*
 * Holds only the stock count that ShopCartBean nests as sku.
 */
package com.frame.project.modules.shopcart.model;

import java.io.Serializable;

public class SkuBean implements Serializable {
    public int stock;
}
