/*
 * Checks and requests the storage permissions through the AndroidX compat calls. The request asks
 * for read and write together, tagged with REQUEST_RW_EXTERNAL_STORAGE, which comes back as
 * requestCode in the Activity's onRequestPermissionsResult.
 */
package com.normerex.baiyun.utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normerex.baiyun.base.BaseApp;

public class PermissionUtil {
    public static final int REQUEST_RW_EXTERNAL_STORAGE = 1;

    /** 0 (PERMISSION_GRANTED) when the app may read external storage, else non-zero. */
    public static int checkReadExternalStorage() {
        return ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestRWExternalStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RW_EXTERNAL_STORAGE);
    }
}
