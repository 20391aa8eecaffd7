package com.pelvobex.core.util;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "arce";

    public static void log(Object... args) {
        Log.i(TAG, Arrays.deepToString(args));
    }

    public static void debug(Object... args) {
        Log.d(TAG, Arrays.deepToString(args));
    }
}
