/*
 * Serializable comment info: two integer ratings and the comment text.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class CommendBean implements Serializable {
    public int service_status, distribution_service;
    public String comment;
}
