package com.pelvobex.arce.media;

import android.graphics.Bitmap;

import b.l.c.a_2;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.pelvobex.arce.bean.QRCodeInfo;
import com.pelvobex.core.util.AesCrypto;

/**
 * Payloads are encrypted with AesCrypto. decrypt only reverses encrypt with the same key string
 * and flag.
 */
public class QrCodeUtils {
    public static String encrypt(String content) {
        return AesCrypto.encrypt("YOUR_QR_ENCRYPT_KEY", content, true);
    }

    public static String decrypt(String content) {
        return AesCrypto.decrypt("YOUR_QR_ENCRYPT_KEY", content, true);
    }

    public static Bitmap createQrCode(QRCodeInfo qrCodeInfo) {
        return a_2.b(encrypt(new Gson().toJson(qrCodeInfo)));
    }

    public static Bitmap createQrCode(QRCodeInfo qrCodeInfo, int width) throws WriterException {
        String result = encrypt(new Gson().toJson(qrCodeInfo));
        return a_2.a(result, width);
    }
}
