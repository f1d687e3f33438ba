/*
 * Wraps several AddBuyBean entries in data: the list form of a single AddBuyBean request.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

public class AddBuyListRequest {
    public List<AddBuyBean> data;
}
