/*
 * Declares no fields or methods.
 */
package com.frame.project.modules.shopcart.model;

public class SeckillFailBean {
}
