/*
 * Launches the system camera or image picker after asking for runtime permissions, then turns the
 * activity result into listener calls. takePhoto and pickImage each request permissions through
 * the application's permission requester and then start an intent with the caller's request code.
 * handleActivityResult must be called from the activity's onActivityResult, and it tells the two
 * cases apart by REQUEST_PICK and REQUEST_CAMERA. A photo is written by the camera app into the
 * file given to takePhoto, so onPhotoTaken carries no path. A picked image's path is read back
 * from the media store.
 */
package com.pelvobex.arce.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.pelvobex.arce.R;
import com.pelvobex.core.CoreApplication;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.List;

public class ImageCaptureHelper {
    /**
     * handleActivityResult recognises only these two codes. takePhoto and pickImage must be given
     * them for their results to reach the listener.
     */
    public static final int REQUEST_CAMERA = 17;
    public static final int REQUEST_PICK = 18;


    public static void takePhoto(File dstFile, Activity activity, int requestCode) {
        CoreApplication.getInstance().getPermissionRequester().requestPermissions(new PermissionListener() {

            @Override
            public void onSucceed(int permissionRequestCode, @NonNull List<String> grantPermissions) {
                // This runs only after both the camera and storage groups are granted. Unmounted
                // external storage ends here with a toast and no intent.
                if (!isSdCardMounted()) {
                    Toast.makeText(CoreApplication.getInstance(), R.string.no_sd, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Through API 23 a file URI is passed. From API 24, file URIs handed to other
                    // apps are refused, so the file is shared through a FileProvider with the
                    // authority packageName plus ".fileprovider". The manifest must declare that
                    // provider with a path covering dstFile, or getUriForFile throws
                    // IllegalArgumentException.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dstFile));
                    } else {
                        Uri uri = FileProvider.getUriForFile(CoreApplication.getInstance(), CoreApplication.getInstance().getPackageName() + ".fileprovider", dstFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    activity.startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void onFailed(int permissionRequestCode, @NonNull List<String> deniedPermissions) {
                Toast.makeText(CoreApplication.getInstance(), R.string.no_camera, Toast.LENGTH_LONG).show();
            }
        },Permission.Group.CAMERA,Permission.Group.STORAGE);
    }


    public static void pickImage(Activity activity, int requestCode) {
        CoreApplication.getInstance().getPermissionRequester().requestStorage(new PermissionListener() {
            @Override
            public void onSucceed(int permissionRequestCode, @NonNull List<String> grantPermissions) {
                Intent intent;
                // Below API 19 a generic content chooser filtered to images is used. From 19 on,
                // the picker reads from the external image media store.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(int permissionRequestCode, @NonNull List<String> deniedPermissions) {
                // A storage denial shows the same toast as a camera denial.
                Toast.makeText(CoreApplication.getInstance(), R.string.no_camera, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ImageResultListener listener) {
        // Any result other than RESULT_OK calls onCancel, whatever the request code. RESULT_OK
        // with an unknown code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    if (data != null) {
                        Uri contentUri = data.getData();
                        if (contentUri != null) {
                            Cursor c = null;
                            try {
                                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                                // The DATA column of the first returned row is read as a file
                                // path. A null cursor, an empty result or a missing column throws
                                // and is caught below, and then no listener method is called. The
                                // cursor is closed either way.
                                c = activity.getContentResolver().query(contentUri, filePathColumns, null, null, null);
                                c.moveToFirst();
                                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                                String picturePath = c.getString(columnIndex);
                                if (listener != null) {
                                    listener.onImagePicked(picturePath);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    }
                    break;
                case REQUEST_CAMERA:
                    // No intent data is needed here, because the camera wrote into the file the
                    // caller gave to takePhoto.
                    if (listener != null) {
                        listener.onPhotoTaken();
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }


    public interface ImageResultListener {
        void onImagePicked(String filePath);

        void onPhotoTaken();

        void onCancel();
    }
}
