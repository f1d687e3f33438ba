/*
 * Wraps a list of RecommentList entries; the list is null until assigned.
 */
package com.frame.project.modules.home.m;

import java.util.List;

public class ShopRecommResult {
    public List<RecommentList> list;
}
