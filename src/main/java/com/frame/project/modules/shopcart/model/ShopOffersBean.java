package com.frame.project.modules.shopcart.model;

/**
 @类描述 满减活动
 */

public class ShopOffersBean {
    /**
     id : 1	满减活动id
     set_name : 呵呵背景好	满减活动描述
     */
    public String id;
    /**
     * Shown to the user as the offer's description.
     */
    public String set_name;
}
