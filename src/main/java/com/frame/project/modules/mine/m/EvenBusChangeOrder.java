/*
 * Event carrying a single boolean, which the constructor sets and receivers read from the public
 * field.
 */
package com.frame.project.modules.mine.m;

/**
 * 地址选择跳默认是否更新订单里用户选择的地址
 */

public class EvenBusChangeOrder {
    public boolean ischange;

    /**
     * @param ischange 是否需要更新订单数据
     */
    public EvenBusChangeOrder(boolean ischange) {
        this.ischange = ischange;
    }
}
