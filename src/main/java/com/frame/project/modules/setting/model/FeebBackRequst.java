/*
 * Body for the feedback call: content text plus album strings, filled with data URIs.
 */
package com.frame.project.modules.setting.model;

import java.util.List;

public class FeebBackRequst {

    public List<String> albums;
    public String content;


}
