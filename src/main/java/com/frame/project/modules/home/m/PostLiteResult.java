/*
 * Wraps a list of PostLiteBean items.
 */
package com.frame.project.modules.home.m;

import java.util.ArrayList;

public class PostLiteResult {
    public ArrayList<PostLiteBean> list;
}
