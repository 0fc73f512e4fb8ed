// Stand-in for the accessor interface Realm's processor writes for PushBean (see io/realm/Realm.java).
package io.realm;

/**
 * Declares a getter and a setter for each of eight PushBean fields.
 */
public interface com_normerex_baiyun_bean_PushBeanRealmProxyInterface {
    String realmGet$accountId();

    void realmSet$accountId(String value);

    String realmGet$cid();

    void realmSet$cid(String value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$orderNo();

    void realmSet$orderNo(String value);

    String realmGet$message();

    void realmSet$message(String value);

    long realmGet$addDate();

    void realmSet$addDate(long value);

    boolean realmGet$isRead();

    void realmSet$isRead(boolean value);

    boolean realmGet$isapprove();

    void realmSet$isapprove(boolean value);
}
