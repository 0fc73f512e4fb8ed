/*
 * Shows centered custom toasts using the SDK context and suppresses repeats. One static instance
 * is kept. A different message replaces the instance and shows at once. The same message shows
 * again only after 2000 ms have passed since it was last shown.
 */
package com.caldemex.sdk.minipay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldemex.sdk.minipay.R;
import com.caldemex.sdk.minipay.common.SdkContext;

import java.util.Date;

public final class ToastHelper2 extends Toast {

  private TextView messageView;
  private static ToastHelper2 instance;
  private Date lastShowTime = new Date();
  private String lastMessage = "";

  private ToastHelper2(Context context) {
    super(context);
    View view = View.inflate(context, R.layout.mn_layout_toast, null);
    messageView = view.findViewById(R.id.mn_toast_tv);
    setView(view);
  }

  public static void showMessage(String message) {
    Context context = SdkContext.INSTANCE.getContext();
    if (instance == null) {
      instance = new ToastHelper2(context);
    } else if (!instance.lastMessage.equals(message)) {
      instance = new ToastHelper2(context);
    }
    // For example, "Paid" shown at t=0 is ignored at t=1500 ms and shown again at t=2100 ms; any
    // different text always shows.
    if ((System.currentTimeMillis() - instance.lastShowTime.getTime() >= 2000L) || !instance.lastMessage
        .equals(message)) {
      instance.lastShowTime = new Date();
      instance.lastMessage = message;
      instance.messageView.setText(message);
      instance.setGravity(Gravity.CENTER, 0, 0);
      instance.setDuration(2000);
      instance.show();
    }
  }
}
