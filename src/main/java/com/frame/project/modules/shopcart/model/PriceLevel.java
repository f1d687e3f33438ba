/*
 * Holds activity_id, price_level and name, all strings.
 */
package com.frame.project.modules.shopcart.model;

public class PriceLevel {
                public String activity_id;
                public String price_level;
                public String name;
}
