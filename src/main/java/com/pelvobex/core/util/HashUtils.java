package com.pelvobex.core.util;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * 摘要
 */
public class HashUtils {

    /**
     * MD5, 十六进制大写
     */
    public static String hash(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }
}
