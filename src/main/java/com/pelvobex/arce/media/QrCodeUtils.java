/*
 * Builds QR code bitmaps whose text is a QRCodeInfo turned into JSON by Gson and then encrypted by
 * AesCrypto with a fixed key. decrypt reverses that encryption for scanned text. The overload that
 * takes a width declares WriterException.
 */
package com.pelvobex.arce.media;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.pelvobex.arce.bean.QRCodeInfo;
import com.pelvobex.core.util.AesCrypto;
import com.zxing.encoding.EncodingHandler;

public class QrCodeUtils {
    public static String encrypt(String content) {
        return AesCrypto.encrypt("YOUR_QR_ENCRYPT_KEY", content, true);
    }

    public static String decrypt(String content) {
        return AesCrypto.decrypt("YOUR_QR_ENCRYPT_KEY", content, true);
    }

    public static Bitmap createQrCode(QRCodeInfo qrCodeInfo) {
        return EncodingHandler.createQRCode(encrypt(new Gson().toJson(qrCodeInfo)));
    }

    public static Bitmap createQrCode(QRCodeInfo qrCodeInfo, int width) throws WriterException {
        String result = encrypt(new Gson().toJson(qrCodeInfo));
        return EncodingHandler.createQRCode(result, width);
    }
}
