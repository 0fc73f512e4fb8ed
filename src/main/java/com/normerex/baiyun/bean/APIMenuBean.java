/*
 * Models a menu response whose result carries the web page paths the app opens for menu and order
 * views, plus a String code and a message. ResultBean keeps one String per destination. The
 * personal-area paths start with hash-route defaults under /h5-phone/, while the rest stay null
 * until JSON or a setter fills them. getPersonalConfigList turns the personalConfig JSON into name
 * and URL entries. When that yields nothing, it builds a fixed list from the result of the shared
 * BaseApp.mAPIMenuBean, so that bean must be loaded before the call.
 */
package com.normerex.baiyun.bean;

import com.normerex.baiyun.base.BaseApp;
import com.google.gson.Gson;

public class APIMenuBean {

    /**
     * Holds every destination path; it is null until set, so code that calls getResult().something
     * needs a populated bean.
     */
    private ResultBean result;
    /**
     * Here code is a String, unlike the int code in BaseBean, so comparisons must use string
     * values.
     */
    private String code;
    private String message;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A static nested class, so it can be created without an enclosing APIMenuBean, which lets a
     * no-argument construction run the field initializers below.
     */
    public static class ResultBean {
        /**
         * Paths with an initializer act as defaults: a no-argument construction keeps them, and a
         * JSON reply that supplies the key replaces them.
         */
        private String toUpdatePass = "/h5-phone/#/personal/resetpassword";
        /**
         * This field and the others without an initializer, down to approvementList, start as null
         * and stay null unless JSON or a setter gives them a value.
         */
        private String toPendingAuditOfAirOrder;
        private String toPendingAuditOfTravelOrder;
        private String toAlreadyApproveOfAirOrder;
        private String toAlreadyApproveOfTravelOrder;
        private String toAlreadyApproveOfHotelOrder;
        private String hotelMenu;
        private String toPendingAuditOfHotelOrder;
        private String toPendingAuditOfTrainOrder;
        private String toalreadyAuditTrainOrder;
        private String travelMenu;
        private String trainOrder;
        private String expensesOrder;
        private String alreadyApproveList;
        private String personalConfig;
        private String carOrder;
        private String travelOrder;
        private String approveMenu;
        private String expenseMenu;
        private String toExpensesOrder;
        private String hotelOrder;
        private String carMenu;
        private String airMenu;
        private String airOrder;
        private String interAirOrder;
        private String trainMenu;
        private String approvementList;
        /**
         * The address route asks for all products and records personal as the page it came from.
         */
        private String showAddr = "/h5-phone/#/personal/address?product=all&fromPath=personal";
        private String toMyTrips = "/h5-phone/#/personal/myTrips";
        private String toMyInvoice = "/h5-phone/#/personal/invoice?fromPath=personal&personalInvoice=false";
        /**
         * type=1 here and type=0 in toOftenList2 select two frequent-passenger lists. The fallback
         * menu labels the type=0 list as private use.
         */
        private String toOftenList = "/h5-phone/#/personal/oftenpassenger?type=1";
        private String toOftenList2 = "/h5-phone/#/personal/oftenpassenger?type=0";
        private String problem = "/h5-phone/#/personal/commonProblem";
        /**
         * With this default, the first fallback entry of getPersonalConfigList opens
         * /h5-phone/#/order/index.
         */
        private String orderMenu = "/h5-phone/#/order/index";
        private String travelProducts = "/h5-phone/#/travelProducts";


        private String toEditMy = "/h5-phone/#/personal/personaldata";


        public String getToMyTrips() {
            return toMyTrips;
        }

        public void setToMyTrips(String toMyTrips) {
            this.toMyTrips = toMyTrips;
        }

        public String getToMyInvoice() {
            return toMyInvoice;
        }

        public void setToMyInvoice(String toMyInvoice) {
            this.toMyInvoice = toMyInvoice;
        }

        public String getToOftenList2() {
            return toOftenList2;
        }

        public void setToOftenList2(String toOftenList2) {
            this.toOftenList2 = toOftenList2;
        }

        public String getToAlreadyApproveOfHotelOrder() {
            return toAlreadyApproveOfHotelOrder;
        }

        public void setToAlreadyApproveOfHotelOrder(String toAlreadyApproveOfHotelOrder) {
            this.toAlreadyApproveOfHotelOrder = toAlreadyApproveOfHotelOrder;
        }

        public String getHotelMenu() {
            return hotelMenu;
        }

