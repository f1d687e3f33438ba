/*
 * Turns a throwable into user-facing text by matching substrings of its message.
 */
package com.frame.project.utils;

import android.text.TextUtils;

public class NetWorkManager {





    public static String buildErrorMsg(Throwable throwable) {

        String errorMsg = "服务器数据处理异常";
        String throwableMessage = "";
        // A null throwable or an empty message gives "". JSON parse errors (Gson's setLenient
        // hint, or JSONObject) become the server-processing text. A host-resolution failure
        // becomes the network-failure text. Socket-closed and ECONNRESET become "", and any other
        // message is returned unchanged.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            throwableMessage = throwable.getMessage();
            if (throwableMessage.contains("Use JsonReader.setLenient")
                    || throwableMessage.contains("JSONObject")) {
                // 服务器数据解析失败
                throwableMessage = errorMsg;
            } else if (throwableMessage.contains("Socket closed")) {
                throwableMessage = "";
            } else if (throwableMessage.contains("Unable to resolve host")) {
                errorMsg = "网络请求失败";
                throwableMessage = errorMsg;

            } else if (throwableMessage.contains("recvfrom failed: ECONNRESET")) {
                throwableMessage = "";
            }
        }
        return throwableMessage;
    }


}
