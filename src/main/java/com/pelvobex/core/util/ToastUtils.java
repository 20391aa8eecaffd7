/*
 * Shows toasts from any thread. Each show method checks whether it runs on the main looper's
 * thread, then either shows the toast at once or posts the same call to a Handler on the main
 * looper. Text and string-resource overloads come in long and short durations. The HTTP-error
 * variant picks the server's message or a generic failure string.
 */
package com.pelvobex.core.util;

import static android.widget.Toast.LENGTH_LONG;
import static android.widget.Toast.LENGTH_SHORT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.pelvobex.core.ResourceIds;
import com.pelvobex.core.bean.HttpResult;

public class ToastUtils {
    /**
     * Off the main thread, the toast is posted to the main thread, so the calling thread goes on.
     */
    public static void showLongToast(Context c, String text){
        if (isMainThread()){
            Toast.makeText(c, text, LENGTH_LONG).show();
        }else{
            // Each call makes a new Handler bound to the main looper, and the lambda runs there
            // later. It captures c and text, so the context stays referenced until the toast is
            // shown.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, text, LENGTH_LONG).show());
        }
    }

    public static void showShortToast(Context c, String text){
        if (isMainThread()){
            Toast.makeText(c, text, LENGTH_SHORT).show();
        }else{
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, text, LENGTH_SHORT).show());
        }
    }

    /**
     * Toast.makeText resolves the resource id against c, so the id must belong to resources
     * reachable from that context.
     */
    public static void showLongToast(Context c, @StringRes int resId){
        if (isMainThread()){
            Toast.makeText(c, resId, LENGTH_LONG).show();
        }else{
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, resId, LENGTH_LONG).show());
        }
    }

    public static void showShortToast(Context c, @StringRes int resId){
        if (isMainThread()){
            Toast.makeText(c, resId, LENGTH_SHORT).show();
        }else{
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, resId, LENGTH_SHORT).show());
        }
    }

    /**
     * Falls back to the generic failure text when result is null or its message is empty. This
     * overload has no thread check, unlike the others.
     */
    public static void showHttpErrorToast(Context c, HttpResult result){
        // TextUtils.isEmpty treats both a null and a zero-length message as empty, so either one
        // shows the generic text.
        if (result != null && !TextUtils.isEmpty(result.message)){
            Toast.makeText(c, result.message, LENGTH_SHORT).show();
        }else{
            Toast.makeText(c, ResourceIds.StringRes.task_failed, LENGTH_SHORT).show();
        }
    }

    public static boolean isMainThread() {
        // myLooper() is null on a thread without a looper, so this is false there.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
