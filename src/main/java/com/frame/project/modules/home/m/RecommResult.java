/*
 * Wraps a list of RecommentList items.
 */
package com.frame.project.modules.home.m;

import java.util.List;

public class RecommResult {

    public List<RecommentList> list;
}
