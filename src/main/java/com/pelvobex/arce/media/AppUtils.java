/*
 * Static helpers for Android screens. They move focus on a keyboard action, copy text to the
 * clipboard, open the dialer, copy map entries into a Bundle by value type, and turn a millisecond
 * duration into a minutes-and-seconds label. The methods share no state and can be called in any
 * order.
 */
package com.pelvobex.arce.media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUtils {
    public static void setFocusNextOnEnter(final EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This runs for any editor action, not only Enter. It returns true even when no
                // focusable view lies below, so the action always counts as handled.
                View next = v.focusSearch(View.FOCUS_DOWN);
                if (next != null) {
                    next.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
    }


    public static void copyToClipboard(Context context, String text) {
        ClipData clip = ClipData.newPlainText("", text);
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    public static Bundle putMapIntoBundle(Map map, Bundle outState) {
        if (map == null) {
            return outState;
        }
        // Each value is paired with the key at the same position. This relies on values() and
        // keySet() of the unchanged map iterating in the same order.
        Iterator iterator = map.values().iterator();
        Iterator iKey = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Object key = iKey.next();
            // Keys become strings through String.valueOf. Values of any type other than the six
            // checked are skipped. A List must also be Serializable, or the cast throws
            // ClassCastException.
            if (obj instanceof Integer) {
                outState.putInt(String.valueOf(key), (Integer) obj);
            } else if (obj instanceof String) {
                outState.putString(String.valueOf(key), String.valueOf(obj));
            } else if (obj instanceof Double) {
                outState.putDouble(String.valueOf(key), (Double) obj);
            } else if (obj instanceof Float) {
                outState.putFloat(String.valueOf(key), (Float) obj);
            } else if (obj instanceof Boolean) {
                outState.putBoolean(String.valueOf(key), (Boolean) obj);
            } else if (obj instanceof List) {
                outState.putSerializable(String.valueOf(key), (Serializable) obj);
            }
        }
        return outState;
    }
    public static String formatDuration(long duration) {
        // Sub-second parts are dropped. For example, 125000 ms gives "2'5''", 60000 ms hits the
        // special case "60''", 120000 ms gives "2'00''", and 0 ms gives "00''".
        long second = duration / 1000;
        long minutes = second/60;
        String result = "";
        if (minutes == 1 && second % 60 == 0) {
            result = "60''";
        } else {
            if (minutes > 0) {
                result += minutes+"'";
            }
            if ((second % 60) > 0) {
                result += second % 60 + "''";
            }else{
                result +="00''";
            }
        }
        return result;
    }


    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only fills the number into the dialer, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
