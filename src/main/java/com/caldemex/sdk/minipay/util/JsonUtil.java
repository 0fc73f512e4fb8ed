package com.caldemex.sdk.minipay.util;

import com.caldemex.sdk.minipay.fastjson.JSON;

public final class JsonUtil {

    public static <T> T parseObject(String jsonString, Class<T> clazz) {

        if (jsonString == null) {
            return null;
        }

        try {
            return JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            (new Object[1])[0] = e.getMessage();
            return null;
        }
    }

    public static String toJsonString(Object object) {

        if (object == null) {
            return null;
        }

        String json = null;
        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
            (new Object[1])[0] = e.getMessage();
        }
        return json;
    }
}
