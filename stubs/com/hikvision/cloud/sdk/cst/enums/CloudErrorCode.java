package com.hikvision.cloud.sdk.cst.enums;

/**
 * Stand-in for the Hikvision cloud video-intercom SDK's error codes. The stand-in never fails,
 * so no code is ever reported; the number only has to be distinct.
 */
public enum CloudErrorCode {
    SDK_TOKEN_EXPIRE_ERROR(1);

    private final int code;

    CloudErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
