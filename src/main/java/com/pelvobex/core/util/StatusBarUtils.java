/*
 * Switches the status bar between dark and light icons. setStatusBarDarkMode first tries one
 * vendor-specific path, chosen by RomUtils, then always applies the standard system UI flags.
 */
package com.pelvobex.core.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static void setMeizuDarkIcon(Window window, boolean dark){
        try {
            if (window != null){
                WindowManager.LayoutParams param = window.getAttributes();
                // Both fields are looked up by reflection; where they don't exist the exception is
                // swallowed and nothing changes.
                Field flag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field valueFld = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                flag.setAccessible(true);
                valueFld.setAccessible(true);
                int flagVal = flag.getInt(null);
                int valueVal = valueFld.getInt(param);
                if (dark){
                    // Sets or clears only the flag bit, keeping any other bits in meizuFlags.
                    valueVal |= flagVal;
                }else {
                    valueVal &= ~flagVal;
                }
                valueFld.setInt(param, valueVal);
                window.setAttributes(param);
            }
        }catch (Exception e){
        }
    }

    public static void setMiuiDarkIcon(Window window, boolean dark){
        Class<?> clazz = window.getClass();
        Class<?> layoutParams;
        try {
            layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: with the mask fixed to the flag, passing the
            // flag sets it and passing 0 clears it, leaving other extra flags alone.
            method.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        }catch (Exception e){
        }
    }

    public static void applyUiVisibility(Window window, boolean dark){
        View view = window.getDecorView();
        if (dark){
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons. Both branches keep the layout
            // fullscreen, and this call replaces any visibility flags set earlier.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBarDarkMode(Window window, boolean dark){
        if (RomUtils.isMiui()){
            setMiuiDarkIcon(window, dark);
        }else if (RomUtils.isMeizu()){
            setMeizuDarkIcon(window, dark);
        }
        applyUiVisibility(window, dark);
    }

}
