/*
 * Reuses WebViewActivity unchanged, except that title() returns a fixed heading instead of reading
 * the "title" extra.
 */
package com.frame.project.modules.message.view;

import com.frame.project.modules.mine.v.WebViewActivity;

/**
 * 消息详情网页：loads the message url given in "url".
 */
public class MessageWebActivity extends WebViewActivity {

    @Override
    protected String title() {
        return "消息详情";
    }
}
