/*
 * Request carrying a target id, comment text and two star ratings, all as strings.
 */
package com.frame.project.modules.order.model;

public class CommentRepairRequest {
    public String id;
    public String comment;
    public String serviceStar;
    public String responeStar;
}
