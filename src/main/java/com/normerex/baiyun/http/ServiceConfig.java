/*
 * Constants for the backend: two base hosts, endpoint paths and web page links. Fields in an
 * interface are implicitly public static final. APIService joins a host with an APIType path; the
 * passport host serves the account and login paths, and AppAPI serves the rest.
 */
package com.normerex.baiyun.http;

/**
 * API常用地址
 */
public interface ServiceConfig {
    /**
     * 版本的API
     */
    final String defaultAPIURL = "https://h5api.example/app";
    final String AppAPI = "https://h5api.example";
    final String AppPassportAPI = "https://passport-api.example";

    /**
     * 操作类型
     */
    interface APIType {
        String CheckUsername = "/openapi/accountLogin/findUserLogin";
        String SmsCheck = "/openapi/accountLogin/login";
        /**
         * This is the same path as SmsCheck; the two differ only in the body fields APIService
         * sends.
         */
        String LOGIN = "/openapi/accountLogin/login";
        String SendSmsCode = "/openapi/accountLogin/sendSmsPass";
        String Binding = "/binding";
        //重置密码
        String ReSetPass = "/reSetPass";
        //首页订单数据
        String GetOrderList = "/getOrderList";

        String GetHomeAD = "/getAdvertiseList";
        String GetVersion = "/getVersion";
        String GetAPIMenu = "/getUrl";
    }

    /***
     * 描    述：协议地址
     */
    String UserDesStr = "<p>我已阅读并同意<a href=\"" + ServiceConfig.AppAPI + "/h5-phone/#/agreement\">《用户协议》</a>和<a href=\"" + ServiceConfig.AppAPI + "/h5-phone/#/privacy\">《隐私政策》</a> </p>";
    /**
     * These links are built from AppAPI, so the debug LAN host in APIService never applies to
     * them.
     */
    String menuLink1 = AppAPI + "/h5-phone/#/personal/myTrips";
    String menuLink2 = AppAPI + "/h5-phone/#/getAffiche";
    String menuLink3 = AppAPI + "/h5-phone/#/ruleNotice";
}
