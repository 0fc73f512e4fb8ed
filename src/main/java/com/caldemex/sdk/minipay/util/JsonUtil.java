/*
 * Thin fastjson wrapper in which null input or any exception during parsing or serializing yields
 * null, so callers must null-check rather than catch.
 */
package com.caldemex.sdk.minipay.util;

import com.alibaba.fastjson.JSON;

public final class JsonUtil {

    public static <T> T parseObject(String jsonString, Class<T> clazz) {

        if (jsonString == null) {
            return null;
        }

        try {
            return JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {

        if (object == null) {
            return null;
        }

        String json = null;
        try {
            // A failed serialization leaves json null.
            json = JSON.toJSONString(object);
        } catch (Exception e) {
        }
        return json;
    }
}
