/*
 * Groups PushBean records under one date label; both fields start empty and non-null.
 */
package com.normerex.baiyun.bean;

import java.util.ArrayList;
import java.util.List;

public class PushViewBean {
    public String dateFlag = "";
    public List<PushBean> pushList = new ArrayList<>();
}
