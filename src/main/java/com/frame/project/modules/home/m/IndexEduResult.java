/*
 * Education block that extends BaseEntiry, with a category id, an item list and a guide entry.
 */
package com.frame.project.modules.home.m;

import com.frame.project.base.model.BaseEntiry;

import java.util.List;

public class IndexEduResult extends BaseEntiry {
    public String cate_id;

    public List<IndexEduList> list;
    public GuideBean guide;
}
