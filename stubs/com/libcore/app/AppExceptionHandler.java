// Stand-in for com.libcore.app.AppExceptionHandler of the maker's helper library (libcore), which
// no registry serves: logs an uncaught exception, then hands it to the handler that was in place.
package com.libcore.app;

import android.util.Log;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String tag;
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * @param tag the app's package name, used as the log tag
     */
    public AppExceptionHandler(String tag) {
        this.tag = tag;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(tag, "uncaught exception in " + thread.getName(), ex);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
