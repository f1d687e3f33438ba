/*
 * Serializable wrapper for CategorySeacherBean entries; item has no initializer, so it is null
 * until assigned.
 */
package com.frame.project.modules.classify.model;

import java.io.Serializable;
import java.util.List;

public class CategorySeacherResult implements Serializable {
    public List<CategorySeacherBean> item;
}
