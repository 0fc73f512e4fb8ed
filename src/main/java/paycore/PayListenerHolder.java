/*
 * Enum singleton whose mutable public fields hold one payment's parameters, context and listener.
 * The context is held weakly, so holding it does not keep it alive.
 */
package paycore;

import android.content.Context;

import com.caldemex.zsppay_lib.IPayListener;
import com.caldemex.zsppay_lib.ZSP_Param;

import java.lang.ref.WeakReference;

/**
 * 当前支付的参数、上下文和回调
 */
public enum PayListenerHolder {
    INSTANCE;

    public ZSP_Param param;
    public WeakReference<Context> contextRef;
    public IPayListener listener;
}
