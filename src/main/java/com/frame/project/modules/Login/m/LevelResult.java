/*
 * Serializable membership level held inside LoginResult: id, name and image.
 */
package com.frame.project.modules.Login.m;

import java.io.Serializable;

/**
 * 会员等级
 */
public class LevelResult implements Serializable {
    public String level_id;
    public String level_name;
    public String level_img;
}
