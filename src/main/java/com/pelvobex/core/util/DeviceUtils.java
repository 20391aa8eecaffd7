/*
 * Static device helpers: dp/px conversion from screen density, screen and status-bar sizes, Build
 * properties, showing and hiding the keyboard, and a device id. getDeviceId builds a UUID string
 * from Build fields and passes it through HashUtils.hash. If reading those fields throws, a random
 * UUID kept in SharedPreferences is appended instead. The keyboard helpers catch and print every
 * exception, so a failure leaves the keyboard as it was.
 */
package com.pelvobex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        // DENSITY_DEFAULT is 160, so scale is densityDpi / 160. At 480 dpi, 10 dp becomes 10 × 3 +
        // 0.5 = 30.5, which truncates to 30 px. The +0.5 rounds positive values to the nearest
        // whole pixel.
        final float scale = getDensityDpi(context) / DisplayMetrics.DENSITY_DEFAULT;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = getDensityDpi(context) / DisplayMetrics.DENSITY_DEFAULT;
        // Inverse of dp2px with the same rounding: 31 px at 480 dpi gives 10.33 + 0.5 = 10.83,
        // which truncates to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取屏幕的宽度
     *
     * @param activity 调用的活动
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        Point size = new Point();
        // Reads the size from the window's Display; the Context overloads below read
        // DisplayMetrics instead.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取 DensityDpi
     * @return DensityDpi
     */
    public static float getDensityDpi(Context context) {
        // Always reads the application context's metrics, never those of the context passed in.
        return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 由设备Build信息生成设备Id，出错时追加本地保存的uuid
     *
     * @return id
     */
    private static String buildDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        try {
            // "35" followed by thirteen single digits, each a Build field's length modulo 10,
            // gives a 15-character string. Devices whose fields have the same lengths produce the
            // same value.
            String nonDeviceId = String.format(
                    Locale.getDefault(),
                    "35%d%d%d%d%d%d%d%d%d%d%d%d%d",
                    Build.BOARD.length() % 10,
                    Build.BRAND.length() % 10,
                    Build.CPU_ABI.length() % 10,
                    Build.DEVICE.length() % 10,
                    Build.DISPLAY.length() % 10,
                    Build.HOST.length() % 10,
                    Build.ID.length() % 10,
                    Build.MANUFACTURER.length() % 10,
                    Build.MODEL.length() % 10,
                    Build.PRODUCT.length() % 10,
                    Build.TAGS.length() % 10,
                    Build.TYPE.length() % 10,
                    Build.USER.length() % 10); //13位

            String serial = "serial";
            try {
                // SERIAL is read by reflection. Any failure keeps the "serial" placeholder, so the
                // id can still be built.
                serial = Build.class.getField("SERIAL").get(null)
                        .toString();
            } catch (Exception e) {
                // 取不到时使用默认值
            }
            // The two String hash codes become the UUID's high and low 64 bits, so the id stays
            // the same for the same Build values.
            deviceId.append(new UUID(nonDeviceId.hashCode(), serial.hashCode())
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when building from Build fields throws. The id is then "-" followed by
            // the stored uuid.
            deviceId.append("-").append(getOrCreateUuid(context));
        }
        return deviceId.toString();
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the framework has no such dimension, and the height then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 读取保存的uuid，没有则生成并保存
     *
     * @param context 上下文
     * @return uuid
     */
    private static String getOrCreateUuid(Context context) {
        // The uuid is kept under key "uuid" in the private "data" preferences file. After the
        // first call, every call returns the same value until app data is cleared; apply writes it
        // asynchronously.
        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String uuid = null;
        if (sp != null) {
            uuid = sp.getString("uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("uuid", uuid);
                editor.apply();
            }
        }
        // Null only when getSharedPreferences returns null.
        return uuid;
    }

    /**
     * 获取deviceId
     * @param context 上下文
     * @return deviceId
     */
    public static String getDeviceId(Context context) {
        String result = "";
        String deviceid = buildDeviceId(context);
        if (!TextUtils.isEmpty(deviceid)) {
            result += deviceid;
        }
        // An empty id is returned empty and is not hashed.
        if (!TextUtils.isEmpty(result)) {
            result = HashUtils.hash(result);
        }
        return result;
    }

    /**
     * 获取屏幕的高度
     *
     * @param activity 调用的活动
     * @return 屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * 获取屏幕高度
     *
     * @param context context
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }


    /**
     * 获取设备厂商
     * 如Xiaomi
     *
     * @return 设备厂商
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取当前设备的model，即“型号”
     *
     * @return 型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 安卓系统版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取产品名称
     * @return 产品名称
     */
    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // requireNonNull throws when no view has focus; the catch below turns that into
                // doing nothing.
                imm.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     *
     * @param view 获取到{@link InputMethodManager}的view
     */
    public static void showKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden. A null manager
            // throws here and is caught.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
