/*
 * Binds PersonalActivity's header, back button, avatar, name and department labels and menu
 * RecyclerView from the activity's decor view into its fields, and nulls them all in unbind.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.CircleImageView;

public class PersonalActivity_ViewBinding implements Unbinder {
    private PersonalActivity target;

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target) {
        // The decor view is the lookup root, so these ids must be in the activity's own layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
        this.target = target;

        // mloginHeader is bound as a plain View because only its click is used; the other fields
        // are checked against their declared type, and binding fails on a mismatch.
        target.mloginHeader = Utils.findRequiredView(source, R.id.login_header, "field 'mloginHeader'");
        target.mnav_back = Utils.findRequiredViewAsType(source, R.id.nav_back, "field 'mnav_back'", ImageView.class);
        target.muser_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'muser_avatar'", CircleImageView.class);
        target.musername = Utils.findRequiredViewAsType(source, R.id.username, "field 'musername'", TextView.class);
        target.muser_dept = Utils.findRequiredViewAsType(source, R.id.user_dept, "field 'muser_dept'", TextView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.personal_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalActivity target = this.target;
        // target is nulled before the fields, so a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mloginHeader = null;
        target.mnav_back = null;
        target.muser_avatar = null;
        target.musername = null;
        target.muser_dept = null;
        target.mRecyclerview = null;
    }
}
