/*
 * Holds one lazily created instance whose getReqHeader returns a new empty header map on each
 * call, whatever map is passed in.
 */
package com.normerex.baiyun.http.process;

import java.util.HashMap;
import java.util.Map;

public class ParamsDispose {
    private ParamsDispose() {
    }

    /**
     * The holder class loads on the first getInstance call, which is when the single instance gets
     * created.
     */
    private static class VariableHolder {
        private static final ParamsDispose instance = new ParamsDispose();
    }

    public static ParamsDispose getInstance() {
        return VariableHolder.instance;
    }

    public final Map<String, String> getReqHeader(Map<String, String> map) {
        Map<String, String> headers = new HashMap<>();
        return headers;
    }
}
