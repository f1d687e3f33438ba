/*
 * Serializable holder of two strings, a voice URL and an image URL.
 */
package com.frame.project.modules.home.m;

import java.io.Serializable;

public class RemoteOpenDoorResult implements Serializable{
    public String voice_url;
    public String open_img;
}
