/*
 * Shows a local file given by path, either inside an embedded TbsReaderView when the
 * DocumentPreviewer reports it supported, or by handing it to another app through an ACTION_VIEW
 * intent. startPreview puts the path into the launch intent, and onCreate reads it. If the path is
 * empty, onCreate shows a loading image; if it names no existing regular file, it stops there;
 * otherwise it asks the previewer, whose callback picks openInReader or openFile. openInReader
 * takes no argument and reads the filePath field, so it depends on onCreate having set it.
 */
package com.pelvobex.arce.main.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.feature.DocumentPreviewer;
import com.pelvobex.core.util.FileUtils;
import com.pelvobex.core.util.ToastUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class FilePreviewActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate. It has the same text as READER_FILE_PATH_KEY, but the two are
     * separate constants and can drift apart.
     */
    public static final String FILE_PATH_KEY = "filePath";

    /**
     * Bundle key under which openInReader hands TbsReaderView the external root directory from the
     * app's storage paths.
     */
    public static final String READER_TEMP_PATH_KEY = "tempPath";

    /**
     * Bundle key for the file path passed to TbsReaderView.openFile.
     */
    public static final String READER_FILE_PATH_KEY = "filePath";

    @BindView(R.id.content)
    RelativeLayout mContent;

    /**
     * Reader that renders supported documents inside mContent; it is created by openInReader.
     */
    private TbsReaderView readerView;

    /**
     * Path taken from the launching intent and kept here because openInReader reads it from the
     * field rather than a parameter.
     */
    private String filePath;

    /**
     * The path is passed as given; a null or empty path makes onCreate show the loading image
     * instead of a document.
     */
    public static void startPreview(Context context, String filePath) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra(FILE_PATH_KEY, filePath);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.file_preview_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);

        filePath = getIntent().getStringExtra(FILE_PATH_KEY);

        // 没有文件路径时显示加载图片
        if (TextUtils.isEmpty(filePath)) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(R.drawable.file_loading_img).into(imageView);
            mContent.addView(imageView);
            return;
        }

        File file = new File(filePath);
        // A missing path or a directory ends setup here, with nothing added to mContent and no
        // message shown.
        if (!file.exists() || !file.isFile()) {
            return;
        }

        // 判断能否在应用内预览，否则交给第三方应用打开
        DocumentPreviewer previewer = app.getAppComponent().getDocumentPreviewer();
        // The callback's answer decides between rendering in the embedded reader and handing off
        // to an external app.
        previewer.checkFileSupported(this, filePath, new DocumentPreviewer.PreviewSupportCallback() {
            @Override
            public void onResult(boolean isSupported) {
                if (isSupported) {
                    openInReader();
                } else {
                    openFile(filePath);
                }
            }
        });
    }

    /**
     * 调用第三方应用打开文件
     */
    private void openFile(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(
                        app, "com.pelvobex.arce.fileprovider", new File(filePath));
            } else {
                fileUri = Uri.fromFile(new File(filePath));
            }

            String fileExtension = FileUtils.getFileExtension(filePath);
            // The match is case-sensitive, and only extensions ending in .jpeg or .jpg get
            // image/jpeg; every other file is offered with the wildcard type so that any viewer
            // may claim it.
            if (fileExtension.endsWith(".jpeg") || fileExtension.endsWith(".jpg")) {
                intent.setType("image/jpeg");
            } else {
                intent.setType("*/*");
            }

            // setData alone would clear the type set above.
            intent.setDataAndType(fileUri, intent.getType());
            // The grant flags let the receiving app read and write through the content URI, and
            // NEW_TASK starts it in its own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the intent, so the user sees a toast
            // instead of a crash.
            ToastUtils.showShortToast(app, getString(R.string.file_preview_file_no_preview));
        }
    }

    private void openInReader() {
        // Every action the reader reports is ignored.
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString(READER_FILE_PATH_KEY, filePath);
        bundle.putString(READER_TEMP_PATH_KEY, app.getAppComponent().getStoragePaths().getExternalRootDir());
        // preOpen checks the extension with the reader; when it returns false, openFile is
        // skipped, but the view is still added below.
        boolean canOpen = readerView.preOpen(FileUtils.getFileExtension(filePath), false);
        if (canOpen) {
            readerView.openFile(bundle);
        }
        mContent.addView(readerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // readerView exists only if openInReader ran, which happens only on the supported path.
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
