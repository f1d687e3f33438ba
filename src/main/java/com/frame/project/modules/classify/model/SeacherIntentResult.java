/*
 * Serializable search result in which index_type is a String, not a number.
 */
package com.frame.project.modules.classify.model;

import java.io.Serializable;

public class SeacherIntentResult implements Serializable {
    public String url;
    public String title;
    public String index_type;
    public String name;
}
