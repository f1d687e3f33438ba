/*
 * Holds a notices summary: message text, publish time and a count.
 */
package com.frame.project.modules.message.model;

public class NoticesCount {

    public String notices_msg;
    public String publish_at;
    public int notices_count;
}
