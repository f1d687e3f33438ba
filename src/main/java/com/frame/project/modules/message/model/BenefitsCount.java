/*
 * Holds a benefits summary: message text, publish time and a count.
 */
package com.frame.project.modules.message.model;

public class BenefitsCount {

    public String benefits_msg;
    public String publish_at;
    public int benefits_count;
}
