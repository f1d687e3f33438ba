/*
 * Request codes that tell activity results apart. The four values are distinct, so each result
 * maps back to one request.
 */
package com.frame.project.constants;

public class ActivityResultCode {
    /*************************Activity Result Code****************************/
    public final static int REQUEST_CODE_LOGIN = 901;          //登录

    public final static int REQUEST_CODE_TAKE_CAMERA = 1111;           //拍照
    public final static int REQUEST_CODE_ALBUM = 1112;                //从相册选取,不在进行裁剪
    public final static int REQUEST_CODE_CROUP_PHOTO = 1113;          //裁剪图片


}
