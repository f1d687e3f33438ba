/*
 * One cart key and quantity pair, used in ToPayRequest's item list.
 */
package com.frame.project.modules.shopcart.model;

public class StoreBean {

    public String tkey;
    public String goods_num;
}
