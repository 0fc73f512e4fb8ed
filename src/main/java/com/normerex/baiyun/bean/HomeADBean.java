/*
 * Holds the home advert answer: code and message around a list of entries, each an image address,
 * a link and a title. The getters return the parsed values unchanged, so a missing list reads as
 * null.
 */
package com.normerex.baiyun.bean;

import java.util.List;

/**
 * 首页广告
 */
public class HomeADBean {
    private List<ResultBean> result;
    private String code;
    private String message;

    public List<ResultBean> getResult() {
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        private String img_url;
        private String url;
        private String title;

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
