/*
 * Serializable search entry in which is_top is kept as an int.
 */
package com.frame.project.modules.classify.model;

import java.io.Serializable;

public class CategorySeacherBean implements Serializable {
    public String name;
    public String id;
    public int is_top;
}
