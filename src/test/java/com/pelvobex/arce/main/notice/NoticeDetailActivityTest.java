/*
 * Opens the notice detail screen against the seed server as a logged-in user. One test checks that
 * viewing an unread notice marks it read, both in the local badge and on the server. The others
 * open the first attachment: an image goes to the photo screen, while a file is downloaded to
 * external storage and handed to another app through a file provider. Each test starts from a
 * reset server with storage permissions granted.
 */
package com.pelvobex.arce.main.notice;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.feature.BadgeManager;
import com.pelvobex.arce.bean.PublishRequestInfo;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.pdf.FilePreviewActivity;
import com.pelvobex.arce.photo.ShowPhotoActivity;
import com.pelvobex.core.util.MultipartUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    private final ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TestSupport.server().reset();
        TestLogin.logIn("zhangwei", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.forgetFileProviderRoots();
    }

    private NoticeDetailActivity open(String id, String title) {
        NoticeDetailActivity activity = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(app, NoticeDetailActivity.class).putExtra(NoticeDetailActivity.EXTRA_NOTICE_ID, id)).setup().get();
        TextView titleView = activity.findViewById(R.id.tv_notice_unit_detail);
        // Waiting for the expected title is how callers know the notice has loaded before they
        // read the other fields.
        TestSupport.idleUntil(() -> title.equals(titleView.getText().toString()));
        return activity;
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadAndLowersTheBadge() {
        BadgeManager badge = app.getAppComponent().getBadgeManager();
        // Starting from 8, the seed unread count, makes the drop to 7 after opening the notice
        // visible.
        badge.setBadgeCount(8);
        NoticeDetailActivity activity = open("11", "夏季高温作业防护提示");

        assertEquals(7, badge.getBadgeCount());
        // The range lists the notice's areas joined by a comma with no space.
        assertEquals("城东街道办事处,城西派出所", ((TextView) activity.findViewById(R.id.tv_notice_range_detail)).getText().toString());
        assertEquals("高温天气外出巡查请注意防暑降温，合理安排作业时间。", ((TextView) activity.findViewById(R.id.tv_notice_content)).getText().toString());
        // The server's own unread count must also drop, so marking a notice read is not only a
        // local change.
        assertEquals(Integer.valueOf(7), TestSupport.<Integer>await(cb -> app.getApiRequests().getUnreadCount(cb, "")).data);
    }

    private Intent openAttachment(NoticeDetailActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Uses the 20000 px layout from NoticeListActivityTest so the attachment row is bound
        // before its icon is clicked.
        NoticeListActivityTest.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_attachment_icon).performClick();
        // The next screen can start only after asynchronous work, so the test waits for a pending
        // start before taking it.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anImageAttachmentOpensThePhotoScreen() {
        NoticeDetailActivity activity = open("12", "六月份值班表");
        Intent photo = openAttachment(activity);
        assertEquals(ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
        ShowPhotoActivity photoActivity = Robolectric.buildActivity(ShowPhotoActivity.class, photo).setup().get();
        photoActivity.image.performClick();
        assertEquals(true, photoActivity.isFinishing());
    }

    @Test
    public void aFileAttachmentIsDownloadedToTheDownloadFolderAndHandedToAnotherApp() throws IOException {
        PublishRequestInfo info = new PublishRequestInfo();
        info.title = "值班说明";
        info.content = "见附件";
        info.publishTime = "20240621090000";
        info.publishAreaIds = Collections.singletonList("100");
        // Publishing a notice to area 100 returns its id, and the upload then attaches the file to
        // that id.
        String id = TestSupport.<String>await(cb -> app.getApiRequests().publish(cb, info)).data;
        File pdf = new File(app.getCacheDir(), "值班说明.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // The file name and contents are checked again after the download, which shows the
            // bytes went through the server unchanged.
            out.write("%PDF-1.4 duty".getBytes());
        }
        TestSupport.await(cb -> app.getApiRequests().upload(cb, MultipartUtils.toRequestBody(id),
                MultipartUtils.toFileParts(Collections.singletonList(pdf.getPath()))));

        NoticeDetailActivity activity = open(id, "值班说明");
        Intent preview = openAttachment(activity);
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        File downloaded = new File(preview.getStringExtra(FilePreviewActivity.FILE_PATH_KEY));
        // The download keeps the uploaded file name and lands in the app's external file folder.
        assertEquals(new File(app.getAppComponent().getStoragePaths().getExternalFileDir(), "值班说明.pdf"), downloaded);
        assertEquals("%PDF-1.4 duty", new String(Files.readAllBytes(downloaded.toPath())));

        FilePreviewActivity previewActivity = Robolectric.buildActivity(FilePreviewActivity.class, preview).setup().get();
        TestSupport.idleUntil(() -> shadowOf(previewActivity).peekNextStartedActivity() != null);
        Intent view = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The preview screen hands the file on with ACTION_VIEW and a content URI from the app's
        // file provider authority, not a plain file path.
        assertEquals("com.pelvobex.arce.fileprovider", view.getData().getAuthority());
    }
}
