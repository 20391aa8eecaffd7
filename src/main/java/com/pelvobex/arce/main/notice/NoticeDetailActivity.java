/*
 * Shows one notice, fetched by the id in the start intent, and lets the user open its attachments.
 * onCreate prepares the download folder and the attachment grid and lowers the badge count. A
 * StatusController then loads the notice, and its showData fills the title, time, content, area
 * list and attachment adapter. Tapping an attachment asks for storage permission. Images then open
 * in a photo viewer from their URL; other files are previewed from the download folder and
 * downloaded there first if not yet present.
 */
package com.pelvobex.arce.main.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.FileDownloadInfo;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.event.RetryMarker;
import com.pelvobex.arce.event.TimeoutMarker;
import com.pelvobex.arce.feature.BadgeManager;
import com.pelvobex.arce.main.pdf.FilePreviewActivity;
import com.pelvobex.arce.media.ImageLoader;
import com.pelvobex.arce.photo.ShowPhotoActivity;
import com.pelvobex.core.download.DownloadHelper;
import com.pelvobex.core.download.DownloadListener;
import com.pelvobex.core.ui.FixedHeightRecyclerView;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.StatusController;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIStatusView;
import com.pelvobex.core.util.ToastUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticeDetailActivity extends ToolbarActivity {
    /**
     * Intent extra key for the notice id; start writes it and onCreate reads it.
     */
    public static final String EXTRA_NOTICE_ID = "notice_id";
    @BindView(R.id.ui_status_view)
    UIStatusView mUiStatusView;
    @BindView(R.id.tv_notice_unit_detail)
    TextView mTvNoticeTitle;
    @BindView(R.id.tv_notice_time_detail)
    TextView mTvNoticeTime;
    @BindView(R.id.tv_notice_range_detail)
    TextView mTvNoticeRange;
    @BindView(R.id.tv_notice_content)
    TextView mTvNoticeContent;
    @BindView(R.id.recycler_view)
    FixedHeightRecyclerView recyclerView;

    /**
     * Created in initRecyclerView and filled by showData, so it must exist before the notice
     * loads.
     */
    private AttachmentAdapter attachmentAdapter;
    /**
     * External file directory from the storage paths, used both to find an attachment that was
     * already downloaded and as the download target.
     */
    private String downloadDir;

    @Override
    protected String getTitleText() {
        return getString(R.string.notice_title_detail);
    }

    /**
     * Lowers the badge count by one without going below zero, so 3 becomes 2 and 0 stays 0. A
     * TimeoutMarker event is posted in every case, even when the count was already zero.
     */
    private void decreaseBadgeCount() {
        BadgeManager badgeManager = app.getAppComponent().getBadgeManager();
        int badgeCount = badgeManager.getBadgeCount();

        if (badgeCount > 0) {
            --badgeCount;
            badgeManager.setBadgeCount(badgeCount);
        }

        EventBus.getDefault().post(new TimeoutMarker());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        downloadDir = app.getAppComponent().getStoragePaths().getExternalFileDir();
        // The adapter is built here, before loadData, because showData hands the attachments to
        // it.
        initRecyclerView();
        decreaseBadgeCount();
        Intent intent = getIntent();
        // Null when the extra is missing; it is passed to getNotice unchanged.
        final String noticeId = intent.getStringExtra(EXTRA_NOTICE_ID);
        // The controller drives mUiStatusView. Its loadData passes the controller itself to
        // getNotice as the callback, and showData receives the loaded notice.
        StatusController<NoticeInfo.Notice> controller = new StatusController<NoticeInfo.Notice>(mUiStatusView) {
            @Override
            public void showData(NoticeInfo.Notice data) {
                // Each showData call posts a RetryMarker event before any view is filled.
                EventBus.getDefault().post(new RetryMarker());
                // A null or empty title, time or content is shown as an empty string.
                mTvNoticeTitle.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
                mTvNoticeTime.setText(TextUtils.isEmpty(data.publishTime) ?
                        "" : data.publishTime);
                mTvNoticeContent.setText(TextUtils.isEmpty(data.content) ?
                        "" : data.content);
                List<NoticeInfo.PublishArea> areas = data.publishAreas;
                // Area names are appended separated by commas, and empty names are skipped, so
                // areas "A", "", "B" give "A,B". Whether to add a comma is decided from the view's
                // current text, so the first non-empty name is written without one.
                if (areas != null && areas.size() > 0) {
                    int size = areas.size();
                    for (int i = 0; i < size; i++) {
                        String name = areas.get(i).name;
                        if (!TextUtils.isEmpty(name)) {
                            if (TextUtils.isEmpty(mTvNoticeRange.getText().toString())) {
                                mTvNoticeRange.append(name);
                            } else {
                                mTvNoticeRange.append("," + name);
                            }
                        }
                    }
                }
                List<NoticeInfo.Attachment> attachments = data.attachments;
                // A null or empty attachment list leaves the adapter's existing data untouched.
                if (attachments != null && attachments.size() > 0) {
                    attachmentAdapter.setNewData(data.attachments);
                }
            }

            @Override
            public void loadData() {
                app.getApiRequests().getNotice(this, noticeId);
            }
        };
        controller.loadData();
    }

    private void initRecyclerView() {

        // Lays the attachments out in a four-column grid. The decoration uses the same span count
        // of 4 and two spacing dimensions.
        FixedHeightRecyclerView.GridLayoutManagerWrapper layoutManager = new FixedHeightRecyclerView
                .GridLayoutManagerWrapper(this, 4);

        recyclerView.setLayoutManagerWrapper(layoutManager);


        recyclerView.addItemDecoration(
                new FixedHeightRecyclerView.GridSpaceItemDecoration(
                        4, app.getResources().getDimensionPixelOffset(R.dimen.upload_img_horizonta_space),
                        app.getResources().getDimensionPixelOffset(R.dimen.eight_card_space)));


        attachmentAdapter = new AttachmentAdapter(this);

        recyclerView.setAdapter(attachmentAdapter);
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(EXTRA_NOTICE_ID, id);
        context.startActivity(intent);
    }


    /**
     * An inner class, so its click handlers can reach the activity's app, getString and
     * openAttachment.
     */
    class AttachmentAdapter extends BaseQuickAdapter<NoticeInfo.Attachment, BaseViewHolder> {
        Context context;
        private RequestOptions imageOptions;

        public AttachmentAdapter(Context context) {
            super(R.layout.list_item_layout_attachment);
            this.context = context;
            imageOptions = new RequestOptions()
                    .placeholder(R.drawable.default_image_load_error)
                    .error(R.drawable.default_image_load_error)
                    .centerInside();
        }

        @Override
        protected void convert(BaseViewHolder helper, final NoticeInfo.Attachment item) {
            // The suffix is compared exactly and is case-sensitive, so it must be non-null, and a
            // suffix such as "JPG" falls through to the text icon. For example, "png" loads the
            // image URL itself as the icon, while "docx" shows the word icon.
            final boolean isImage = item.suffix.equals("jpg") || item.suffix.equals("png") || item.suffix.equals
                    ("jpeg");

            boolean isPdf = item.suffix.equals("pdf");

            boolean isWord = item.suffix.equals("doc") || item.suffix.equals("docx");

            boolean isExcel = item.suffix.equals("xlsx") || item.suffix.equals("xls");

            boolean isPPT = item.suffix.equals("ppt");

            ImageView imageView = helper.getView(R.id.iv_attachment_icon);

            if (isImage) {
                // Only images load a remote URL, with the error drawable shown while loading and
                // on failure. All other types use local drawables.
                ImageLoader.from(context).loadUrl(item.url).apply(imageOptions).into(imageView);
            } else if (isPdf) {
                ImageLoader.from(context).loadResource(R.drawable.pdf).into(imageView);
            } else if (isWord) {
                ImageLoader.from(context).loadResource(R.drawable.word).into(imageView);
            } else if (isExcel) {
                ImageLoader.from(context).loadResource(R.drawable.excel).into(imageView);
            } else if (isPPT) {
                ImageLoader.from(context).loadResource(R.drawable.ppt).into(imageView);
            } else {
                ImageLoader.from(context).loadResource(R.drawable.txt).into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage permission is requested on every tap. Only when it is granted does
                    // openAttachment run; otherwise a toast says the permission is needed.
                    app.getPermissionRequester().requestStorage(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            openAttachment(context, item, isImage);
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            ToastUtils.showShortToast(app, getString(R.string.notice_detail_need_permission));
                        }
                    });
                }
            });

            helper.setText(R.id.tv_attachment_name, item.name);
        }
    }

    private void openAttachment(final Context context, final NoticeInfo.Attachment item, boolean isImage) {
        // Images are shown straight from their URL and are never downloaded here.
        if (isImage) {
            ShowPhotoActivity.startWithFile(this, item.url);
            return;
        }

        // The local copy is looked up by the attachment's file name inside downloadDir. An
        // existing file is previewed at once, with no network call.
        final File file = new File(downloadDir, attachmentFileName(item));

        if (file.isFile()) {
            if (file.exists()) {
                FilePreviewActivity.startPreview(context, file.getAbsolutePath());
                return;
            }
        }

        // downloadAttachment asks for storage permission again before queueing the download.
        downloadAttachment(item, downloadDir, new DownloadListener() {
            @Override
            public void onStart(String fileName) {
                showLoading();
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onSuccess(String fileName) {
                hideLoading();
                ToastUtils.showShortToast(context, getString(R.string.notice_download_success));
                // The preview opens the path reported by the download listener, not the path
                // checked earlier.
                FilePreviewActivity.startPreview(context, fileName);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                ToastUtils.showShortToast(context, msg);
            }
        });
    }


    /**
     * Keeps only the last path segment of the attachment name, so "docs/report.pdf" becomes
     * "report.pdf". The same name is used for the existence check and the download target.
     */
    private static String attachmentFileName(NoticeInfo.Attachment item) {
        return new File(item.name).getName();
    }

    private void downloadAttachment(final NoticeInfo.Attachment item, final String dir, final
    DownloadListener downloadListener) {
        app.getPermissionRequester().requestStorage(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The task carries the URL, a target path built from dir and the file name, and
                // the caller's listener. It is queued on the shared DownloadHelper instance, and
                // results come back through that listener.
                FileDownloadInfo fileDownloadInfo = new FileDownloadInfo();
                fileDownloadInfo.url = item.url;
                fileDownloadInfo.path = dir + attachmentFileName(item);
                fileDownloadInfo.downloadListener = downloadListener;
                DownloadHelper.getInstance(NoticeDetailActivity.this).addTask(fileDownloadInfo);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // When permission is denied, the download listener gets no callback, so no loading
                // view is shown.
                ToastUtils.showShortToast(app, getString(R.string.notice_need_download_permission));
            }
        });
    }
}
