/*
 * Starts the system picker for any openable file, then turns the returned Uri into a readable
 * path. A file Uri yields its own path. A content Uri is copied into the app's internal file
 * directory, using the name the provider reports. handleActivityResult must get the activity's
 * result with the same request code that pickFile was started with.
 */
package com.pelvobex.arce.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.blankj.utilcode.util.FileIOUtils;
import com.pelvobex.arce.ArceApplication;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Launches the system file chooser and turns its result into a local file path, the same way
 * ImageCaptureHelper does for the camera and the gallery.
 */
public class FilePickHelper {
    /**
     * handleActivityResult accepts only this code, so pickFile must be started with it for the
     * result to reach the callback.
     */
    public static final int REQUEST_FILE = 19;

    public static void pickFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted. CATEGORY_OPENABLE limits the choices to items whose content
        // can be opened as a stream, which toFilePath relies on.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only REQUEST_FILE results are handled: a picked file gives its path, anything else onCancel.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, FileResultCallback callback) {
        // Results for other request codes return without calling the callback, so other helpers
        // can share the same onActivityResult.
        if (requestCode != REQUEST_FILE) {
            return;
        }
        // A cancel, a missing Intent or a missing Uri gives null. A copy that fails also gives
        // null, so all of these reach onCancel.
        String path = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? toFilePath(activity, data.getData()) : null;
        if (path != null) {
            callback.onFilePicked(path);
        } else {
            callback.onCancel();
        }
    }

    /**
     * A file Uri gives its own path; a content Uri is copied into the app's file dir under its
     * display name.
     */
    private static String toFilePath(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Used as the file name when the provider gives no display name: the current time in
        // milliseconds.
        String name = String.valueOf(System.currentTimeMillis());
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // A cursor with no row, or with a null name, keeps the millisecond fallback.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // A later pick with the same display name writes to the same file and replaces the earlier
        // copy.
        File file = new File(((ArceApplication) activity.getApplication()).getAppComponent().getStoragePaths().getInternalFileDir(), name);
        try {
            // The copy runs on the calling thread. A failed write returns null, which
            // handleActivityResult turns into onCancel.
            return FileIOUtils.writeFileFromIS(file, activity.getContentResolver().openInputStream(uri)) ? file.getAbsolutePath() : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface FileResultCallback {
        void onFilePicked(String filePath);

        void onCancel();
    }
}
