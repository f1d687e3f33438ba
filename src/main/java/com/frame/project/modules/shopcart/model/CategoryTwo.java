/*
 * One second-level category; isclick is a plain mutable boolean that starts false.
 */
package com.frame.project.modules.shopcart.model;

public class CategoryTwo {
//    "id":9,
    public String id;
//    "name":"新鲜肉制品"
    public String name;
    public boolean isclick;
}
