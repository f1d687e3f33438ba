/*
 * One page of messages: a count plus the MessageBean list.
 */
package com.frame.project.modules.message.model;

import java.util.ArrayList;

public class MessageResult {
    public int count;
    public ArrayList<MessageBean> list;



}
