/*
 * Shows three choices and starts the matching system screen for a result, each with its own
 * request code. Handling the result is left to the activity, which passes it to ImageCaptureHelper
 * or FilePickHelper. Each helper picks out its own code.
 */
package com.pelvobex.arce.view;

import android.app.Activity;
import android.content.Context;

import com.pelvobex.arce.R;
import com.pelvobex.arce.media.FilePickHelper;
import com.pelvobex.arce.media.ImageCaptureHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom list offering camera, gallery or a file. The choice is started for result from the given
 * activity, so the result comes back to its onActivityResult (ImageCaptureHelper and
 * FilePickHelper handleActivityResult).
 */
public class FileSourceDialog {

    /**
     * @param context         the host activity
     * @param cameraPhotoPath where the camera writes its photo
     */
    public static void launch(Context context, String cameraPhotoPath) {
        // The context must be an Activity, or this cast throws a ClassCastException.
        Activity activity = (Activity) context;
        List<BottomListSelectDialog.SelectableItem> items = Arrays.asList(
                () -> activity.getString(R.string.file_source_camera),
                () -> activity.getString(R.string.file_source_gallery),
                () -> activity.getString(R.string.file_source_file));
        // May be called from a JavaScript thread, so the dialog is shown on the UI thread.
        activity.runOnUiThread(() -> new BottomListSelectDialog(activity, items, false, null, (position, item) -> {
            // Positions follow the list order above: 0 is the camera, 1 is the gallery, and
            // anything else is the file picker.
            if (position == 0) {
                // The camera writes its photo to cameraPhotoPath, so the caller must keep that
                // path to find the photo when the result arrives.
                ImageCaptureHelper.takePhoto(new File(cameraPhotoPath), activity, ImageCaptureHelper.REQUEST_CAMERA);
            } else if (position == 1) {
                ImageCaptureHelper.pickImage(activity, ImageCaptureHelper.REQUEST_PICK);
            } else {
                FilePickHelper.pickFile(activity, FilePickHelper.REQUEST_FILE);
            }
        }).show());
    }
}
