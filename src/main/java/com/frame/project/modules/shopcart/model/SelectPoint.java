/*
 * Holds a point count as an int and point_amount as a float.
 */
package com.frame.project.modules.shopcart.model;

public class SelectPoint {
    public int point;
    public float point_amount;
}
