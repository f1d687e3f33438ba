/*
 * Education variant of ServiceFragment. Its constructor only supplies the five education labels
 * and the matching icon array Constant.eduimg.
 */
package com.frame.project.modules.manage.view;

import com.frame.project.modules.home.consatnt.Constant;

/**
 * 社区教育：教育分类格子，点击同家政服务一样只提示敬请期待
 */
public class EduFragment extends ServiceFragment {

    public EduFragment() {
        // Labels line up by index with the icons in Constant.eduimg.
        text = new String[]{"早教", "小学", "中学", "大学", "成人"};
        img = Constant.eduimg;
    }
}
