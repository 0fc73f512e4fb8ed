/*
 * Home screen menu entry made of an icon and a label inflated from one layout. The constructor
 * reads the icon, label and show flag from the view's custom attributes, then applies the label
 * and icon in their disabled look. Callers such as the home menu list call upMenuText and upIcon
 * again with the real enabled state.
 */
package com.normerex.baiyun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerex.baiyun.R;

/**
 * 首页菜单选项
 */
public class HomeMenuItemView extends RelativeLayout {
    // 图标
    private int mDefaultImageId;
    // 是否显示
    Boolean isShow = false;
    // 图标下方的文字
    String menuStr = "";

    /**
     * 初始化view
     *
     * @param context
     */
    public HomeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_menu_item, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeMenuItemView);
        // Only attributes actually set in XML are visited, so unset ones keep the field defaults:
        // an empty label and icon id 0.
        int count = a.getIndexCount();

        for (int i = 0; i < count; i++) {
            this.initCustomAttr(a.getIndex(i), a);
        }
        a.recycle();
        upMenuText(menuStr, false);
        upIcon(mDefaultImageId, false);
    }

    private void initCustomAttr(int attr, TypedArray a) {
        switch (attr) {
            case R.styleable.HomeMenuItemView_menuIcon:
                mDefaultImageId = a.getResourceId(attr, 0);
                break;
            case R.styleable.HomeMenuItemView_menuIsShow:
                isShow = a.getBoolean(attr, isShow);
                break;
            case R.styleable.HomeMenuItemView_menuText:
                menuStr = a.getString(attr);
                break;
            default:
                break;
        }
    }

    /**
     * @param text     文字
     * @param isEnable true 可用 false 无效
     */
    public void upMenuText(String text, boolean isEnable) {
        // A null label leaves the text view as it is. When disabled, the text uses a fixed light
        // grey with partial alpha instead of the colour resource.
        if (text != null) {
            ((TextView) findViewById(R.id.menu_txt)).setText(text);
            if (isEnable) {
                ((TextView) findViewById(R.id.menu_txt)).setTextColor(getResources().getColor(R.color.gray_black3));
            } else {
                ((TextView) findViewById(R.id.menu_txt)).setTextColor(Color.argb(200, 221, 220, 230));
            }
        }

    }

    /**
     * @param resId    图标
     * @param isEnable true 可用 false 无效
     */
    public void upIcon(int resId, boolean isEnable) {
        // An id of 0, as when no icon attribute was given, is skipped, so the layout's own image
        // and alpha stay. A disabled icon is drawn at 80 percent opacity.
        if (resId > 0) {
            if (isEnable) {
                findViewById(R.id.icon_img).setAlpha(1.0f);
            } else {
                findViewById(R.id.icon_img).setAlpha(0.8f);
            }
            ((ImageView) findViewById(R.id.icon_img)).setImageResource(resId);
        }
    }


    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnclick(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }


}
