/*
 * Shows a list of image addresses from the launching intent as swipeable full-screen pages, opened
 * at a given index. initData reads both extras, wraps the list in PhotoAdapter and hands it to the
 * ViewPager. The pager asks the adapter to build a page as it nears the screen and to remove it
 * once it leaves the kept range. A missing list shows an empty pager.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures of a page (bridge ShowBigImage): the extra "pictureLinkList", one per
 * swipe, starting at the extra "currentPosition".
 */
public class PhotoGalleryActivity extends BaseActivity {

    public static final String PositionKey = "currentPosition";
    public static final String PicturesKey = "pictureLinkList";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_gallery;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        List<String> pictures = getIntent().getStringArrayListExtra(PicturesKey);
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        ViewPager pager = findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter(pictures));
        // ViewPager clamps the index into the list, so a missing extra opens the first picture
        // and, with three pictures, an index of 7 opens the third.
        pager.setCurrentItem(getIntent().getIntExtra(PositionKey, 0));
    }

    private class PhotoAdapter extends PagerAdapter {
        private final List<String> pictures;

        PhotoAdapter(List<String> pictures) {
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key returned by instantiateItem is the ImageView itself, so identity is the
            // whole check.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setContentDescription(pictures.get(position));
            // Glide is bound to the activity, so loads still pending stop with it; the same
            // address also serves as the accessibility description set above.
            Glide.with(PhotoGalleryActivity.this).load(pictures.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Keys are always the views added in instantiateItem, so the cast holds.
            container.removeView((View) object);
        }
    }
}
