/*
 * Callback contract for reacting to a JavaScript call identified by a tag string.
 */
package com.frame.project.utils.utils;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);

}
