// Stand-in for com.libcore.util.log.Logger of the maker's helper library (libcore), which no
// registry serves: a tagged debug logger made by LoggerFactory.
package com.libcore.util.log;

import android.util.Log;

public class Logger {

    /**
     * Whose code a logger belongs to; shown in front of each message.
     */
    public enum AuthorType {
        ZhiQi
    }

    private final AuthorType author;
    private final String tag;

    Logger(AuthorType author, String tag) {
        this.author = author;
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, "[" + author + "] " + msg);
    }
}