        public void setHotelMenu(String hotelMenu) {
            this.hotelMenu = hotelMenu;
        }

        public String getToUpdatePass() {
            return toUpdatePass;
        }

        public void setToUpdatePass(String toUpdatePass) {
            this.toUpdatePass = toUpdatePass;
        }

        public String getHotelOrder() {
            return hotelOrder;
        }

        public void setHotelOrder(String hotelOrder) {
            this.hotelOrder = hotelOrder;
        }

        public String getToOftenList() {
            return toOftenList;
        }

        public void setToOftenList(String toOftenList) {
            this.toOftenList = toOftenList;
        }

        public String getToAlreadyApproveOfTravelOrder() {
            return toAlreadyApproveOfTravelOrder;
        }

        public void setToAlreadyApproveOfTravelOrder(String toAlreadyApproveOfTravelOrder) {
            this.toAlreadyApproveOfTravelOrder = toAlreadyApproveOfTravelOrder;
        }

        public String getPersonalConfig() {
            return personalConfig;
        }

        public void setPersonalConfig(String personalConfig) {
            this.personalConfig = personalConfig;
        }

        /**
         * 获取我的人员配置 导航列表
         */
        public PersonalConfigBean[] getPersonalConfigList() {
            // Gson returns null when personalConfig is null or empty, and that triggers the
            // fallback. Malformed JSON throws JsonSyntaxException instead. A JSON [] gives a
            // zero-length array, which skips the fallback and returns no entries.
            PersonalConfigBean[] list = new Gson().fromJson(personalConfig, PersonalConfigBean[].class);
            if (null == list) {
                // Each fallback URL comes from BaseApp.mAPIMenuBean.getResult(), not from this
                // ResultBean, so the shared bean and its result must be non-null here. The shared
                // bean is also the enclosing instance that the inner PersonalConfigBean needs for
                // creation.
                PersonalConfigBean configBean = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                configBean.setName("我的订单");
                configBean.setUrl(BaseApp.mAPIMenuBean.getResult().orderMenu);
                PersonalConfigBean trips = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                trips.setName("我的行程");
                trips.setUrl(BaseApp.mAPIMenuBean.getResult().toMyTrips);
                PersonalConfigBean editMy = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                editMy.setName("个人资料");
                editMy.setUrl(BaseApp.mAPIMenuBean.getResult().toEditMy);
                PersonalConfigBean oftenList = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                oftenList.setName("常用人员");
                // toOftenList (type=1) goes with the plain label, and toOftenList2 (type=0) goes
                // with the private-use label on the next entry.
                oftenList.setUrl(BaseApp.mAPIMenuBean.getResult().toOftenList);
                PersonalConfigBean oftenList2 = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                oftenList2.setName("常用人员(因私)");
                oftenList2.setUrl(BaseApp.mAPIMenuBean.getResult().toOftenList2);

                PersonalConfigBean addr = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                addr.setName("配送地址");
                // The address and password entries use getters while the others read fields
                // directly; both ways return the same stored value.
                addr.setUrl(BaseApp.mAPIMenuBean.getResult().getShowAddr());

                PersonalConfigBean invoie = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                invoie.setName("发票管理");
                invoie.setUrl(BaseApp.mAPIMenuBean.getResult().toMyInvoice);

                PersonalConfigBean password = BaseApp.mAPIMenuBean.new PersonalConfigBean();
                password.setName("修改密码");
                password.setUrl(BaseApp.mAPIMenuBean.getResult().getToUpdatePass());


                // The caller gets entries in this order: orders, trips, personal data, frequent
                // passengers, private frequent passengers, delivery address, invoices, change
                // password.
                list = new PersonalConfigBean[]{configBean, trips, editMy, oftenList, oftenList2, addr, invoie, password};
            }
            // Returns either the parsed array or the eight-entry fallback. The fallback is rebuilt
            // on every call and never written back into personalConfig.
            return list;
        }


        public String getTravelProducts() {
            return travelProducts;
        }

        public void setTravelProducts(String travelProducts) {
            this.travelProducts = travelProducts;
        }


        public String getToPendingAuditOfTrainOrder() {
            return toPendingAuditOfTrainOrder;
        }

        public void setToPendingAuditOfTrainOrder(String toPendingAuditOfTrainOrder) {
            this.toPendingAuditOfTrainOrder = toPendingAuditOfTrainOrder;
        }

        public String getShowAddr() {
            return showAddr;
        }

        public void setShowAddr(String showAddr) {
            this.showAddr = showAddr;
        }

