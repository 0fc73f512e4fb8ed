/*
 * Singleton that builds URLs for the app's embedded web pages and sends POST requests to the
 * backend. The URL builders join a base host with paths read from BaseApp.mAPIMenuBean, which is
 * the type getAPIMenu returns. That menu must be loaded before any builder runs, or the getResult
 * chain throws NullPointerException. The base host is a fixed LAN address when
 * AccountManager.DEBUG is set and ServiceConfig.AppAPI otherwise. Each built URL passes through
 * appendToekn, which adds the session id for a logged-in user. Request methods fill a form map,
 * give OkMachine.getPost a Gson TypeToken for the response type, and adapt the caller's listener
 * through CallOutT.
 */
package com.normerex.baiyun.http;

import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.APIMenuBean;
import com.normerex.baiyun.bean.AppVersionBean;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.HomeADBean;
import com.normerex.baiyun.bean.PushBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.PhoneInfo;
import com.normerex.baiyun.utils.UserSession;
import com.normerex.baiyun.view.cards.HomeOrderModel;
import com.genialzbl.okhttpthirdly.machine.OkMachine;
import com.genialzbl.okhttpthirdly.resonance.OkCallOut;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API
 */
public class APIService {
    /**
     * 请求类型
     */
    public interface LoginType {
        //第三方登陸
        String Wechat = "webchat";
        String QQ = "qq";
    }

    public static APIService getInstance() {
        return VariableHolder.instance;
    }

    private static class VariableHolder {
        private static final APIService instance = new APIService();
    }

    /**
     * 配置首页web跳转地址
     */
    public String KHomeListWebUrl(int type) {
        String url = "";
        String APIURL = "";
        if (AccountManager.DEBUG) {
            APIURL = "http://192.168.102.18:9999";
        } else {
            APIURL = ServiceConfig.AppAPI;
        }
        // Types 0 and 5 both open the air menu, and any unknown type opens the host root "/".
        // Example: type 6 gives host plus the hotel menu path, and then the session id is added.
        switch (type) {
            case 0:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getAirMenu();  // 国内机票
                break;
            case 1:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getTravelMenu();  // 跟团游
                break;
            case 2:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getApproveMenu();  // 审批
                break;
            case 3:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getExpenseMenu();  // 报销
                break;
            case 4:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getTravelProducts();  // 跟团游，自由行，当地游
                break;
            case 5:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getAirMenu();  // 国内机票
                break;
            case 6:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getHotelMenu();  // 酒店
                break;
            case 7:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getTrainMenu();  // 火车
                break;
            case 8:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getCarMenu();  // 用车
                break;
            default:
                url = APIURL + "/";
                break;
        }
        if (!url.equals("")) {
            url = APIService.appendToekn(url);
        }
        return url;
    }


    /**
     * Adds "&" if the URL already contains "?" and "?" otherwise, then adds session_id. If the
     * user is logged out, the URL is returned unchanged. Example: ".../a" becomes
     * ".../a?session_id=S" and ".../a?x=1" becomes ".../a?x=1&session_id=S". The check looks at
     * the whole string, including any part after "#".
     */
    public static String appendToekn(String url) {
        if (AccountManager.getInstance().getLoginStatus()) {
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "session_id=" + UserSession.getAppSessionID();
        }
        return url;
    }

