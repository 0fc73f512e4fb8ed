package com.normerex.baiyun.bean;

import java.util.Arrays;
import java.util.List;

/**
 * The login result of both generations (entity.User is this class). Field names are the JSON
 * keys (see the sample in HomeActivity.testCode); the bean also goes to the web page as JSON.
 */
public class UserInfo {
    private String app_token;
    private String app_token_exp;
    private List<HomeUserNewsBean> home_user_news;
    private CompanyInfoBean company_info;
    private UserInfoBean user_info;

    public String getApp_token() {
        return app_token;
    }

    public List<HomeUserNewsBean> getHome_user_news() {
        return home_user_news;
    }

    public CompanyInfoBean getCompany_info() {
        return company_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * Whether the company has the product, by its id in company_info.product ("1,2,3,4,5,").
     * Id 0 marks a menu that needs no product (旅游产品, 审批), so it is always open.
     */
    public boolean checkUserProductPermission(int productId) {
        if (productId == 0) {
            return true;
        }
        if (company_info == null || company_info.product == null) {
            return false;
        }
        return Arrays.asList(company_info.product.split(",")).contains(String.valueOf(productId));
    }

    public static class HomeUserNewsBean {
        private String title;
        private String des;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class CompanyInfoBean {
        private String cid;
        private String cname;
        private String product;
        private String agent_id;
        private String logo_url;
        private String service_tel;
        // [{公司名: [{product_name, contact_tel}, ...]}]
        private List<Object> helpline_tel;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public List<Object> getHelpline_tel() {
            return helpline_tel;
        }
    }

    public static class UserInfoBean {
        private String aid;
        private String name;
        private String head_img_url;
        private String dept_name;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public String getDept_name() {
            return dept_name;
        }
    }

    /**
     * One helpline number of a product, as listed under helpline_tel.
     */
    public static class TelInfo {
        private String product_name;
        private String contact_tel;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }
    }
}
