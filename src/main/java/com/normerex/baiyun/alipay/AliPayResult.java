/*
 * Wraps the map returned by PayTask.payV2 in getters for its three string entries.
 */
package com.normerex.baiyun.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns, read under its keys resultStatus, result and memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            // A null map leaves all three fields null; a missing key likewise reads as null
            // through its getter.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
