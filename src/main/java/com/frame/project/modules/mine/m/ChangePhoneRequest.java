/*
 * Request body carrying the new and old mobile numbers with their verification codes, as sent by
 * changePhone.
 */
package com.frame.project.modules.mine.m;

public class ChangePhoneRequest {
    public String mobile;
    public String verificationCode;
    public int type;//1.更新手机号码，2.更改手机号码
    public String oldVerificationCode;
    public String oldMobile;
}
