/*
 * Paging request whose three fields GetMessagelist copies into the query.
 */
package com.frame.project.modules.message.model;

public class MessageRequest {
    public String status;
    public int page;
    public int size;



}
