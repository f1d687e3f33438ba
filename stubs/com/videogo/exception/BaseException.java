// Stand-in for com.videogo.exception.BaseException of the EZVIZ (videogo) SDK, which no registry
// serves: an SDK failure that carries its ErrorInfo.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {

    private final ErrorInfo errorInfo = new ErrorInfo();

    public BaseException(String description, int errorCode) {
        super(description);
        errorInfo.errorCode = errorCode;
        errorInfo.description = description;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
