/*
 * Same shape as NoticesCount: message text, publish time and a count.
 */
package com.frame.project.modules.message.model;

public class DistributionLiteBeanCount {

    public String notices_msg;

    public String publish_at;
    public int notices_count;
}
