/*
 * Holds per-setting values, where limit is text while price and stock are doubles.
 */
package com.frame.project.modules.home.m;

public class ConfigBean {
    public String limit;//每次设置的限购数量
    public double price;//每次设置的商品价格
    public double stock;//每次设置的库存
}