    /**
     * 生成订单详情链接
     */
    public String getOrderDetailUlr(HomeOrderModel.HomeOrderItem item) {
        // A logged-out user gets the bare host, with no order path and no session.
        if (!AccountManager.getInstance().getLoginStatus()) {
            return ServiceConfig.AppAPI;
        }

        String url = "";
        String APIURL = ServiceConfig.AppAPI;
        if (AccountManager.DEBUG) {
            APIURL = "http://192.168.102.18:9999";
        }

        // Order types 1 to 7 map to menu order paths; any other type leaves url empty, and that
        // empty string is returned.
        switch (item.type) {
            case 1:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getAirOrder();  // 国内机票
                break;
            case 2:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getHotelOrder();  // 酒店
                break;
            case 3:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getTrainOrder();  // 火车
                break;
            case 4:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getTravelOrder();  // 跟团游
                break;
            case 5:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getExpensesOrder();  // 报销
                break;
            case 6:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getCarOrder();  // 用车
                break;
            case 7:
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getInterAirOrder();  // 国际机票
                break;
            default:
                url = "";
                break;
        }

        // Joins order_no with exactly one slash. Example: "/air/order/" or "/air/order" with order
        // "A1" both give "/air/order/A1".
        if (!url.equals("")) {
            if (url.endsWith("/")) {
                url += item.order_no;
            } else {
                url = url + "/" + item.order_no;
            }
            url = APIService.appendToekn(url);
        }

        return url;
    }

    /**
     * 推送
     */
    public String KPushMessageWebUrl(PushBean message) {
        // Unlike getOrderDetailUlr, a logged-out user gets an empty string here.
        if (!AccountManager.getInstance().getLoginStatus()) {
            return "";
        }

        String url = "";
        String APIURL = ServiceConfig.AppAPI;
        if (AccountManager.DEBUG) {
            APIURL = "http://192.168.102.18:9999";
        }
        // This is a switch on a String, so a null type throws NullPointerException.
        switch (message.realmGet$type()) {
            case "travel":
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfTravelOrder();  // 跟团游-待审核
                break;
            case "airplan":
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfAirOrder();  // 机票-待审核
                break;
            case "interairplan":
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getToAlreadyApproveOfAirOrder();  // 国际机票-已审批
                break;
            case "hotel":
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfHotelOrder();  // 酒店-待审核
                break;
            case "train":
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getToPendingAuditOfTrainOrder();  // 火车-待审核
                break;
            // The car URL is built in full here, including the order number and an isapprove
            // query. The later join skips car for that reason, and appendToekn then adds "&"
            // because "?" is already present. Example: order 9 with approval gives
            // ".../car/order/page/9?isapprove=true&session_id=S".
            case "car": // car/order/page/{orderNo}
                if (message.isIsapprove()) {
                    url = APIURL + "/car/order/page/" + message.realmGet$orderNo() + "?isapprove=true";  // 用车
                } else {
                    url = APIURL + "/car/order/page/" + message.realmGet$orderNo() + "?isapprove=false";  // 用车
                }
                break;
            case "expenses":
                url = APIURL + BaseApp.mAPIMenuBean.getResult().getToExpensesOrder();  // 报销
                break;
            default:
                url = "";
                break;
        }

        if (!url.equals("")) {
            // 用车链接已包含订单号
            if (!"car".equals(message.realmGet$type())) {
                if (url.endsWith("/")) {
                    url += message.realmGet$orderNo();
                } else {
                    url = url + "/" + message.realmGet$orderNo();
                }
            }
        }

        if (!url.equals("")) {
            url = APIService.appendToekn(url);
        }

        return url;
    }

    /**
     * 配置web直达地址
     */
    public String menuLink1() {
        return APIService.appendToekn(ServiceConfig.menuLink1);
    }

    public String menuLink2() {
        return APIService.appendToekn(ServiceConfig.menuLink2);
    }

    public String menuLink3() {
        return APIService.appendToekn(ServiceConfig.menuLink3);
    }

