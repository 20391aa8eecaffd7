package com.pelvobex.arce.media;

import android.graphics.Bitmap;

import b.e.b.w;
import b.l.c.a_2;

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
        // This overload encodes toString(), while the other encodes through b.e.a.f_2. Readers
        // must know which one was used.
        return a_2.b(encrypt(qrCodeInfo.toString()));
    }

    public static Bitmap createQrCode(QRCodeInfo qrCodeInfo, int width) throws w {
        String result = encrypt(new b.e.a.f_2().a(qrCodeInfo));
        return a_2.a(result, width);
    }
}
