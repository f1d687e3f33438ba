/*
 * Simple XML binding that reads the root's string attribute into body, ignoring extra content.
 */
package com.frame.project.modules.manage.api;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "http://tempuri.org/", strict = false)
public class CommentPage {
    @Attribute(name = "string")
    public String body;
}
