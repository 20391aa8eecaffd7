package com.pelvobex.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把图片缩到最长边不超过1280并以JPEG写到dst
     */
    public static void compressImage(String src, String dst) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * 在后台压缩到应用的缓存目录, 回调在主线程
     */
    public static void compressImage(String src, ImageCallback<String> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String dst = FileUtils.newCacheFile(new File(src).getName().replaceFirst("\\.[^.]*$", "") + ".jpg").getAbsolutePath();
                compressImage(src, dst);
                handler.post(() -> callback.onSuccess(dst));
            } catch (IOException e) {
                handler.post(() -> callback.onError(e));
            }
        }).start();
    }

    public interface ImageCallback<T> {
        void onSuccess(T data);

        void onError(Throwable t);
    }
}
