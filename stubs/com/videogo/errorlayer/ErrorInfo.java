// Stand-in for com.videogo.errorlayer.ErrorInfo of the EZVIZ (videogo) SDK, which no registry
// serves: the code and text of an SDK error.
package com.videogo.errorlayer;

public class ErrorInfo {

    public int errorCode;
    public String description;
}
