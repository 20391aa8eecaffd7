package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

import scan.qrcode.event.QrScanResultEvent;

/**
 * Stand-in for the QR scanner library's camera screen (not served by any registry; the camera
 * scanner is a device), written from this app's calls: it lets the user pick an image, decodes the
 * QR code in it with zxing core, posts QrScanResultEvent with the text and finishes. Back, or an
 * image without a QR code, finishes with no event.
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data.getData());
            if (text != null) {
                EventBus.getDefault().post(new QrScanResultEvent(text));
            }
        }
        finish();
    }

    private String decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new QRCodeReader().decode(image).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
