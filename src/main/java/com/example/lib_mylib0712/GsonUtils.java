/*
 * Parses a JSON string into an instance of the given class, using one shared Gson.
 */
package com.example.lib_mylib0712;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    //把json字符串解析成对象
    public static <T> T parseJSON(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
