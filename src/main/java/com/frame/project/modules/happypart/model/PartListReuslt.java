/*
 * Serializable wrapper pairing a msg with one PartData payload.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;

public class PartListReuslt implements Serializable {

    public String msg;
    public PartData data;
}
