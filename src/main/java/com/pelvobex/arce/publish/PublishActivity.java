/*
 * Builds and sends a notice made of a title, a content text, a publish time, a publish range and
 * up to five attachments. Publishing first posts the form, and on success clears the user's
 * drafts. If attachments are listed, it then prepares them on a background thread and uploads them
 * under the id that the publish call returned. Saving writes the form to the notice manager's
 * draft list instead, and onCreate fills the form back from stored drafts whose author is the
 * current user. The range comes back as an EventBus StringPair: its name is shown as the text of
 * mTvPublishRange and its comma-separated ids are kept in that view's tag.
 */
package com.pelvobex.arce.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.bean.PublishRequestInfo;
import com.pelvobex.arce.bean.UploadReceiveInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.event.NoticeMarker;
import com.pelvobex.arce.event.StringPair;
import com.pelvobex.arce.feature.TimePickerHelper;
import com.pelvobex.arce.media.FilePickHelper;
import com.pelvobex.arce.media.ImageCaptureHelper;
import com.pelvobex.arce.media.ImageLoader;
import com.pelvobex.arce.photo.ShowPhotoActivity;
import com.pelvobex.arce.view.FileSourceDialog;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.ui.CommonTitleDialog;
import com.pelvobex.core.ui.FixedHeightRecyclerView;
import com.pelvobex.core.util.DateUtils;
import com.pelvobex.core.util.DeviceUtils;
import com.pelvobex.core.util.FileUtils;
import com.pelvobex.core.util.ImageUtils;
import com.pelvobex.core.util.MultipartUtils;
import com.pelvobex.core.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bound clicks go to onViewClick, which hands them to the base class; handleViewClick, an override
 * of the base class, chooses the action by view id.
 */
public class PublishActivity extends ToolbarActivity {

    @BindView(R.id.et_notice_title) EditText mEtNoticeTitle;
    @BindView(R.id.et_notice_content) EditText mEtNoticeContent;
    /**
     * The grid holds the attachment tiles plus the add tile that uploadAdapter keeps as a footer.
     */
    @BindView(R.id.rv_upload_file) FixedHeightRecyclerView mRvUploadFile;
    @BindView(R.id.tv_publish_time) TextView mTvPublishTime;
    /**
     * The text is the range name, and the tag holds the matching ids as one comma-separated
     * String; publishNotice and handleViewClick both cast the tag to String.
     */
    @BindView(R.id.tv_publish_range) TextView mTvPublishRange;
    /**
     * The adapter's data list is the attachment list that publishNotice, saveDraft and uploadFiles
     * read, with the newest file at index 0.
     */
    private PublishFileAdapter uploadAdapter;
    // 拍照路径
    private String cameraPhotoPath;
    /** 选择的发布时间 */
    private long publishTime;
    /** 当前登录用户 */
    private String currentUsername;

    // **************************************** 初始化 ********************************************
    private String getCurrentUsername() {
        // Returns the logged-in username, or null when
        // no user or no user record is stored.
        UserInfo userInfo = app.getAppComponent().getUserSession().getUserInfo();
        if (userInfo != null && userInfo.userDTO != null) {
            return userInfo.userDTO.username;
        }
        return null;
    }

    private void initUploadList() {
        // Four columns, so the five-file limit fills one row and one cell of the next.
        mRvUploadFile.setLayoutManagerWrapper(new FixedHeightRecyclerView.GridLayoutManagerWrapper(this, 4));
        mRvUploadFile.addItemDecoration(new FixedHeightRecyclerView.GridSpaceItemDecoration(4,
                                app.getResources().getDimensionPixelOffset(R.dimen.upload_img_horizonta_space),
                                app.getResources().getDimensionPixelOffset(R.dimen.eight_card_space)));
        // The adapter constructor inflates its footer against mRvUploadFile, so this runs after
        // the views are bound.
        uploadAdapter = new PublishFileAdapter(this);
        mRvUploadFile.setAdapter(uploadAdapter);
    }

