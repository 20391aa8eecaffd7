/*
 * Delegates each ROM check to the utilcode library's RomUtils, mapping isMiui onto its Xiaomi
 * check.
 */
package com.pelvobex.core.util;

/**
 * 判断手机系统
 */
public class RomUtils {

    public static boolean isMiui() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi();
    }

    public static boolean isMeizu() {
        return com.blankj.utilcode.util.RomUtils.isMeizu();
    }
}
