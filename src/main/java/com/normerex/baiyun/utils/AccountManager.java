package com.normerex.baiyun.utils;

import android.webkit.CookieManager;

import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.common.MMKVManager;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;

/**
 * The Java side's view of the one login session, which common.MMKVManager stores; a login made
 * here is seen by the Kotlin screens and the other way round.
 */
public class AccountManager {
    // true would point the H5 links at the local test host
    public static final boolean DEBUG = false;

    private static final AccountManager instance = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public boolean getLoginStatus() {
        return MMKVManager.INSTANCE.isLoggedIn();
    }

    /** The logged-in user, or null when nobody is logged in. */
    public UserInfo getCurrentUser() {
        return MMKVManager.INSTANCE.getUserInfo();
    }

    /** Stores the login result; type is the login kind (0 for every caller). */
    public void login(UserInfo userInfo, int type) {
        MMKVManager.INSTANCE.saveLogin(userInfo);
    }

    public void loginOut() {
        MMKVManager.INSTANCE.clearLoginData();
    }

    /**
     * Puts the stored login's token and session back into UserSession at once, then refreshes the
     * stored user with a login by that session; a failed refresh leaves the stored login as it is.
     */
    public void userAutoLogin() {
        if (!getLoginStatus()) {
            return;
        }
        MMKVManager.INSTANCE.restoreSession();
        APIService.getInstance().requestLoginByToken(new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> result) {
                // still logged in: a logout while the request ran stays a logout
                if (result.code == 200 && result.data != null && getLoginStatus()) {
                    login(result.data, 0);
                }
            }

            @Override
            public void onFail(Object code) {
            }
        });
    }

    /** Drops the web pages' cookies (the H5 session). */
    public static void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
