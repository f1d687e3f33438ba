package com.frame.project.modules.shopcart.model;

public class ToSuccess {
    /**
     use_point_number	使用的积分数	1
     title		成功页面文字
     index_type	跳转终端,首页终端和H5都有	0(h5),1(原生)
     url			跳转链接(仅index_type为0时有)
     type		跳转到原生界面的类型，例如谐音,必须有SNI	goodsList	02
     name		值(例如谐音)	屈臣氏,日用百货	使用跳转属性
     is_visible	是否显示按钮,1显示,0不显示,字段为空或不存在则显示按钮,默认显示
     image_url	按钮图片,使用跳转属性,如果按钮在图片下方则需要显示图片
     */
    public int use_point_number;
    public String title;
    /**
     * With 0, url holds the target link; with 1, type and name pick a native screen.
     */
    public int index_type;
    public String url;
    public String type;
    public String name;
    /**
     * An absent field arrives as 0 here, so the default-shown rule cannot be told apart from an
     * explicit 0.
     */
    public int is_visible;
    public String image_url;
}
