/*
 * Image loader for the banner library that passes loading to Glide. The Glide call is posted to a
 * Handler on the calling thread's Looper instead of running directly, and it always uses the
 * application context rather than the context passed in.
 */
package com.normerex.baiyun.helper;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.normerex.baiyun.base.BaseApp;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 描    述：默认使用Glide加载图片
 */
public class ImageLoaderHelper extends ImageLoader {

    @Override
    public void displayImage(Context context, final Object path, final ImageView imageView) {
        // new Handler() binds to the Looper of the calling thread and throws if that thread has
        // none.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Because the application context is used, the request is not tied to the
                // lifecycle of the activity that asked for it.
                Glide.with(BaseApp.getContext()).load(path).into(imageView);
            }
        });
    }
}
