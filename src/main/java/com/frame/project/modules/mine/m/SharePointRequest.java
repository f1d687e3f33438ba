package com.frame.project.modules.mine.m;

/**
 * 分享成功增加积分请求参数
 */

public class SharePointRequest {
    /**
     * index - 首页动态免登录分享积分
     * activity - 首页动态免登录分享积分
     * order - 首页动态免登录分享积分
     * article - 文章分享积分
     * make_line - 拼线页面分享
     */
    public String index_type;
    /**
     * 根据__index_type__ 传入，
     * index，activity,order,make_line为0
     * article为 文章id
     */
    public String article_id;
    /**
     * 1 普通文章，含公告
     * 2 视频类文章
     * 3 加有拼线页面
     */
    public int content_type;
}
