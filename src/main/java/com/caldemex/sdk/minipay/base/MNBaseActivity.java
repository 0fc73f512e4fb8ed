/*
 * Base for the SDK's screens. Each instance adds itself to ActivityStack on create and removes
 * itself on destroy, and removing the last one triggers the payment callback. Subclasses supply
 * getLayoutId and initView. A layout id equal to defaultLayoutId (0) falls back to
 * mn_activity_base. initView runs after the content view is attached.
 */
package com.caldemex.sdk.minipay.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.caldemex.sdk.minipay.R;
import com.caldemex.sdk.minipay.stack.ActivityStack;
import com.caldemex.sdk.minipay.view.LoadingDialog;

/**
 * SDK页面的基类，所有的activity都需要继承该类
 */
public abstract class MNBaseActivity extends FragmentActivity {

    /**默认布局*/
    protected int defaultLayoutId = 0 ;
    /**加载进度面板的显示与隐藏*/
    private LoadingDialog loadingDialog;
    /** activity页面生命周期维护*/
    private boolean isResumed = false;
    /** activity页面生命周期维护*/
    private boolean isCreated = false;
    /**主线程的handler*/
    protected Handler handler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android enforces with an exception otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getLayoutId();
        if(layoutId==defaultLayoutId){
            setContentView(R.layout.mn_activity_base);
        }else {
            setContentView(layoutId);
        }
        // Registration here pairs with removal in onDestroy; the stack's size decides when the
        // result is reported.
        ActivityStack.INSTANCE.activities.add(this);
        loadingDialog = new LoadingDialog(this);
        // The header's left area, if the layout has one, acts like the system back key.
        final View headLeftLayout = findViewById(R.id.mn_head_left_ll);
        if(headLeftLayout!=null){
        	headLeftLayout.setOnClickListener(new View.OnClickListener() {
            	@Override
		        public void onClick(View view) {
		                onBackPressed();
		            }
        		});
        	}
        //布局完成后初始化视图
        View contentView = findViewById(android.R.id.content);
        // Posting delays initView to a later main-thread message, after the views from
        // setContentView are attached.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
        isCreated = true;
    }

    public abstract int getLayoutId() ;
    public abstract void initView();

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal must precede finishIfEmpty so the list reaches zero when the last SDK activity
        // is destroyed.
        ActivityStack.INSTANCE.activities.remove(this);
        ActivityStack.INSTANCE.finishIfEmpty();
        isCreated = false;
    }



    /**
     * Hides the loading dialog only while the activity is not finishing and the dialog is showing.
     * runOnUiThread lets this task run from any thread.
     */
    private Runnable dismissLoadingTask = new Runnable(){
        @Override
        public void run() {
            if(!(MNBaseActivity.this==null || MNBaseActivity.this.isFinishing())) {
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    MNBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }

            }
        }
    };

}
