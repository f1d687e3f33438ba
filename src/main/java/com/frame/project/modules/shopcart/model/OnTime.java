/*
 * Holds HalfDay slot lists for today and tomorrow.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

public class OnTime {
    public List<HalfDay> today;
    public List<HalfDay> tomorrow;
}
