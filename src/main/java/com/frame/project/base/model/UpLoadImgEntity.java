/*
 * Holds an uploaded image's file URL and id; not Serializable.
 */
package com.frame.project.base.model;

public class UpLoadImgEntity {
   public String  fileUrl;
   public String id;
}