    /**
     * 验证用户名并通过用户名判断登录状态(未注册、注册未启用、注册已启用)
     */
    public void checkUserName(String phone, IRequestListener<BaseBean<Boolean>> requestLisenter) {
        // sourceCode "5" is the same channel value the login requests send.
        Map<String, String> body = new HashMap<String, String>();
        body.put("acctel", phone);
        body.put("sourceCode", "5");
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed as BaseBean<Boolean>. The result reaches the listener through CallOutT.
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.CheckUsername,
                body, false,
                new TypeToken<BaseBean<Boolean>>() {
                }.getType(),
                null,
                new CallOutT<BaseBean<Boolean>>().getCallOut(requestLisenter));

    }

    /**
     * 用cid发送验证码登录
     */
    public void sendSmsCode(String phone, String companyid, final IRequestListener<BaseBean<Object>> requestLisenter) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("phone", phone);
        // The company id is sent under the key dCid, not cid.
        body.put("dCid", companyid);
        body.put("sourceCode", "5");
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.SendSmsCode,
                body, false, new TypeToken<BaseBean<Object>>() {
                }.getType(), null, new CallOutT<BaseBean<Object>>().getCallOut(requestLisenter));
    }

    /**
     * 短信验证登录
     */
    public void SmsCheck(final String cid, String userLoginId, String password,
                         final IRequestListener<BaseBean<UserInfo>> requestLisenter) {

        // 用手机号登录时需要指定loginType=1,传cid。
        Map<String, String> body = new HashMap<String, String>();
        // This goes to the same path as requestLogin (SmsCheck and LOGIN are equal in
        // ServiceConfig). The extra loginType=1 is what sets the two requests apart.
        body.put("userLoginId", userLoginId);
        body.put("password", password);
        body.put("cid", cid);
        body.put("loginType", "1");
        // 来源，渠道 sourceCode，Android=5
        body.put("sourceCode", "5");
        body.put("tempRand", PhoneInfo.getInstance().getIMEI(BaseApp.getContext()));// 添加设备号码
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.SmsCheck,
                body,
                false,
                new TypeToken<BaseBean<UserInfo>>() {
                }.getType(),
                null,
                new CallOutT<BaseBean<UserInfo>>().getCallOut(requestLisenter));
    }

    /**
     * 用户登录
     */
    public void requestLogin(String cid, String userLoginId,
                             String password,
                             final IRequestListener<BaseBean<UserInfo>> requestLisenter) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("cid", cid);
        body.put("userLoginId", userLoginId);
        body.put("password", password);
        // 来源，渠道 sourceCode，Android=5
        body.put("sourceCode", "5");
        body.put("tempRand", PhoneInfo.getInstance().getIMEI(BaseApp.getContext()));// 添加设备号码

        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.LOGIN,
                body,
                false,
                new TypeToken<BaseBean<UserInfo>>() {
                }.getType(),
                null,
                new CallOutT<BaseBean<UserInfo>>().getCallOut(requestLisenter));
    }


    /**
     * 用token登陆
     */
    public void requestLoginByToken(final IRequestListener<BaseBean<UserInfo>> requestLisenter) {
        // The body holds only sourceCode and no cid, user id or password, yet it posts to the same
        // LOGIN path.
        Map<String, String> body = new HashMap<String, String>();
        // 来源，渠道 sourceCode，Android=5
        body.put("sourceCode", "5");
        OkMachine.getInstance().getPost(ServiceConfig.AppPassportAPI + ServiceConfig.APIType.LOGIN,
                body,
                false,
                new TypeToken<BaseBean<UserInfo>>() {
                }.getType(),
                null,
                new CallOutT<BaseBean<UserInfo>>().getCallOut(requestLisenter));
    }

    /**
     * 第三方绑定登陆
     */
    public void requestTheThirdLogin(String type, String cid, String username, String
            password, String openid, String bindname, String usericon, final IRequestListener<BaseBean<UserInfo>> requestLisenter) {
        // This goes to the AppAPI host rather than the passport host, and it sends no sourceCode.
        Map<String, String> body = new HashMap<String, String>();
        body.put("type", type);
        body.put("cid", cid);
        body.put("username", username);
        body.put("password", password);
        body.put("openid", openid);
        body.put("bindname", bindname);
        body.put("usericon", usericon);
        OkMachine.getInstance().getPost(ServiceConfig.AppAPI + ServiceConfig.APIType.Binding,
                body, false, new TypeToken<BaseBean<UserInfo>>() {
                }.getType(), null, new CallOutT<BaseBean<UserInfo>>().getCallOut(requestLisenter));
    }


    public void resetPass(String cid, String userLoginId, final IRequestListener<BaseBean<Boolean>> requestLisenter) {
        Map<String, String> body = new HashMap<String, String>();
        // 用户名
        body.put("username", userLoginId);
        body.put("cid", cid);
        OkMachine.getInstance().getPost(ServiceConfig.AppAPI + ServiceConfig.APIType.ReSetPass,
                body, false, new TypeToken<BaseBean<Boolean>>() {
                }.getType(), null, new CallOutT<BaseBean<Boolean>>().getCallOut(requestLisenter));
    }

    /**
     * 获取首页的订单数据
     */
    public void getHomeOrderList(final IRequestListener<BaseBean<List<HomeOrderModel.HomeOrderItem>>> requestLisenter) {
        // No form body is sent; only the URL and the response type are given.
        OkMachine.getInstance().getPost(ServiceConfig.AppAPI + ServiceConfig.APIType.GetOrderList,
                null,
                false,
                new TypeToken<BaseBean<List<HomeOrderModel.HomeOrderItem>>>() {
                }.getType(),
                null,
                new CallOutT<BaseBean<List<HomeOrderModel.HomeOrderItem>>>().getCallOut(requestLisenter));

    }

    /**
     * 获取首页广告
     */
    public void getHomeADList(IRequestListener<HomeADBean> requestLisenter) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("type", "android");
        if (AccountManager.getInstance().getLoginStatus()) {
            // The catch covers any exception from the user or company lookup, so the request still
            // goes out, just without cid.
            try {
                body.put("cid", AccountManager.getInstance().getCurrentUser().getCompany_info().getCid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The response is parsed straight into HomeADBean, not wrapped in BaseBean.
        OkMachine.getInstance().getPost(ServiceConfig.AppAPI + ServiceConfig.APIType.GetHomeAD,
                body, false, new TypeToken<HomeADBean>() {
                }.getType(), null, new CallOutT<HomeADBean>().getCallOut(requestLisenter));
    }

    /**
     * 检查版本更新
     */
    public void getVersion(IRequestListener<AppVersionBean> requestLisenter) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("type", "android");
        OkMachine.getInstance().getPost(ServiceConfig.AppAPI + ServiceConfig.APIType.GetVersion,
                body, false, new TypeToken<AppVersionBean>() {
                }.getType(), null, new CallOutT<AppVersionBean>().getCallOut(requestLisenter));
    }

    /**
     * 获取服务器菜单地址
     */
    public void getAPIMenu(IRequestListener<APIMenuBean> requestLisenter) {
        // The URL builders in this class read their menu paths from a bean of this response type.
        Map<String, String> body = new HashMap<String, String>();
        body.put("type", "android");
        OkMachine.getInstance().getPost(ServiceConfig.AppAPI + ServiceConfig.APIType.GetAPIMenu,
                body, false, new TypeToken<APIMenuBean>() {
                }.getType(), null, new CallOutT<APIMenuBean>().getCallOut(requestLisenter));
    }

    /**
     * Inner, non-static class, so it is created inside APIService instance methods. outputSuccess
     * goes to onSuccess, while resFailure and outputError both go to onFail, so the listener
     * cannot tell the two failure kinds apart. The listener parameter is raw, and a null listener
     * throws when the first callback arrives.
     */
    public class CallOutT<T> {
        public OkCallOut<T> getCallOut(final IRequestListener requestLisenter) {
            return new OkCallOut<T>() {
                @Override
                public void resFailure(Object result) {
                    requestLisenter.onFail(result);
                }

                @Override
                public void outputSuccess(T result) {
                    requestLisenter.onSuccess(result);
                }

                @Override
                public void outputError(Object code) {
                    requestLisenter.onFail(code);
                }
            };
        }
    }

}