        public String getToPendingAuditOfAirOrder() {
            return toPendingAuditOfAirOrder;
        }

        public void setToPendingAuditOfAirOrder(String toPendingAuditOfAirOrder) {
            this.toPendingAuditOfAirOrder = toPendingAuditOfAirOrder;
        }

        public String getToPendingAuditOfTravelOrder() {
            return toPendingAuditOfTravelOrder;
        }

        public void setToPendingAuditOfTravelOrder(String toPendingAuditOfTravelOrder) {
            this.toPendingAuditOfTravelOrder = toPendingAuditOfTravelOrder;
        }

        public String getToAlreadyApproveOfAirOrder() {
            return toAlreadyApproveOfAirOrder;
        }

        public void setToAlreadyApproveOfAirOrder(String toAlreadyApproveOfAirOrder) {
            this.toAlreadyApproveOfAirOrder = toAlreadyApproveOfAirOrder;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getExpenseMenu() {
            return expenseMenu;
        }

        public void setExpenseMenu(String expenseMenu) {
            this.expenseMenu = expenseMenu;
        }

        public String getToExpensesOrder() {
            return toExpensesOrder;
        }

        public void setToExpensesOrder(String toExpensesOrder) {
            this.toExpensesOrder = toExpensesOrder;
        }

        public String getExpensesOrder() {
            return expensesOrder;
        }

        public void setExpensesOrder(String expensesOrder) {
            this.expensesOrder = expensesOrder;
        }

        public String getAirMenu() {
            return airMenu;
        }

        public void setAirMenu(String airMenu) {
            this.airMenu = airMenu;
        }

        public String getAlreadyApproveList() {
            return alreadyApproveList;
        }

        public void setAlreadyApproveList(String alreadyApproveList) {
            this.alreadyApproveList = alreadyApproveList;
        }

        public String getTrainOrder() {
            return trainOrder;
        }

        public void setTrainOrder(String trainOrder) {
            this.trainOrder = trainOrder;
        }

        public String getTrainMenu() {
            return trainMenu;
        }

        public void setTrainMenu(String trainMenu) {
            this.trainMenu = trainMenu;
        }

        public String getApprovementList() {
            return approvementList;
        }

        public void setApprovementList(String approvementList) {
            this.approvementList = approvementList;
        }

        public String getOrderMenu() {
            return orderMenu;
        }

        public void setOrderMenu(String orderMenu) {
            this.orderMenu = orderMenu;
        }

        public String getTravelOrder() {
            return travelOrder;
        }

        public void setTravelOrder(String travelOrder) {
            this.travelOrder = travelOrder;
        }

        public String getCarMenu() {
            return carMenu;
        }

        public void setCarMenu(String carMenu) {
            this.carMenu = carMenu;
        }

        public String getApproveMenu() {
            return approveMenu;
        }

        public void setApproveMenu(String approveMenu) {
            this.approveMenu = approveMenu;
        }

        public String getAirOrder() {
            return airOrder;
        }

        public void setAirOrder(String airOrder) {
            this.airOrder = airOrder;
        }

        public String getTravelMenu() {
            return travelMenu;
        }

        public void setTravelMenu(String travelMenu) {
            this.travelMenu = travelMenu;
        }

        public String getInterAirOrder() {
            return interAirOrder;
        }

        public void setInterAirOrder(String interAirOrder) {
            this.interAirOrder = interAirOrder;
        }

        public String getToalreadyAuditTrainOrder() {
            return toalreadyAuditTrainOrder;
        }

        public void setToalreadyAuditTrainOrder(String toalreadyAuditTrainOrder) {
            this.toalreadyAuditTrainOrder = toalreadyAuditTrainOrder;
        }

        public String getToEditMy() {
            return toEditMy;
        }

        public void setToEditMy(String toEditMy) {
            this.toEditMy = toEditMy;
        }


        public String getToPendingAuditOfHotelOrder() {
            return toPendingAuditOfHotelOrder;
        }

        public void setToPendingAuditOfHotelOrder(String toPendingAuditOfHotelOrder) {
            this.toPendingAuditOfHotelOrder = toPendingAuditOfHotelOrder;
        }

        public String getCarOrder() {
            return carOrder;
        }

        public void setCarOrder(String carOrder) {
            this.carOrder = carOrder;
        }
    }


    /**
     * A non-static inner class, so every instance created in Java code needs an enclosing
     * APIMenuBean. Each instance pairs a menu label in name with the path in url.
     */
    public class PersonalConfigBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
