/*
 * Request to update the face image, mobile and call flag of one authentication record. id is an
 * int here while AuthenticationResult.id is a String, so callers must convert it.
 */
package com.frame.project.modules.manage.model;

public class EditFaceRequest {
    public int id;   //认证的id
    public String face_url;
    public String mobile;
    public int is_call;


}