    /** 发布公告 */
    private void publishNotice() {
        String title = mEtNoticeTitle.getText().toString().trim();
        String content = mEtNoticeContent.getText().toString().trim();
        String publishTime = mTvPublishTime.getText().toString();
        String publishScope = mTvPublishRange.getText().toString();
        // The tag is null until a range has been chosen or a draft has set it, and the check below
        // treats null as empty.
        String publishIds = (String)mTvPublishRange.getTag();
        // Checks run in a fixed order (title, time, range name, content, ids), and only the first
        // empty one gets its toast.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToast(app, getString(R.string.publish_toast_notice_till_not_empty));
            return;
        } else if (TextUtils.isEmpty(publishTime)) {
            ToastUtils.showShortToast(app, getString(R.string.publish_toast_time_not_empty));
            return;
        } else if (TextUtils.isEmpty(publishScope)) {
            ToastUtils.showShortToast(app, getString(R.string.publish_toast_range_not_empty));
            return;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(app, getString(R.string.publish_toast_content_not_empty));
            return;
        } else if (TextUtils.isEmpty(publishIds)) {
            ToastUtils.showShortToast(app, getString(R.string.publish_not_range_ids));
            return;
        }
        // For example, a tag of "3,7" becomes the list ["3", "7"].
        List<String> ids = Arrays.asList(publishIds.split(","));
        // The shown text is parsed back with the same minute pattern that the time picker writes,
        // then formatted as compact digits for the request.
        Long publishDate = DateUtils.parseDate(publishTime, "yyyy年MM月dd日 HH:mm");
        String published = DateUtils.format(publishDate, "yyyyMMddHHmmss");
        // 构建需要请求的参数
        PublishRequestInfo info = new PublishRequestInfo();
        info.content = content;
        info.publishTime = published;
        info.title = title;
        info.publishAreaIds = ids;
        // onStart shows the loading view. It is hidden on failure, or at whichever step finally
        // closes the screen.
        app.getApiRequests()
                .publish(new ErrorCallback<HttpResult<String>>() {
                    @Override
                    public void onFailure(int code, HttpResult<String> result, Throwable t) {
                        hideLoading();
                        ToastUtils.showHttpErrorToast(app, result);
                    }

                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // The notice is published, so this user's drafts are cleared.
                        if (currentUsername != null) {
                            app.getAppComponent().getNoticeManager().removeNotices(currentUsername);
                        }
                        // 没有附件时直接完成发布，否则上传附件
                        final String uploadId = result.data;
                        // With no attachments the screen closes here. Otherwise it closes only
                        // when uploadAndPublish succeeds, or when uploadFiles has none to send.
                        if (uploadAdapter.getData().size() == 0) {
                            hideLoading();
                            ToastUtils.showShortToast(app, getString(R.string.publish_success));
                            EventBus.getDefault().post(new NoticeMarker());
                            finish();
                        } else {
                            uploadFiles(uploadId);
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                }, info);
    }

