/*
 * Query parameters for order lists: status filters as strings, paging through page, offset and
 * limit, and an order id.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class OrderRequest implements Serializable {
    public String status;
    public String refund_status;
    public int page;
    public int offset;
    public String is_comment;
    public String order_id;
    public int limit;
}
