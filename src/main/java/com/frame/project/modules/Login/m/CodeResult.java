package com.frame.project.modules.Login.m;

/**
 * 获取验证码接口的返回数据；调用方只关心成功与否
 */
public class CodeResult {
}
