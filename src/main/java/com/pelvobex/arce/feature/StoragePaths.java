/*
 * Builds and creates the app's storage directories. Under the internal files directory it provides
 * APK, audio, image, plugin and file folders, and on external storage it provides image and file
 * folders under an arce folder. Every getter creates its directory before returning the path, so
 * callers can write into it at once. It also totals and clears the cache, which is made of Glide's
 * photo cache, the internal image folder and the APK folder.
 */
package com.pelvobex.arce.feature;

import android.content.Context;
import android.os.Environment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.pelvobex.core.util.FileUtils;

import java.io.File;

//
// 部对应的有关地址存储
//
public class StoragePaths {

    private static final String ROOT_DIR = "/arce/";

    private static final String IMAGE_DIR = "/image/";

    private static final String FILE_DIR = "/file/";

    /**
     * AUDIO_DIR and PLUGIN_DIR have no trailing slash, unlike the other directory constants, so a
     * file name appended to those paths needs one added.
     */
    private static final String AUDIO_DIR = "/audio";

    // internal app dir

    private static final String FILE_DIR_COPY = "/file/";

    private static final String APK_DIR = "/apk/";

    private static final String PLUGIN_DIR = "/plugin";

    private static final String APK_FILE_NAME = "/app.apk";

    private Context context;

    public StoragePaths(Context context) {
        this.context = context;
    }

    // 获取存放新APK的路径
    public String resolveApkPath(String apkName) {
        // getApkDir ends with a slash, so apkName is appended as it is. The APK folder sits inside
        // the internal file folder, not directly under the files directory.
        return getApkDir() + apkName;
    }

    public String getApkDir() {
        String path = getInternalFileDir() + APK_DIR;
        ensureDirExists(path);
        return path;
    }

    public String getAudioDir() {
        String path = context.getFilesDir() + AUDIO_DIR;
        ensureDirExists(path);
        return path;
    }

    /**
     * Calling the getters recreates the folders, so a missing folder is measured rather than
     * failing. Two decimals are kept by scaling by 100, rounding and dividing back. Example:
     * 3,145,728 bytes is over 1 MB and gives 3.0M, and 1,536 bytes gives 1.5KB. Exactly 1,048,576
     * bytes is not over the limit and gives 1024.0KB.
     */
    public String getCacheSizeText() {
        File appCacheDir = Glide.getPhotoCacheDir(context);

        File imageCacheDir = new File(getInternalImageDir());

        File apkDir = new File(getApkDir());

        long size = 0L;

        size += FileUtils.getTotalSize(appCacheDir);

        size += FileUtils.getTotalSize(imageCacheDir);

        size += FileUtils.getTotalSize(apkDir);

        if (size > 1024l * 1024l) {
            return (Math.round(size * 1.f / (1024 * 1024) * 100) / 100f) + "M";
        } else
            return (Math.round(size * 1.f / 1024 * 100) / 100f) + "KB";
    }

    public String getExternalFileDir() {
        String path = getExternalRootDir() + FILE_DIR;
        ensureDirExists(path);
        return path;
    }

    public String getExternalImageDir() {
        String path = getExternalRootDir() + IMAGE_DIR;
        ensureDirExists(path);
        return path;
    }

    public String getExternalRootDir() {
        // The external root is shared storage rather than the app's private folder.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_DIR;
        ensureDirExists(path);
        return path;
    }

    // 获取Apps私有目录的对应地址
    public String getInternalFileDir() {
        String path = context.getFilesDir() + FILE_DIR_COPY;
        ensureDirExists(path);
        return path;
    }

    public String getInternalImageDir() {
        String path = context.getFilesDir() + IMAGE_DIR;
        ensureDirExists(path);
        return path;
    }

    public String getPluginDir() {
        String path = context.getFilesDir() + PLUGIN_DIR;
        ensureDirExists(path);
        return path;
    }

    /**
     * Deletion runs on an IO thread when subscribed, and the Boolean arrives on the main thread.
     * The image and APK folders are deleted themselves, and the next getter call recreates them.
     * If the Glide step fails, && stops early, so the other two folders are not attempted and
     * false is emitted.
     */
    public Observable<Boolean> clearCache() {
        return Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Exception {
                File appCacheDir = Glide.getPhotoCacheDir(context);

                File imageCacheDir = new File(getInternalImageDir());

                File apkDir = new File(getApkDir());

                boolean isCacheDeleted = true;

                // getPhotoCacheDir returns null when there is no cache directory; in that case the
                // Glide step counts as done.
                if (appCacheDir != null)
                    isCacheDeleted = FileUtils.deleteFileRecursively(appCacheDir);

                if (isCacheDeleted && FileUtils.deleteFileRecursively(imageCacheDir) && FileUtils.deleteFileRecursively(apkDir))
                    return true;

                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // 验证存放APK等信息的地址是否存在
    private void ensureDirExists(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
    }
}
