// Stand-in for the fastjson copy shaded into the minipay SDK: hands on to com.alibaba:fastjson.
package com.caldemex.sdk.minipay.fastjson;

public class JSON {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
