/*
 * Order comment request: order id, two ratings and text, all as strings.
 */
package com.frame.project.modules.order.model;

public class CommentRequest {
    public String order_id;
    public String service_status;
    public String distribution_service;
    public String comment;
}
