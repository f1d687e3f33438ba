/*
 * Article query made up of a keyword, type, offset and limit paging, an index type and a type id.
 */
package com.frame.project.modules.home.m;

public class PostLiteRequest{
    public String keyword;
    public int type;
    public int offset;
    public int limit;
    public int index_type;
    public String typeid;
}
