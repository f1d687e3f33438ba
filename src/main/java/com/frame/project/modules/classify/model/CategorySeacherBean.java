package com.frame.project.modules.classify.model;

/**
 * Hot search entry; is_top is an integer flag, not a boolean.
 */
public class CategorySeacherBean {
    public String name;
    public String id;
    public int is_top;
}
