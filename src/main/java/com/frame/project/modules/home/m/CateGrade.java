/*
 * Wraps a product category id, kept as a string.
 */
package com.frame.project.modules.home.m;

public class CateGrade {
    public String id;//商品分类ID
}
