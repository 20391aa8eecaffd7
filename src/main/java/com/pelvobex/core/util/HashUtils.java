package com.pelvobex.core.util;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * 密码摘要: MD5, upper-case hex (callers lower-case it)
 */
public class HashUtils {

    public static String hash(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }
}
