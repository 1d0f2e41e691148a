/*
 * Colors the status bar and switches its icons between dark and light. From Lollipop on, the
 * window's bar color is set directly. Earlier versions get a translucent bar with a colored view
 * of status-bar height added to the decor view, reused by id on later calls, and the content
 * children fit system windows. Dark icons use vendor window flags through reflection where system
 * properties detect those builds, otherwise the platform light-status-bar flag from Marshmallow
 * on. blendColor darkens a color by a 0 to 255 ratio.
 */
package app.format;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 添加修改状态栏部分
 */
public class StatusBarUtil {
    /**
     * Id set on the added bar view, so later calls find and recolor it instead of adding another.
     */
    public static final int fakeStatusBarId = R.id.statusbarutil_fake_status_bar_view;

    public static void setStatusBarColor2(Activity activity, int statusColor, int alph) {
        // From API 21 the window can paint its own bar background, so translucency is cleared and
        // the color set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(blendColor(statusColor, alph));
        } else {
            Window window = activity.getWindow();
            // Below API 21 the bar itself can't be colored, so it is made translucent and a
            // colored view supplies the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View fakeView = decorView.findViewById(fakeStatusBarId);
            if (fakeView != null) {
                // A view that was set to GONE is shown again before it is recolored.
                if (fakeView.getVisibility() == View.GONE) {
                    fakeView.setVisibility(View.VISIBLE);
                }
                fakeView.setBackgroundColor(blendColor(statusColor, alph));
            } else {
                @SuppressWarnings("deprecation")
                View statusView = new View(activity);
                int statusHeight = 0;
                @SuppressLint("InternalInsetResource")
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                statusView.setLayoutParams(lp);
                statusView.setBackgroundColor(blendColor(statusColor, alph));
                statusView.setId(fakeStatusBarId);
                decorView.addView(statusView);
            }
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            int count = rootView.getChildCount();
            // Each ViewGroup child of the content view fits system windows and clips to padding,
            // so its content starts below the bar area instead of under the added view.
            for (int i = 0; i < count; i++) {
                View childView = rootView.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    childView.setFitsSystemWindows(true);
                    ((ViewGroup) childView).setClipToPadding(true);
                }
            }
        }

    }

    public static void setDarkStatusBarIcon(Activity activity, boolean darkIcon) {
        // These system properties identify one vendor build, whose flag constant and setExtraFlags
        // method exist only there; that is why they are reached by reflection.
        if (DensityUtil.hasSystemProperties(new String[]{"ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage"})) {
            Window window = activity.getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (darkIcon) {
                        // setExtraFlags(value, mask) changes only the masked bit: passing the flag
                        // as the value sets it, passing 0 clears it.
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    // On API 23 and later the platform flag is applied too. setSystemUiVisibility
                    // replaces all system UI flags, so the clearing branch resets every flag, not
                    // just this one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (darkIcon) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                } catch (Exception e) {

                }
            }
        } else if (isFlyme()) {
            // Second vendor path: an int field on the window's layout params holds per-window
            // flags. The dark-icon bit is read from a static field, set or cleared, and the params
            // are applied again.
            Window window = activity.getWindow();
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (darkIcon) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    // Applying the attributes again is what makes the changed bit take effect.
                    window.setAttributes(lp);
                } catch (Exception e) {

                }
            }
        } else {
            // On other systems dark icons need API 23; below that nothing changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                if (darkIcon) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Replaces all system UI visibility flags with the light-status-bar flag
                    // alone.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window stops painting the bar
                    // background, so a color set by setStatusBarColor2 no longer applies until the
                    // flag is added again.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

            }

        }

    }

    /**
     * Detects the second vendor build, first by system properties, then by looking for the vendor
     * name in ro.build.display.id inside the system build.prop. A missing key, empty value or
     * unreadable file counts as not detected.
     */
    private static boolean isFlyme() {
        Properties prop = new Properties();
        boolean isFlyme = false;
        if(DensityUtil.hasSystemProperties(new String[]{"persist.sys.use.flyme.icon", "ro.meizu.setupwizard.flyme", "ro.flyme.published"})){
            isFlyme = true;
        } else {
            // try-with-resources closes the stream on every path, including the IOException one.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                prop.load(in);
                if (prop.containsKey("ro.build.display.id")) {
                    String display = prop.getProperty("ro.build.display.id");
                    if (!TextUtils.isEmpty(display) && (display.contains("Flyme"))) {
                        isFlyme = true;
                    } else isFlyme = false;
                } else isFlyme = false;
            } catch (IOException e) {
                isFlyme = false;
            }
        }
        return isFlyme;
    }

    /**
     * 在状态栏颜色上设置透明度
     *
     * @param color 状态栏颜色
     * @param ratio 透明度
     * @return 转换后的颜色
     */
    public static int blendColor(int color, int ratio) {
        // A ratio of 0 returns the input untouched, keeping its own alpha; any other ratio yields
        // an opaque color.
        if (ratio == 0) return color;
        // ratio is a darkening amount, not an alpha: each channel is scaled by 1 - ratio/255 and
        // rounded. For example, red 200 with ratio 51 gives 200 * 0.8 + 0.5 = 160.5, stored as
        // 160.
        float alpha = 1f - ratio / 255f;
        int r = (int) ((color >> 16 & 0xff) * alpha + 0.5);
        int g = (int) ((0x00ff & (color >> 8)) * alpha + 0.5);
        int b = (int) ((0x000000ff & color) * alpha + 0.5);
        // The input alpha is dropped and 0xff is forced.
        return r << 16 | g << 8 | b | 0xff000000;
    }

}
