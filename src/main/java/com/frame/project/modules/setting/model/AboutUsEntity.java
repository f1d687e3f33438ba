/*
 * Payload of the about-us call, holding a single url string.
 */
package com.frame.project.modules.setting.model;

public class AboutUsEntity {

    public String url;
}
