package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import android.widget.TextView;

import com.normerex.baiyun.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Java screens on the joined BaseActivity: layout id, ButterKnife, initViews/initData, unbind. */
@RunWith(RobolectricTestRunner.class)
public class ClassicScreenTest {

    @Test
    public void classicScreenIsBuiltFromItsLayoutIdAndUnboundOnDestroy() {
        ActivityController<NewLoginActivity> controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
        NewLoginActivity activity = controller.get();
        // getContentViewId() chose the layout and the white status bar, ButterKnife bound the
        // header, then initViews() used it
        assertNotNull(activity.mNavigatHeader);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        TextView title = activity.mNavigatHeader.findViewById(R.id.nav_titile);
        assertEquals("登录", title.getText().toString());
        assertFalse(EventBus.getDefault().isRegistered(activity));

        controller.destroy();
        assertNull(activity.mNavigatHeader);
    }
}
