/*
 * Body for the base64 image upload; type starts at 1 unless reassigned.
 */
package com.frame.project.modules.setting.model;

import java.util.List;

public class ImgUploadRequst {

    public int  type=1;
    public List<String> albums;
    public String content;

}
