// Stand-in for com.libcore.util.log.LoggerFactory of the maker's helper library (libcore), which
// no registry serves: hands out Loggers.
package com.libcore.util.log;

public class LoggerFactory {

    /**
     * Kinds of logger; all of them write to the Android log.
     */
    public enum LoggerKind {
        WH_LOGGER
    }

    public static Logger getLogger(LoggerKind kind, Logger.AuthorType author, String tag) {
        return new Logger(author, tag);
    }
}
