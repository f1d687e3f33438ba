/*
 * One message list entry; both the int leixing and the String type are kept.
 */
package com.frame.project.modules.message.model;

public class MessageBean {

    public String  litpic;
    public String  des;
    public String  time;
    public String  title;
    public String  id;
    public String  url;
    public String  order_id;
    public int leixing;
    public String type;
}
