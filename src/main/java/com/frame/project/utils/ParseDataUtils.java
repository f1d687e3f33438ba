/*
 * Converts objects to and from JSON through one shared Gson instance, which is safe to share
 * because Gson is thread-safe.
 */
package com.frame.project.utils;

import com.google.gson.Gson;

/**
 * JSON conversion with Gson. parseGSON lets Gson's JsonSyntaxException through to the caller.
 */
public class ParseDataUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseGSON(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
