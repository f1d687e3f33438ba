/*
 * Serializable holder of a type code, URL, flag, title and name, so it fits in an Intent or Bundle
 * extra.
 */
package com.frame.project.modules.home.m;

import java.io.Serializable;

public class TypeIntentBean implements Serializable {
    public int index_type;
    public String url;
    public int is_sugao;
    public String title;
    public String name;
}
