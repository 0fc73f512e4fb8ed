package com.normerex.baiyun.view.cards;

/**
 * 首页订单
 */
public class HomeOrderModel {

    public static class HomeOrderItem {
        /** 1 国内机票, 2 酒店, 3 火车, 4 跟团游, 5 报销, 6 用车, 7 国际机票; -1 an empty card */
        public int type;
        public String order_no;
        public String status_des;
        public String go_segment;
        public String person_names;
        public String segment_date;
        public String segment_info;
        public String air_num;
        public String traffic_num;
        public String hotel_num;
        public String other_num;
    }
}
