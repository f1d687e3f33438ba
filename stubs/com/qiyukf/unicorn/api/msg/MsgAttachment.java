package com.qiyukf.unicorn.api.msg;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK: the non-text part of a message (in the stand-in,
 * a product card). getContent is its one-line summary.
 */
public interface MsgAttachment {

    String getContent(Context context);
}
