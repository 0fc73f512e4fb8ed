/*
 * Builds a navigation header from a layout and configures it from the MNNavigationView XML
 * attributes. These set the title text and color, the background color, whether the back area
 * shows, the right-hand text or image, and the left icon. The child views are public fields, so
 * callers can reach them after construction. Attributes are applied in order, so a right image set
 * after the right text replaces that text. The TypedArray is recycled in a finally block.
 */
package com.caldemex.sdk.minipay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldemex.sdk.minipay.R;

/**
 * Title：导航栏
 */

public class MNNavigationView extends RelativeLayout {

  public TextView titleView;
  public ImageView leftIcon;
  public TextView rightText;
  public View leftLayout;
  public RelativeLayout headerContainer;

  public MNNavigationView(Context context) {
    this(context, null);
  }

  public MNNavigationView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MNNavigationView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    View.inflate(context, R.layout.mn_layout_navigation_head, this);
    leftIcon = findViewById(R.id.mn_head_left_iv);
    titleView = findViewById(R.id.mn_head_title_tv);
    rightText = findViewById(R.id.mn_head_right_tv);
    headerContainer = findViewById(R.id.navigation_header_container);
    leftLayout = findViewById(R.id.mn_head_left_ll);
    // The title size comes from a dimension resource in pixels, so it is set with COMPLEX_UNIT_PX
    // to avoid being scaled a second time.
    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.mn_nav_title_text_size);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MNNavigationView,
        0, 0);
    try {
      String title = a.getString(R.styleable.MNNavigationView_mn_text_title);
      int titleColor = a.getColor(R.styleable.MNNavigationView_mn_text_title_color,
          ContextCompat.getColor(getContext(), R.color.mn_nav_title));
      titleView.setText(title);
      titleView.setTextColor(titleColor);

      int navigationBackgroundColor = a.getColor(R.styleable.MNNavigationView_mn_background_color,
          ContextCompat.getColor(getContext(), R.color.mn_white));
      headerContainer.setBackgroundColor(navigationBackgroundColor);

      // The back area is visible unless mn_can_back is explicitly false.
      boolean canBack = a.getBoolean(R.styleable.MNNavigationView_mn_can_back, true);
      if(canBack){
        leftLayout.setVisibility(View.VISIBLE);
      }else{
        leftLayout.setVisibility(View.GONE);
      }

      String rightStr =a.getString(R.styleable.MNNavigationView_mn_text_right);
      // An empty or missing right text hides the right view, but a right image below can make it
      // visible again.
      if(TextUtils.isEmpty(rightStr)){
        rightText.setVisibility(View.GONE);
      }else{
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(rightStr);
      }
      Drawable rightDrawable = a.getDrawable(R.styleable.MNNavigationView_mn_right_img);
      // A right image takes priority over right text: the view is shown, its text is cleared and
      // the image becomes its background, so the two never appear together.
      if(rightDrawable!=null){
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("");
        rightText.setBackground(rightDrawable);
      }

      Drawable leftDrawable = a.getDrawable(R.styleable.MNNavigationView_mn_left_img);
      // Without a left image, the icon from the layout stays in place.
      if(leftDrawable!=null){
        leftIcon.setImageDrawable(leftDrawable);
      }
    } finally {
      a.recycle();
    }
  }

  /**
   * Replaces the title set from XML; color and size are unchanged.
   */
  public void setTitle(String title) {
    titleView.setText(title);
  }
}
