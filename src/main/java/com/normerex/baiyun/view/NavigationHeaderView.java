/*
 * Title bar with a back image and a title text inflated from one layout. By default the back image
 * finishes the hosting activity, so the view's context must be an Activity. setLeftButtonListener
 * replaces that behaviour.
 */
package com.normerex.baiyun.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerex.baiyun.R;

public class NavigationHeaderView extends RelativeLayout {
    ImageView mLeftImg;
    TextView mTitleTv;
    RelativeLayout mRelativeLayout;

    public NavigationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.navigate_header, this);
        mLeftImg = findViewById(R.id.nav_back);
        mTitleTv = findViewById(R.id.nav_titile);

        mLeftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        });
    }

    public void setLeftButtonListener(OnClickListener listener) {
        this.mLeftImg.setOnClickListener(listener);
    }

    /**
     * true shows the close icon and false the ordinary back icon.
     */
    public void setLeftImg(boolean isClose) {
        if (isClose) {
            mLeftImg.setImageResource(R.mipmap.set_close_back);
        } else {
            mLeftImg.setImageResource(R.mipmap.set_back);
        }
    }


    public void setTitleText(String text) {
        mTitleTv.setText(text);
    }

    /**
     * Switches to a white background with a dark back icon and removes the title from layout with
     * GONE. Nothing here restores the earlier style.
     */
    public void setWhileStyle() {
        mLeftImg.setImageResource(R.mipmap.balck_back);
        findViewById(R.id.bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        mTitleTv.setVisibility(GONE);
    }
}
