/*
 * The menu addresses live in the static BaseApp.mAPIMenuBean. This class fills that field from a
 * JSON copy kept in SharedPreferences, then keeps the copy in step with each good server answer.
 * So a later start has the last known menu before the network replies.
 */
package com.normerex.baiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.APIMenuBean;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;

/**
 * 菜单地址缓存
 */
public class MenuCacheUtil {
    private static final String SP_NAME = "api_menu_cache";
    private static final String KEY_MENU = "api_menu";

    /**
     * Leaves BaseApp.mAPIMenuBean set at once (the stored copy, else the bean's own defaults), then
     * refreshes it from the server and stores the answer.
     */
    public static void initAPIMenu() {
        final SharedPreferences sp = BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (BaseApp.mAPIMenuBean == null) {
            APIMenuBean stored = null;
            try {
                // A missing entry gives a null string, which Gson turns into null. Broken JSON
                // throws and is caught. Both cases end in the defaults below.
                stored = new Gson().fromJson(sp.getString(KEY_MENU, null), APIMenuBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stored == null || stored.getResult() == null) {
                stored = new APIMenuBean();
                stored.setResult(new APIMenuBean.ResultBean());
            }
            BaseApp.mAPIMenuBean = stored;
        }
        APIService.getInstance().getAPIMenu(new IRequestListener<APIMenuBean>() {
            @Override
            public void onSuccess(APIMenuBean result) {
                // An answer without a result is dropped, so the field keeps the non-null result it
                // was given above.
                if (result != null && result.getResult() != null) {
                    BaseApp.mAPIMenuBean = result;
                    sp.edit().putString(KEY_MENU, new Gson().toJson(result)).apply();
                }
            }

            @Override
            public void onFail(Object code) {
            }
        });
    }
}
