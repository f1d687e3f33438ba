package com.frame.project.modules.home.v.iview;

/**
 * 首页Fragment的view接口
 */
public interface IHomeFragmentView {
}
