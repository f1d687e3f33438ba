/*
 * Request body that carries only an article id, as a string.
 */
package com.frame.project.modules.home.m;

public class ClickTotalRequest {
    public String id;//文章id
}
