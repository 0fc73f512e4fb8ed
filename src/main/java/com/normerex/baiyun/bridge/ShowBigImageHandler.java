/*
 * Opens PhotoGalleryActivity on image URLs sent by the page, starting at a chosen index. The
 * data.images array becomes the pictureLinkList extra and data.idx becomes the currentPosition
 * extra. No reply is sent.
 */
package com.normerex.baiyun.bridge;

import android.app.Activity;
import android.content.Intent;

import com.normerex.baiyun.activity.PhotoGalleryActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowBigImageHandler extends WebViewJavascriptBridge.BaseHandler {

    public static final String NAME = "ShowBigImage";

    private Activity activity;

    public ShowBigImageHandler(Activity activity) {
        name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {

        if (data == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject dataObj =  jsonObject.optJSONObject("data");

            // idx defaults to 0 when absent and is passed on as given.
            int idx = dataObj.optInt("idx", 0);
            ArrayList<String> pics = new ArrayList<String>();

            JSONArray jsonArray = dataObj.optJSONArray("images");
            // Without an images array, the gallery still opens with an empty list.
            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    pics.add(jsonArray.getString(i));
                }
            }

            Intent intent = new Intent(activity, PhotoGalleryActivity.class);
            intent.putExtra("currentPosition", idx);   //当前选择的图片索引
            intent.putExtra("pictureLinkList", pics);  //自定义所加载图片
            activity.startActivity(intent);

        } catch (JSONException e) {
            // If the JSON cannot be parsed or read, it is printed and the gallery does not open.
            e.printStackTrace();
        }
    }
}
