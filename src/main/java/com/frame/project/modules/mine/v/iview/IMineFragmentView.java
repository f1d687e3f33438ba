package com.frame.project.modules.mine.v.iview;

/**
 * 我的界面
 */
public interface IMineFragmentView  {

}
