/*
 * A single callback a fragment can call on its host activity. How the keyboard is closed is left
 * to the host's implementation.
 */
package com.frame.project.modules.manage.view;

/**
 * 宿主页面实现，图片选择前关闭输入法
 */
public interface IChangeActivitySelectImgFragment {
    void onCloseInputKeyboard();
}
