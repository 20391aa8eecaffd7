/*
 * Offers the camera or the album in a bottom list and starts the chosen screen for a result with
 * ImageCaptureHelper's codes. The result is handled in the activity's onActivityResult, not here.
 */
package com.pelvobex.arce.view;

import android.app.Activity;

import com.pelvobex.arce.R;
import com.pelvobex.arce.media.ImageCaptureHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom choice between the camera (into cameraFilePath) and the album. The results reach the
 * activity's onActivityResult under ImageCaptureHelper's request codes.
 */
public class PhotoSourceDialog {

    /**
     * May be called off the main thread (from the JS bridge); the dialog is shown on it.
     */
    public static void launch(Activity activity, String cameraFilePath) {
        // The list is built inside the UI-thread task as well, so nothing here touches views from
        // the calling thread.
        activity.runOnUiThread(() -> {
            List<BottomListSelectDialog.SelectableItem> items = new ArrayList<>();
            items.add(() -> activity.getString(R.string.file_source_camera));
            items.add(() -> activity.getString(R.string.file_source_gallery));
            new BottomListSelectDialog(activity, items, false, null, (position, item) -> {
                // Position 0 is the camera; any other position opens the album.
                if (position == 0) {
                    ImageCaptureHelper.takePhoto(new File(cameraFilePath), activity, ImageCaptureHelper.REQUEST_CAMERA);
                } else {
                    ImageCaptureHelper.pickImage(activity, ImageCaptureHelper.REQUEST_PICK);
                }
            }).show();
        });
    }
}
