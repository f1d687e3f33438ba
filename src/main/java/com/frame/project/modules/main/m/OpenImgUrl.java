/*
 * Serializable item of the home pop-up: the image, its title, and where a tap leads according to
 * index_type and type.
 */
package com.frame.project.modules.main.m;

import java.io.Serializable;

/**
 *          首页弹出图片对象
 * */

public class OpenImgUrl implements Serializable {

    public String index_type; //index_type   0 不跳转  1内链  2外链
    public String url;
    public String image_url; //图片url
    public String title; //图片标题

    public String type; //类型    app  h5


}
