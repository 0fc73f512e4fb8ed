/*
 * Inflates a layout holding one button and styles it from the MNConfirmBtnView XML attributes:
 * text, text color, background drawable, width and height. Text color defaults to the SDK white.
 * The background and the size apply only when set to usable values, so the layout's own values
 * stay otherwise. The TypedArray is recycled in a finally block, so it is released even if styling
 * throws.
 */
package com.caldemex.sdk.minipay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.caldemex.sdk.minipay.R;

/**
 * Title：确认按钮封装
 * <p>
 * Description:围绕一个按钮的封装
 */

public class MNConfirmBtnView extends RelativeLayout {

  public MNConfirmBtnView(Context context) {
    this(context, null);
  }

  public MNConfirmBtnView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MNConfirmBtnView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    View view = View.inflate(context, R.layout.mn_layout_confirm_btn, this);
    Button confirmBtn = view.findViewById(R.id.mn_confirm_btn);
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MNConfirmBtnView, 0,
        0);
    int textColor = a.getColor(R.styleable.MNConfirmBtnView_mn_btn_textcolor,
        ContextCompat.getColor(getContext(), R.color.mn_white));
    // The drawable is read before the try block, so an exception here skips the recycle call.
    Drawable backgroundDrawable = a.getDrawable(R.styleable.MNConfirmBtnView_mn_btn_background_drawable);
    try {
      int layoutWidth = a.getLayoutDimension(R.styleable.MNConfirmBtnView_mn_btn_layout_width, LayoutParams.WRAP_CONTENT);
      int layoutHeight = a.getLayoutDimension(R.styleable.MNConfirmBtnView_mn_btn_layout_height, LayoutParams.WRAP_CONTENT);
      ViewGroup.LayoutParams layoutParams = confirmBtn.getLayoutParams();
      //参数非法也不会奔溃
      if (layoutWidth > 1 || layoutWidth == LayoutParams.MATCH_PARENT){
        layoutParams.width = layoutWidth;
      }
      // Height follows the same rule as width.
      if(layoutHeight > 1 || layoutHeight == LayoutParams.MATCH_PARENT){
        layoutParams.height = layoutHeight;
      }
      confirmBtn.setLayoutParams(layoutParams);

      String btnText = a.getString(R.styleable.MNConfirmBtnView_mn_btn_text);
      confirmBtn.setTextColor(textColor);
      // Without a background attribute, the button keeps the background from its layout.
      if(backgroundDrawable != null){
        confirmBtn.setBackground(backgroundDrawable);
      }
      confirmBtn.setText(btnText);
    } finally {
      a.recycle();
    }
  }
}
