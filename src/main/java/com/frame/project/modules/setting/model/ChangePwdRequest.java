/*
 * Body for changePwd: three public strings, password, mobile and oldPassword.
 */
package com.frame.project.modules.setting.model;

public class ChangePwdRequest {


  public String password;
  public String mobile;
  public String oldPassword;


}
