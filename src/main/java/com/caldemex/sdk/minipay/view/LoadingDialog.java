/*
 * Shows a centered, title-less progress dialog that does not dim the screen behind it and wraps
 * its content. The public constructor always applies the SDK loading theme. All window setup
 * happens in the private constructor before the content view is set.
 */
package com.caldemex.sdk.minipay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldemex.sdk.minipay.R;

/**
 * Description:加载对话框
 */

public final class LoadingDialog extends Dialog {

  private TextView messageView;

  public LoadingDialog(Context context) {
    this(context, R.style.mn_loading_dialog);
  }

  private LoadingDialog(Context context, int theme) {
    super(context, theme);
    Window window = getWindow();
    // A dim amount of 0 leaves the screen behind the dialog undarkened.
    window.setDimAmount(0.0f);
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.mn_layout_dialog_progress, null);
    // Window features have to be requested before setContentView, which is called last.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    messageView = view.findViewById(R.id.mn_tv);
    window.setGravity(Gravity.CENTER);
    // Clearing the decor padding lets the inflated layout alone set the dialog's visible size.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    setContentView(view);
  }

  @Override
  public final void dismiss() {
    // When the dialog is not showing, dismiss does nothing, so repeated calls have no effect.
    if (isShowing()) {
      super.dismiss();
    }
  }

  @Override
  public final void cancel() {
    super.cancel();
  }
}
