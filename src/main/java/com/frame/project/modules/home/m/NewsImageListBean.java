/*
 * Image list item whose type is text while index_type is an int; the sample has type "2" and
 * index_type 2. toString prints every field except id, so two items that differ only by id produce
 * the same log line.
 */
package com.frame.project.modules.home.m;

public class NewsImageListBean {
    /**
     * image_id : 631
     * url : www.baidu.com
     * name : 信息已验证
     * type : 2
     * title :
     * desc :
     * index_type : 2
     */

    public String id;
    public String image_id;
    public String url;
    public String name;
    public String type;
    public String title;
    public String desc;
    public String image_url;
    public int index_type;

    @Override
    public String toString() {
        return "NewsImageListBean{" +
                "image_id='" + image_id + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", image_url='" + image_url + '\'' +
                ", index_type=" + index_type +
                '}';
    }
}
