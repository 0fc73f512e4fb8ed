/*
 * Keeps pushed messages for one account in a Realm database and mirrors them in memory as day
 * groups with running unread counts. The constructor opens a Realm file named after the logged-in
 * account's aid, or 0 when logged out. It then loads every stored PushBean oldest first and passes
 * each through addListPush, which files it under its day and bumps the counters. addPush,
 * upPushModelRead and delPushModel change the database, the groups and the counters together, so
 * the three stay in step only while changes go through this object. getRecycleAllObj flattens the
 * groups into one list for display.
 */
package com.normerex.baiyun.utils;

import android.content.Context;

import com.normerex.baiyun.bean.PushBean;
import com.normerex.baiyun.bean.PushViewBean;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushDBUtil {
    /**
     * Opened in the constructor from the default configuration it sets there, and used by each
     * later read and write.
     */
    private  Realm mRealm;
    /**
     * Day groups in reverse order of insertion, each holding its beans the same way; after the
     * constructor's oldest-first load, the newest day and message come first.
     */
    private List<PushViewBean>   _pushList;

    /**
     * Public counters kept by addUnReadMsgCount and subtractionUnReadMsgCount: the order count
     * takes only train, hotel and airplan types, the travel count only travel, and msgUnReadCount
     * every unread bean.
     */
    public int msgUnReadTravelCount;
    public int msgUnReadOrderCount;
    public int msgUnReadCount;


    /* 获取集合所有数据 */
    public List<Object> getRecycleAllObj(){
        // Each non-empty group yields its dateFlag string followed by its beans, so callers tell
        // headers from rows by type; e.g. groups holding 2 and 1 messages give [date, bean, bean,
        // date, bean].
        List<Object>   items = new ArrayList<>();
        for (PushViewBean item : _pushList) {
            if(item.pushList.size()  > 0){
               items.add(item.dateFlag);
               for (PushBean pushBean : item.pushList) {
                   items.add(pushBean);
               }
            }
        }
        return items;
    }

    public PushDBUtil(Context context) {

        // Realm.init must run before any configuration is built or instance opened.
        Realm.init(context);
        // Each account gets its own file, e.g. aid 57 gives "start_57.realm"; logged out always
        // uses "start_0.realm".
        String realmName = "start_"+ (AccountManager.getInstance().getLoginStatus() ? AccountManager.getInstance().getCurrentUser().getUser_info().getAid() : 0)+".realm";
        // A schema change drops the stored messages instead of migrating them.
        RealmConfiguration config = new RealmConfiguration.Builder().name(realmName).deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        _pushList = new ArrayList<>();
        msgUnReadOrderCount = 0;
        msgUnReadTravelCount  = 0;
        msgUnReadCount = 0;

        mRealm = Realm.getDefaultInstance();
        //查出来的数据就是管理的，不是脱管
        List<PushBean> modelList = mRealm.where(PushBean.class).sort("addDate").findAll();
        //只在需要手动脱管的地方调用copyFromRealm方法，就得到非托管的数据了
        List<PushBean> data = mRealm.copyFromRealm(modelList);
        // Unmanaged copies go into the groups, so later setRead calls on them need no transaction.
        for (PushBean item : data) {
            addListPush(item);
        }
    }
     //存储推送消息
    public  PushBean addPush  (JSONObject jsonObject, Boolean isSave){

        // Both branches parse the JSON and add the bean to the groups and counters; only isSave
        // also writes it to Realm. A null isSave throws when unboxed.
        if(isSave ){
            PushBean cacheData = new PushBean();
            convertJsonToPushBean(cacheData,jsonObject);
            addListPush(cacheData);
            // copyToRealm stores a managed copy, while the bean returned and kept in the groups
            // stays unmanaged.
            mRealm.beginTransaction();
            //拷贝数据到RealmObject中
            mRealm.copyToRealm(cacheData);
            mRealm.commitTransaction();
            return cacheData;
        }else {
            PushBean cacheData = new PushBean();
            convertJsonToPushBean(cacheData,jsonObject);
            addListPush(cacheData);
            return cacheData;
        }
      }

    /* 修改已读状态*/
     public void upPushModelRead( final PushBean bean){
         // The stored row is changed inside a synchronous transaction; the counters and the
         // in-memory bean are changed after it.
         mRealm.executeTransaction(new Realm.Transaction() {
             @Override
             public void execute(Realm realm) {
                 //通过type、orderno、addDate可以定位准确
                 PushBean  findModel = realm.where(PushBean.class)
                         .equalTo("orderNo",bean.realmGet$orderNo())
                         .and()
                         .equalTo("type",bean.realmGet$type())
                         .and()
                         .equalTo("addDate",bean.realmGet$addDate()).findFirst();
                 // Only the first row matching orderNo, type and addDate is updated; a message that
                 // was never stored has none.
                 if (findModel != null) {
                     findModel.setRead(true);
                 }
             }
         });
        // Must run before setRead, as subtractionUnReadMsgCount only decrements for unread beans.
        subtractionUnReadMsgCount(bean);
        bean.setRead(true);
    }
     // 删除消息
     public void  delPushModel( final  PushBean bean){
         // Runs synchronously on the calling thread; the row, the counters and the day group all
         // change inside the transaction body.
         mRealm.executeTransaction(new Realm.Transaction() {
             @Override
             public void execute(Realm realm) {
                 //通过type、orderno、时间，定位到具体某条消息
                 PushBean  findModel =  mRealm.where(PushBean.class).equalTo("type",bean.realmGet$type())
                         .equalTo("addDate",bean.realmGet$addDate())
                         .equalTo("orderNo",bean.realmGet$orderNo()).findFirst();
                 // A bean with no stored row changes nothing, not even its group or the counters.
                 if(findModel != null){
                     findModel.deleteFromRealm();
                     // Same day key that addListPush used, so the bean's group is found again.
                     String dataString = CommonUtil.getDateToString(bean.realmGet$addDate());
                     subtractionUnReadMsgCount(bean);
                     //处理当前集合列表
                     PushViewBean  filterViewBean = null;
                     for (PushViewBean  item : _pushList) {
                         //找到当前时间戳集合
                         if(item.dateFlag.equals(dataString)){
                             filterViewBean = item;
                             break;
                         }
                     }
                     if(filterViewBean != null){
                         filterViewBean.pushList.remove(bean);
                         // 当前日期下没有消息了，移除日期
                         if(filterViewBean.pushList.size() == 0){
                             _pushList.remove(filterViewBean);
                         }
                     }
                 }
             }
         });
     }
    /* 把json转成存储实体 */
     public  void convertJsonToPushBean(PushBean bean,JSONObject jsonObject){
          // Account and company ids are filled only when logged in; otherwise they keep PushBean's
          // defaults.
          if(AccountManager.getInstance().getLoginStatus()){
              bean.setAccountId(AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
              bean.setCid(AccountManager.getInstance().getCurrentUser().getCompany_info().getCid());
          }
          // Type, orderNo and isapprove come from the nested extras object, the text from the
          // top-level content; a message without extras gives null here, and the next line then
          // throws a NullPointerException.
          JSONObject extrasObj = jsonObject.optJSONObject("extras");
          bean.setType(extrasObj.optString("type")); //  train, hotel, airplan, travel
          bean.setOrderNo(extrasObj.optString("orderNo"));
          bean.setIsapprove(extrasObj.optBoolean("isapprove"));
          bean.setMessage(jsonObject.optString("content"));
     }
     /* 监听集合添加未读消息*/
     private  void addListPush(PushBean pushBean) {
         // Counters are bumped for each bean added, whether or not it is saved to Realm.
         addUnReadMsgCount(pushBean);
         String  dataString = CommonUtil.getDateToString(pushBean.realmGet$addDate());
         PushViewBean  sbModel = null;
         // Linear scan by day string; the first group whose dateFlag matches is used.
         if (_pushList.size() > 0){
             for(PushViewBean item : _pushList){
                 if(item.dateFlag.equals( dataString)){
                     sbModel = item;
                     break;
                 }
             }
         }
         if (sbModel == null){
             sbModel =  new PushViewBean();
             sbModel.dateFlag = dataString;
             // Insert at the front of both lists: a new day becomes the first group and a new
             // message the first of its day.
             sbModel.pushList.add(0, pushBean);
             _pushList.add (0,sbModel);
         }else {
             sbModel.pushList.add(0,pushBean);
         }
     }
    /* 添加未读计数 */
     private void  addUnReadMsgCount(PushBean bean){
         // Read beans change no counter; a type outside the four named adds only to
         // msgUnReadCount.
         if(!bean.realmGet$isRead()){
             msgUnReadCount++;
             if("train".equals(bean.realmGet$type()) || "hotel".equals(bean.realmGet$type()) ||"airplan".equals(bean.realmGet$type())){
                 msgUnReadOrderCount++;
             }else if ("travel".equals(bean.realmGet$type()) ){
                //审批未读条数
                 msgUnReadTravelCount++;
             }
         }
     }
    /* 调减未读条数 */
     private void  subtractionUnReadMsgCount(PushBean bean){
         // Mirrors addUnReadMsgCount, so it must see the bean before its read flag is set, or
         // nothing is subtracted.
         if(!bean.realmGet$isRead()){
             msgUnReadCount--;
             if("train".equals(bean.realmGet$type()) || "hotel".equals(bean.realmGet$type()) ||"airplan".equals(bean.realmGet$type())){
                 msgUnReadOrderCount--;
             }else if ("travel".equals(bean.realmGet$type()) ){
                 //审批未读条数
                 msgUnReadTravelCount--;
             }
         }
     }
}
