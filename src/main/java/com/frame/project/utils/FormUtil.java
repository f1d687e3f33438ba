/*
 * Strips HTML to plain text with regexes. Script and style blocks are removed with their contents,
 * then any remaining tag is removed, then five entities are decoded.
 */
package com.frame.project.utils;

/**
 * Text helpers for server HTML.
 */
public class FormUtil {

    /**
     * Plain text of an HTML fragment: scripts, styles and tags removed, common entities turned
     * into their characters, surrounding blanks trimmed. Null gives "".
     */
    public static String htmlRemoveTag(String html) {
        if (html == null) {
            return "";
        }
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?s)<[^>]+>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
        return text.trim();
    }
}
