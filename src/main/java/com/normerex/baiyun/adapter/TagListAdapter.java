/*
 * Shows a list of image items in two layouts: type 1 rows show one image and type 2 rows show two,
 * each loaded from the item's image data through GilderUtil at fixed target sizes. The view type
 * for each row comes from the MultipleItem and is matched against the layouts registered in the
 * constructor. convert then fills each row according to that type. Every image shows a toast
 * naming its row when tapped.
 */
package com.normerex.baiyun.adapter;

import android.view.View;
import android.widget.ImageView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.bean.MultipleItem;
import com.normerex.baiyun.utils.GilderUtil;
import com.normerex.baiyun.utils.ToastUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TagListAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    public TagListAdapter(List<MultipleItem> data) {
        super(data);
        // 绑定 view type
        addItemType(1, R.layout.item_one);
        addItemType(2, R.layout.item_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // Switches on the holder's view type, so types other than 1 and 2 get no images or
        // listeners.
        switch (helper.getItemViewType()) {
            case 1:
                // 第一种类型的 Item 样式
                ImageView imageView1 = (ImageView) helper.getView(R.id.iv_image_one);
                GilderUtil.getInstance().setImageURLCustomWH(imageView1, item.getImgData(), 1024, 903);
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read when the tap happens, so the toast shows the
                        // row's current position even after items move.
                        ToastUtil.showToast("one " + helper.getLayoutPosition());
                    }
                });
                break;
            case 2:
                // 第二种类型的 Item 样式
                ImageView imageView21 = (ImageView) helper.getView(R.id.iv_image_two1);
                ImageView imageView22 = (ImageView) helper.getView(R.id.iv_image_two2);
                // Both images in a type 2 row load the same image data, at 300 by 500 and 800 by
                // 500.
                GilderUtil.getInstance().setImageURLCustomWH(imageView21, item.getImgData(), 300, 500);
                GilderUtil.getInstance().setImageURLCustomWH(imageView22, item.getImgData(), 800, 500);
                imageView21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast("two one " + helper.getLayoutPosition());
                    }
                });
                imageView22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast("two two " + helper.getLayoutPosition());
                    }
                });
                break;
            default:
                break;
        }
    }
}
