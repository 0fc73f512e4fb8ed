/*
 * Holds the app version answer: code and message around one result carrying the version string,
 * the mandatory flag and a description. All values stay strings for the caller to compare.
 */
package com.normerex.baiyun.bean;

/**
 * 版本信息
 */
public class AppVersionBean {
    private ResultBean result;
    private String code;
    private String message;

    public ResultBean getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        /** "1": the update is mandatory */
        private String upload_status;
        /** dotted, e.g. "1.2.0" */
        private String version_code;
        private String des;

        public String getUpload_status() {
            return upload_status;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getDes() {
            return des;
        }
    }
}
