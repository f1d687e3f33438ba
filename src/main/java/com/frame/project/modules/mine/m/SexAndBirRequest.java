/*
 * Request body for commitsex; both values are strings, so their format is up to the callers.
 */
package com.frame.project.modules.mine.m;

import java.io.Serializable;

/**
 * 修改生日、性别
 */

public class SexAndBirRequest implements Serializable {
    public String birthday;
    public String sex;
}
