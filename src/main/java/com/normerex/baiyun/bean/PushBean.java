/*
 * Stores one push notification as a Realm record: the logged-in account id, a cid, the type, the
 * order number, the message text, the time it was added, and read and approval flags. The public
 * getters and setters go through the realmGet$/realmSet$ pair. Here that pair reads and writes the
 * plain fields, and a managed Realm proxy overrides the same pair so those calls reach the
 * database.
 */
package com.normerex.baiyun.bean;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.com_normerex_baiyun_bean_PushBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PushBean extends RealmObject implements com_normerex_baiyun_bean_PushBeanRealmProxyInterface {
    public String accountId; // 当前登录用户id
    public String cid;
    @Index
    public String type; // 类型
    @Index
    public String orderNo; // 订单编号
    public String message; // 消息内容
    @Index
    public long addDate; // 数据的产生时间
    /**
     * The accessors for this flag are isRead() and setRead(), not the usual getter and setter
     * names.
     */
    public boolean isRead; // 是否已读
    public boolean isapprove; // 是否审批

    /**
     * A new record starts with empty strings rather than null, the current epoch milliseconds as
     * addDate, and both flags false.
     */
    public PushBean() {
        // For a managed proxy, the object context is injected before the setters run, so the
        // defaults below go through the proxy's storage.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setAccountId("");
        setCid("");
        setType("");
        setOrderNo("");
        setMessage("");
        // Uses wall-clock time, so addDate follows creation order only while the device clock
        // moves forward.
        setAddDate(System.currentTimeMillis());
        setRead(false);
        setIsapprove(false);
    }

    public String getAccountId() {
        return realmGet$accountId();
    }

    public void setAccountId(String accountId) {
        realmSet$accountId(accountId);
    }

    public String getCid() {
        return realmGet$cid();
    }

    public void setCid(String cid) {
        realmSet$cid(cid);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getOrderNo() {
        return realmGet$orderNo();
    }

    public void setOrderNo(String orderNo) {
        realmSet$orderNo(orderNo);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public long getAddDate() {
        return realmGet$addDate();
    }

    public void setAddDate(long addDate) {
        realmSet$addDate(addDate);
    }

    public boolean isRead() {
        return realmGet$isRead();
    }

    public void setRead(boolean read) {
        realmSet$isRead(read);
    }

    public boolean isIsapprove() {
        return realmGet$isapprove();
    }

    public void setIsapprove(boolean isapprove) {
        realmSet$isapprove(isapprove);
    }

    /**
     * Each field has exactly one get/set override here, and each one touches the field directly.
     * Adding a field means adding its pair to keep the proxy interface complete.
     */
    @Override
    public String realmGet$accountId() {
        return accountId;
    }

    @Override
    public long realmGet$addDate() {
        return addDate;
    }

    @Override
    public String realmGet$cid() {
        return cid;
    }

    @Override
    public boolean realmGet$isRead() {
        return isRead;
    }

    @Override
    public boolean realmGet$isapprove() {
        return isapprove;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$orderNo() {
        return orderNo;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$accountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void realmSet$addDate(long addDate) {
        this.addDate = addDate;
    }

    @Override
    public void realmSet$cid(String cid) {
        this.cid = cid;
    }

    @Override
    public void realmSet$isRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public void realmSet$isapprove(boolean isapprove) {
        this.isapprove = isapprove;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$orderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