    /**
     * 保存到草稿箱
     */
    private void saveDraft() {
        String name = getCurrentUsername();
        String title = mEtNoticeTitle.getText().toString().trim();
        String publishTime = mTvPublishTime.getText().toString().trim();
        String publishScope = mTvPublishRange.getText().toString();
        String content = mEtNoticeContent.getText().toString().trim();
        /** 公告范围ID */
        String publishIds = mTvPublishRange.getTag() != null ? mTvPublishRange.getTag().toString() : "";
        // A draft is refused only when all four text fields are empty; attachments or ids alone do
        // not make it worth saving.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(publishScope) && TextUtils.isEmpty(publishTime)
                && TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(app, getString(R.string.publish_not_save_empty));
            return;
        }
        NoticeInfo.Notice notice = new NoticeInfo.Notice();
        // 标题
        notice.title = TextUtils.isEmpty(title) ? "" : title;
        // 发布时间
        notice.publishTime = this.publishTime == 0 ? "" : String.valueOf(this.publishTime);
        // 发布范围名称
        notice.publishAreaName = TextUtils.isEmpty(publishScope) ? "" : publishScope;
        // 发布范围ID
        notice.publishAreaId = TextUtils.isEmpty(publishIds) ? "" : publishIds;
        // 内容
        notice.content = TextUtils.isEmpty(content) ? "" : content;
        notice.authorName = TextUtils.isEmpty(name) ? "" : name;
        if (uploadAdapter.getData().size() > 0) {
            notice.uploadReceiveInfos = uploadAdapter.getData();
        }
        List<NoticeInfo.Notice> notices = app.getAppComponent().getNoticeManager().getNotices();
        // contains uses Notice's equals, so a draft equal to one already stored is not added a
        // second time.
        if (!notices.contains(notice)) {
            notices.add(notice);
        }
        // The whole list is written back, including drafts of other users.
        app.getAppComponent().getNoticeManager().saveNotices(notices);
        ToastUtils.showShortToast(app, getString(R.string.publish_save_success));
        finish();
    }

    // ************************************* 事件回调 *******************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAreaSelectSuccess(StringPair pair) {
        // The first value of the pair is the id list and the second is the display name; a null
        // pair leaves the range unchanged.
        if (pair != null) {
            String scope = pair.getSecond();
            String ids = pair.getFirst();
            mTvPublishRange.setText(scope);
            mTvPublishRange.setTag(ids);
        }
    }

    // ************************************* 基础方法 *******************************************
    @Override
    protected String getTitleText() {
        return getString(R.string.publish_title);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is offered to both helpers, the image helper first and then the file helper.
        super.onActivityResult(requestCode, resultCode, data);
        // 显示图片
        ImageCaptureHelper.handleActivityResult(this,
                                                requestCode,
                                                resultCode,
                                                data,
                                                new ImageCaptureHelper.ImageResultListener() {
                                                    @Override
                                                    public void onImagePicked(String fileUrl) {
                                                        UploadReceiveInfo info = new UploadReceiveInfo();
                                                        info.filePath = fileUrl;
                                                        uploadAdapter.addData(info);
                                                    }
                                                    @Override
                                                    public void onPhotoTaken() {
                                                        UploadReceiveInfo info = new UploadReceiveInfo();
                                                        // cameraPhotoPath was set by the footer click just
                                                        // before the source dialog opened, so this is where
                                                        // the camera wrote the photo.
                                                        info.filePath = cameraPhotoPath;
                                                        uploadAdapter.addData(info);
                                                    }
                                                    @Override
                                                    public void onCancel() {
                                                        // Clearing the path means a later onPhotoTaken will
                                                        // not reuse a stale file name.
                                                        cameraPhotoPath = "";
                                                    }
                                                });
        // 选文件
        FilePickHelper.handleActivityResult(this, requestCode, resultCode, data, new FilePickHelper.FileResultCallback() {
            @Override
            public void onFilePicked(String path) {
                UploadReceiveInfo info = new UploadReceiveInfo();
                info.filePath = path;
                // The substring starts after the last separator, so fileName is the bare name.
                if (path.contains(getString(R.string.common_diagonal))) {
                    info.fileName = path.substring(path.lastIndexOf(getString(R.string.common_diagonal)) + 1);
                } else {
                    info.fileName = path;
                }
                uploadAdapter.addData(info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // 获取当前登录用户的姓名
        this.currentUsername = getCurrentUsername();
        initUploadList();
        // 获取草稿箱内容
        List<NoticeInfo.Notice> notices = app.getAppComponent().getNoticeManager().getNotices();
        if (notices != null && notices.size() > 0) {
            // Each matching draft calls fillForm in list order, so when a user has several drafts
            // the last one fills the form.
            for (int i = 0; i < notices.size(); i++) {
                NoticeInfo.Notice notice = notices.get(i);
                // With no logged-in user, no draft is loaded.
                if (currentUsername != null && notice.authorName.equals(currentUsername)) {
                    fillForm(notice);
                }
            }
        }
    }

    // ***************************** 按钮点击事件 ****************************
    @OnClick({R.id.tv_publish_time, R.id.iv_time, R.id.tv_publish_range, R.id.iv_range, R.id.tv_save,
            R.id.tv_publish})
    public void onViewClick(View view) {
        super.onClick(view);
    }

    // ************************************ 内部类 *********************************************
    class PublishFileAdapter extends BaseQuickAdapter<UploadReceiveInfo, BaseViewHolder> {
        /**
         * The footer is the add tile; clicking it opens the source dialog for camera, gallery or
         * file.
         */
        private View footerView;
        private Context context;
        private boolean isShowFootView;
        /**
         * Holds the file count taken when the add tile was last clicked; the starting value of -1
         * lets addData through before any click.
         */
        private int countBeforePick = -1;
        /**
         * The limit applies to the list size: at five the add tile is removed, and below five it
         * comes back.
         */
        private int maxFileCount = 5;

        public PublishFileAdapter(Context context) {
            super(R.layout.publish_add_file_item);
            this.context = context;
            // Inflated without attaching, because addFooterView places it in the list.
            footerView = LayoutInflater.from(context).inflate(R.layout.publish_foot_view_layout, mRvUploadFile, false);
            // The camera target is a new .jpg in the internal image dir named by the current
            // millisecond, so each capture gets its own file name.
            footerView.setOnClickListener((v) -> {
                cameraPhotoPath = app.getAppComponent().getStoragePaths()
                        .getInternalImageDir() + File.separator + System.currentTimeMillis() + ".jpg";
                FileSourceDialog.launch(context, cameraPhotoPath);
                countBeforePick = getData().size();
            });
            addFooterView(footerView);
            isShowFootView = true;
        }

        @Override
        public void addData(UploadReceiveInfo data) {
            // A new file is added only while the count recorded at the last add-tile click is
            // below five, and it goes to index 0.
            if (countBeforePick < maxFileCount) {
                getData().add(0, data);
            }
            // The tile is hidden when the list reaches exactly five; for example, four files plus
            // one pick gives five, and the tile disappears.
            if (getData().size() == maxFileCount && isShowFootView) {
                hideFooterView();
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, UploadReceiveInfo item) {
            String filePath = item.filePath;
            // The type is found by substring, not by extension, and the checks run in this order:
            // image, pdf, doc, xls, ppt, then the txt icon for anything else. So "a.docx" gets the
            // Word icon, and "a.pdf.jpg" counts as an image.
            boolean isImage = filePath.contains(".jpg") || filePath.contains(".png") || filePath.contains(".jpeg");
            boolean isPdf = filePath.contains(".pdf");
            boolean isWord = filePath.contains(".doc");
            boolean isExcel = filePath.contains(".xls");
            boolean isPPT = filePath.contains(".ppt");
            if (isImage) {
                // 加载图片
                ImageLoader.from(app).loadUrl(item.filePath).into((ImageView) helper.getView(R.id.img));
            } else if (isPdf) {
                // 加载PDF
                ImageLoader.from(context).loadResource(R.drawable.pdf).into((ImageView) helper.getView(R.id.img));
            } else if (isWord) {
                ImageLoader.from(context).loadResource(R.drawable.word).into((ImageView) helper.getView(R.id.img));
            } else if (isExcel) {
                ImageLoader.from(context).loadResource(R.drawable.excel).into((ImageView) helper.getView(R.id.img));
            } else if (isPPT) {
                ImageLoader.from(context).loadResource(R.drawable.ppt).into((ImageView) helper.getView(R.id.img));
            } else {
                ImageLoader.from(context).loadResource(R.drawable.txt).into((ImageView) helper.getView(R.id.img));
            }
            // 显示删除按钮
            helper.setVisible(R.id.iv_remove, true);
            // 点击删除按钮弹出确认框
            helper.getView(R.id.iv_remove).setOnClickListener((v) -> CommonTitleDialog.create(context)
                    .setContent(getString(R.string.publish_dialog_title))
                    .setLeftButton(getString(R.string.dialog_btn_sure_text), (d, p) ->
                            removeFile(item))
                    .setRightText(getString(R.string.dialog_btn_cancel_text)).show());
            // 点击图片事件
            helper.getView(R.id.item_layout).setOnClickListener((v) -> {
                // Only images open a preview; tapping other file tiles does nothing.
                if (isImage) {
                    ShowPhotoActivity.startWithFile(context, item.filePath);
                }
            });
        }

        /** 删除文件 */
        public void removeFile(UploadReceiveInfo item) {
            getData().remove(item);
            // After a removal drops the list below five, the add tile is put back if it had been
            // hidden.
            if (getData().size() < maxFileCount) {
                // 如果原来被隐藏了.那么现在显示
                if (!isShowFootView) {
                    showFooterView();
                }
            }
            notifyDataSetChanged();
        }

        private void showFooterView() {
            // The flag is updated together with the footer so that addData and removeFile never
            // add or remove it twice.
            addFooterView(footerView);
            isShowFootView = true;
        }

        private void hideFooterView() {
            removeFooterView(footerView);
            isShowFootView = false;
        }

        @Override
        public boolean isFooterViewAsFlow() {
            // With true, BaseQuickAdapter lays the footer out as one grid cell next to the files
            // instead of as a full-width row.
            return true;
        }
    }

    /**
     * 填充表单
     */
    private void fillForm(NoticeInfo.Notice notice) {
        mEtNoticeTitle.setText(TextUtils.isEmpty(notice.title) ? "" : notice.title);
        // Drafts store milliseconds, and these are shown here with seconds added.
        mTvPublishTime.setText(TextUtils.isEmpty(notice.publishTime) ? "" :
                                      DateUtils.format(Long.parseLong(notice.publishTime),
                                                        "yyyy年MM月dd日 HH:mm:ss"));
        if (!TextUtils.isEmpty(notice.publishTime)) {
            // Restoring the field lets a draft that is saved again keep its time; otherwise
            // saveDraft would see 0 and store "".
            publishTime = Long.parseLong(notice.publishTime);
        }
        mEtNoticeContent.setText(TextUtils.isEmpty(notice.content) ? "" : notice.content);
        mTvPublishRange.setText(TextUtils.isEmpty(notice.publishAreaName) ? "" : notice.publishAreaName);
        // The tag is set to "" rather than null when the draft has no ids.
        mTvPublishRange.setTag(TextUtils.isEmpty(notice.publishAreaId) ? "" : notice.publishAreaId);
        if (notice.uploadReceiveInfos != null) {
            // The draft's attachments replace whatever the adapter held.
            uploadAdapter.replaceData(notice.uploadReceiveInfos);
        }
    }

    /** 进行文件上传 */
    private void uploadFiles(final String id) {
        // Runs on a background scheduler. Images above 1024 * 1024 = 1,048,576 bytes are
        // compressed into the image dir, and smaller ones are copied there. Other files are sent
        // from their own path, and images that already have a unid are left out. A copy or
        // compression that fails ends in onError.
        Observable.create((ObservableOnSubscribe<List<String>>)e -> {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < uploadAdapter.getData().size(); i++) {
                UploadReceiveInfo item = uploadAdapter.getData().get(i);
                boolean isImage =
                        item.filePath.contains(".jpg") || item.filePath.contains(".png") || item.filePath.contains(".jpeg");
                if (!TextUtils.isEmpty(item.filePath)) {
                    if (isImage) {
                        final String uploadImagePath = app.getAppComponent().getStoragePaths()
                                .getInternalImageDir() + File.separator + i + ".jpg";
                        UploadReceiveInfo info = uploadAdapter.getItem(i);
                        // 已有unid的图片跳过
                        if (info != null && info.unid != null) {
                            continue;
                        }
                        // 图片压缩
                        File sourceFile = new File(info.filePath);
                        try {
                            if (sourceFile.length() > 1024 * 1024) {
                                ImageUtils.compressImage(info.filePath, uploadImagePath);
                            } else {
                                FileUtils.copyFile(info.filePath, uploadImagePath);
                            }
                            paths.add(uploadImagePath);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            // Rethrowing from the create lambda makes RxJava deliver the error to
                            // onError.
                            throw e1;
                        }
                    } else {
                        paths.add(item.filePath);
                    }
                }
            }
            e.onNext(paths);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // No HTTP result exists for a local file error, so null is passed.
                        ToastUtils.showHttpErrorToast(app, null);
                    }

                    @Override
                    public void onNext(List<String> filePaths) {
                        // An empty list makes no upload call, and the publish is complete.
                        if (filePaths.size() > 0) {
                            // For example, three images with no unid give three prepared paths and
                            // one upload call carrying all three.
                            uploadAndPublish(id, filePaths);
                        } else {
                            hideLoading();
                            ToastUtils.showShortToast(app, getString(R.string.publish_success));
                            EventBus.getDefault().post(new NoticeMarker());
                            finish();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

    /** 上传文件并发布 */
    private void uploadAndPublish(final String id, List<String> paths) {
        // The notice id goes as a multipart body and each path as a file part; onStart does
        // nothing because the loading view from publishNotice is still showing.
        app.getApiRequests().upload(new ErrorCallback<HttpResult<Object>>() {
            @Override
            public void onFailure(int code, HttpResult<Object> result, Throwable t) {
                hideLoading();
                ToastUtils.showHttpErrorToast(app, result);
            }

            @Override
            public void onSuccess(HttpResult<Object> result) {
                hideLoading();
                ToastUtils.showShortToast(app, getString(R.string.publish_success));
                EventBus.getDefault().post(new NoticeMarker());
                finish();
            }

            @Override
            public void onStart() {
            }
        }, MultipartUtils.toRequestBody(id), MultipartUtils.toFileParts(paths));
    }

    @Override
    protected void handleViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish_time:
            case R.id.iv_time:
                // The keyboard is closed so the picker is not covered by it.
                DeviceUtils.hideKeyboard(this);
                TimePickerHelper picker = new TimePickerHelper(this);
                picker.setOnTimeSelectListener(new TimePickerHelper.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long time) {
                        // The picker's millisecond value is kept in the field for saveDraft, and
                        // shown in the minute pattern that publishNotice parses.
                        publishTime = time;
                        mTvPublishTime.setText(DateUtils.format(publishTime, "yyyy年MM月dd日 HH:mm"));
                    }
                });
                picker.show();
                // When a time is already shown, the picker is set to it after opening; otherwise
                // it keeps its own start value.
                String date = mTvPublishTime.getText().toString();
                if (!TextUtils.isEmpty(date)) {
                    Calendar calendar = DateUtils.parseCalendar(date, "yyyy年MM月dd日 HH:mm");
                    picker.setDate(calendar);
                }
                break;
            case R.id.tv_publish_range:
            case R.id.iv_range:
                String publishRange = mTvPublishRange.getText().toString();
                String ids = (String)mTvPublishRange.getTag();
                // With no range name, a fresh selection opens. With a name and ids, the selection
                // opens with those ids marked. With a name but no ids, nothing happens.
                if (TextUtils.isEmpty(publishRange)) {
                    SelectPublishRangeActivity.start(this);
                } else if (!TextUtils.isEmpty(ids)) {
                    SelectPublishRangeActivity.startWithRangeIds(this, ids);
                }
                break;
            case R.id.tv_save:
                saveDraft();
                break;
            case R.id.tv_publish:
                publishNotice();
                break;
            default:
                break;
        }
    }

    /** 启动本页面的方法 */
    public static void start(Context context) {
        // No extras are passed; drafts are loaded in onCreate from the stored list.
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }
}
