/*
 * Carries the six msg_ fields of a custom push message on top of BaseEntiry.
 */
package com.frame.project.modules.message.model;

import com.frame.project.base.model.BaseEntiry;

public class PushMessageCustomInfo extends BaseEntiry {


    public String msg_id;
    public String msg_title;
    public String msg_content;
    public String msg_bus_id;
    public String msg_type;
    public String msg_des;

    /**
     * Prints every field in quotes; string concatenation shows a null field as the text null, as
     * in msg_id='null'.
     */
    @Override
    public String toString() {
        return "PushMessageCustomInfo{" +
                "msg_id='" + msg_id + '\'' +
                ", msg_title='" + msg_title + '\'' +
                ", msg_content='" + msg_content + '\'' +
                ", msg_bus_id='" + msg_bus_id + '\'' +
                ", msg_type='" + msg_type + '\'' +
                ", msg_des='" + msg_des + '\'' +
                '}';
    }


}
