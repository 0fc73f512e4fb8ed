/*
 * Adjusts an activity's status bar on Android 6.0 and later: its colour, whether content lies
 * beneath it, and whether its text and icons are dark. Xiaomi and ZUK devices get a translucent
 * bar plus an extra coloured view in the decor view, tagged with FAKE_STATUS_BAR_VIEW_ID so later
 * calls find it again; other devices use the window's own bar colour. Dark text goes through
 * vendor flags reached by reflection on Xiaomi and Meizu, and through the system UI visibility
 * flag on every device. setWindowStyle runs the layout, colour and text steps in turn. Heights
 * come from STATUS_BAR_HEIGHT, which callers fill first.
 */
package com.normerex.baiyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.normerex.baiyun.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @description:刘海屏 工具类
 */
public class StatusBarUtils {
    /**
     * 状态栏view的ID
     */

    public static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;
    /**
     * ZUK
     */
    private static final String ZUK_MANUFACTURER = "zuk";
    /**
     * 魅族
     */
    private static final String MEIZU_MANUFACTURER = "meizu";
    /**
     * 状态栏高度
     */
    public static int STATUS_BAR_HEIGHT;

    /**
     * 设置透明状态栏（Android 6.0 及以上）
     *
     * @param activity
     */
    public static void addTranslucentFlag(Activity activity) {
        if (!isAndroidM() || activity == null) return;
        // Xiaomi and ZUK get the translucent flag, under which setColor draws its own view; the
        // others draw the bar background themselves and start it transparent.
        if (isMIUI() || isZUK()) {
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置状态栏样式
     * true 布局铺满屏幕，状态栏白色字体
     * false 布局位于状态栏下方，状态栏黑色字体
     *
     * @param activity
     */

    public static void setWindowStyle(Activity activity, boolean isLight) {
        // Each of the three steps returns early below 6.0, so on older systems this does nothing;
        // colour 0 has alpha 0, so the bar ends up fully transparent.
        if (activity == null) return;
        if (isLight) {
            //设置全屏，布局全屏
            setFitsSystemWindow(activity, false);
        } else {
            //不设置全屏，布局出刀剪区
            setFitsSystemWindow(activity, true);
        }
        // 设置状态栏颜色，透明
        setColor(activity, 0);
        //透明状态栏，并修改状态栏字体颜色
        // true 黑色，false 白色
        setLightStatusBar(activity, !isLight);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity
     */
    public static void setColor(final Activity activity, int color) {
        if (!isAndroidM() || activity == null) {
            return;
        }
        // On Xiaomi and ZUK the existing extra view is reused and shown again if hideStatusBar had
        // set it GONE; only the first call adds one.
        if (isMIUI() || isZUK()) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.getVisibility() == View.GONE) {
                    fakeStatusBarView.setVisibility(View.VISIBLE);
                }
                // With alpha 0, calculateStatusColor returns the colour unchanged.
                fakeStatusBarView.setBackgroundColor(calculateStatusColor(color, 0));
            } else {
                // The new view takes its height from getSetStatusBarHeight, so it is 0 high while
                // STATUS_BAR_HEIGHT is still 0.
                decorView.addView(createStatusBarView(activity, color, 0));
            }
        } else {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 隐藏状态栏
     *
     * @param activity
     */
    public static void hideStatusBar(Activity activity) {
        // Hides the extra view if one exists and also clears the window bar colour, covering both
        // setColor routes.
        if (!isAndroidM() || activity == null) return;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBarView = decorView.findViewById(FAKE_STATUS_BAR_VIEW_ID);
        if (fakeStatusBarView != null) {
            fakeStatusBarView.setVisibility(View.GONE);
        }
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }


    /**
     * 改变状态栏字体颜色
     *
     * @param activity
     * @param dark     true  黑色
     *                 false 白色
     */
    public static void setLightStatusBar(final Activity activity, final boolean dark) {
        if (!isAndroidM() || activity == null) {
            return;
        }
        // Xiaomi also gets its vendor flag and, for dark text, the system-bar background flag; the
        // 6.0 flags below still run for every device.
        if (isMIUI()) {
            xiaomiStatusBarLightMode(activity.getWindow(), dark);
            if (dark) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

        }
        if (isMeizu()) {
            flymeStatusBarLightMode(activity.getWindow(), dark);
        }
        /*
         * Android 6.0时的修改方式
         */
        if (dark) {
            // Dark text replaces all visibility flags with full-screen layout plus the light-bar
            // bit; light text clears only that bit and keeps the rest.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    public static boolean isAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 设置布局内容是否显示至状态栏下面
     * 没设置前，布局内容 位于状态栏下，设置后会显示到状态栏上
     *
     * @param activity
     * @param fits     false 需要铺满屏幕
     */
    public static void setFitsSystemWindow(Activity activity, boolean fits) {
        if (!isAndroidM() || activity == null) return;
        // Acts on the first child of the content frame; with no child nothing changes.
        ViewGroup contentFrameLayout = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(fits);
            // Full-screen content has all padding cleared, dropping any set in the layout; fitting
            // content gets top padding equal to the status bar height.
            if (!fits) {
                parentView.setPadding(0, 0, 0, 0);
            } else {
                parentView.setPadding(0, getSetStatusBarHeight(activity), 0, 0);
            }

        }

    }

    /**
     * Builds the extra bar: full width, status bar height, colour from calculateStatusColor,
     * tagged with FAKE_STATUS_BAR_VIEW_ID.
     */
    private static View createStatusBarView(Activity activity, int color, int alpha) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getSetStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(calculateStatusColor(color, alpha));
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        return statusBarView;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getSetStatusBarHeight(Context context) {
        // Returns STATUS_BAR_HEIGHT as it stands and ignores context; the field starts at 0 and
        // this class never assigns it, so callers set it, e.g. from getStatusBarHeight, before
        // padding or the extra bar get a height.
        return STATUS_BAR_HEIGHT;
    }

    /**
     * 小米(MIUI)方式改变状态栏字体颜色
     *  true 黑色，false 清除黑色
     */
    public static boolean xiaomiStatusBarLightMode(Window window, boolean dark) {
        // Returns true only when the MIUI class, its field and the window method are all found and
        // invoked; any failure is printed and gives false.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value is read by reflection from a MIUI class that the public SDK does
                // not include.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);

                if (dark) {
                    // setExtraFlags takes a value and a mask: the mask limits the change to the
                    // dark-mode bit, which the value sets or clears.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 魅族方式改变状态栏字体颜色
     *
     * @param window
     * @param dark   true 深色图标
     * @return
     */
    public static boolean flymeStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                // Reads the static flag bit and the window's current meizuFlags, flips only that
                // bit and writes the attributes back; any failure is swallowed and gives false.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed attributes take effect only once passed back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    public static boolean isMIUI() {
        // The manufacturer is lower-cased first, so "Xiaomi" and "XIAOMI" both match.
        return "xiaomi".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isZUK() {
        return ZUK_MANUFACTURER.equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isMeizu() {
        return MEIZU_MANUFACTURER.equals(Build.MANUFACTURER.toLowerCase());
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = getStatusBarHeightFromResources(activity);
        // Falls back to the top of the visible display frame when resources give 0, so the result
        // then depends on the window's current layout.
        if (result == 0) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            result = rect.top;
        }
        return result;
    }

    public static int getStatusBarHeightFromResources(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimen is missing, and getDimensionPixelSize then throws
        // Resources.NotFoundException rather than returning 0.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 设置沉浸状态栏
     *
     * @param isLightFlag true 为状态栏字体黑色
     */
    public static void setStatusbarTransparent(Activity activity, boolean isLightFlag) {

        // activity must be non-null; unlike the other setters, this one also acts below 6.0.
        Window window = activity.getWindow();
        //6.0 以上全透状态栏，按参数切换黑字白字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightFlag) {
                //6.0以上黑色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //6.0以上白色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // 6.0 以下仅让布局延伸到状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // From 5.0 the bar is drawn transparent and the navigation bar gets a fixed dark colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.parseColor("#242834"));
        }
        // From 9.0 content may extend into a display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
    /**
     * 获取状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight2(Context context) {
        // Same lookup as getStatusBarHeightFromResources, with the same exception when the dimen
        // is absent.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Darkens each channel by alpha/255 and returns it fully opaque; e.g. alpha 128 gives a ≈
        // 0.498, so red 200 becomes (int)(99.6 + 0.5) = 100.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

}
