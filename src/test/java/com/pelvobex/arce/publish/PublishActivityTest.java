/*
 * Robolectric tests that drive the notice publishing form as a user would, then check what the
 * test server and the notice list hold. Shared helpers open the form with a title, content and a
 * confirmed publish time. Another helper opens the range tree screen from the form, and clicks
 * pause so the app's click filters let each one through. Drafts saved from the form outlast the
 * activity, and several tests rely on that by building the form again. A small content provider
 * lets a file chooser result be read back by name and content.
 */
package com.pelvobex.arce.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.bean.UploadReceiveInfo;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.notice.NoticeListActivity;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;
import com.pelvobex.core.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private final ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Server state is reset before logging in, so every test starts from the same data; the
        // login supplies the user whose organisation the range screen loads.
        TestSupport.server().reset();
        TestLogin.logIn("zhangwei", "123456");
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so
     * findViewHolderForAdapterPosition returns null before this; the 4000 px height keeps every
     * row of these short lists bound at once.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The range screen the form's range row opens, its tree loaded with the user's organisation and laid out. */
    private static SelectPublishRangeActivity openRange(PublishActivity activity) {
        // The click only records the range screen's intent; the next line builds that intent into
        // a live activity.
        click(activity, R.id.tv_publish_range);
        SelectPublishRangeActivity range = Robolectric.buildActivity(SelectPublishRangeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView tree = range.findViewById(R.id.recycler_view);
        // The tree loads asynchronously; a single item means the root organisation has arrived,
        // and only then is layout worth doing.
        TestSupport.idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 1);
        layout(tree);
        return range;
    }

    /**
     * a click on a ButterKnife-bound view; the looper then turns its debounce back on, and the
     * pause keeps the next click on the screen out of BaseActivity's 1 s fast-click filter
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idleUntil(() -> true);
        // 1_001_000_000 ns is 1.001 s, just past the 1 s window, so a click made right after this
        // one is not dropped.
        LockSupport.parkNanos(1_001_000_000L);
    }

    private static PublishActivity openForm(String title, String content) {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        activity.mEtNoticeTitle.setText(title);
        activity.mEtNoticeContent.setText(content);
        // The time row opens a picker dialog; android.R.id.button1 is the platform's positive
        // button, so confirming writes the picker's current time into the row without choosing a
        // value.
        click(activity, R.id.tv_publish_time);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        return activity;
    }

    @Test
    public void aNoticeWithARangeAndAFileReachesTheServerAndTheList() throws IOException {
        PublishActivity activity = openForm("社区议事会通知", "周五下午召开社区议事会。");
        // Confirming the picker fills the row in the display format: four-digit year, then
        // two-digit month, day, hour and minute.
        assertTrue(activity.mTvPublishTime.getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));

        // range: the user's organisation and, after expanding it, its first sub-organisation
        SelectPublishRangeActivity range = openRange(activity);
        RecyclerView tree = range.findViewById(R.id.recycler_view);
        View root = tree.findViewHolderForAdapterPosition(0).itemView;
        ((CheckBox) root.findViewById(R.id.rb_range_select)).setChecked(true);
        // Clicking the checked root row expands it; laying out again gives the new child row at
        // position 1 a view holder before its box is checked.
        root.performClick();
        layout(tree);
        ((CheckBox) tree.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_range_select)).setChecked(true);
        click(range, R.id.tv_area_save);
        // Saving returns to the form: the range row shows the chosen names joined by 、 and keeps
        // their ids as its tag, comma separated in the same order.
        assertEquals("城东街道办事处、综合治理办公室", activity.mTvPublishRange.getText().toString());
        assertEquals("100,110", activity.mTvPublishRange.getTag());

        // attachment: footer → file source dialog → file chooser result, a document's content uri
        File file = new File(app.getCacheDir(), "议事规则.pdf");
        // The attachment is a real file in the cache dir, so the provider below can open it by its
        // absolute path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 rules".getBytes());
        }
        // The upload list starts with only its add footer at position 0, whose first child opens
        // the source dialog.
        layout(activity.mRvUploadFile);
        ((ViewGroup) activity.mRvUploadFile.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        ListView items = source.findViewById(R.id.list_view);
        // Position 2 in the source dialog starts the file chooser for a result, which the next
        // line answers with a document uri.
        items.performItemClick(null, 2, 2);
        // The uri points at the test provider, so the form gets the display name from its query
        // and the bytes through openFile.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Documents.uri(file)));
        layout(activity.mRvUploadFile);
        // Two items now: the picked file and the add footer.
        assertEquals(2, activity.mRvUploadFile.getAdapter().getItemCount());

        click(activity, R.id.tv_publish);
        // The form finishes only once publishing succeeded, so this waits for the upload and the
        // publish call to complete.
        TestSupport.idleUntil(activity::isFinishing);

        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        UIRecyclerStatusView statusView = list.findViewById(R.id.ui_recycler_status_view);
        // The list loads from the server asynchronously; waiting for any data avoids reading an
        // empty adapter.
        TestSupport.idleUntil(() -> statusView.getData().size() > 0);
        // Index 0 is taken as the newest, so the check relies on the list putting the latest
        // notice first.
        NoticeInfo.Notice newest = (NoticeInfo.Notice) statusView.getData().get(0);
        assertEquals("社区议事会通知", newest.title);
        // Fetching the notice by id reads what the server stored: both range ids became publish
        // areas, and the attachment kept the name the provider reported.
        NoticeInfo.Notice stored = TestSupport.<NoticeInfo.Notice>await(cb -> app.getApiRequests().getNotice(cb, newest.id)).data;
        assertEquals(2, stored.publishAreas.size());
        assertEquals("议事规则.pdf", stored.attachments.get(0).name);
    }

    /**
     * A row view bound first to the checked root and then to the root's child must not move the
     * check; saving still yields only the root's id.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aRangeRowViewBoundToAnotherNodeLeavesTheCheckedOneChecked() {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        SelectPublishRangeActivity range = openRange(activity);
        RecyclerView tree = range.findViewById(R.id.recycler_view);
        // Expanding the root gives the adapter a child at position 1 to bind to.
        tree.findViewHolderForAdapterPosition(0).itemView.performClick();

        // one row view: the root checked in it, then the view recycled for the root's first child
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = tree.getAdapter();
        // A view holder made outside the RecyclerView lets one row view be bound twice on purpose,
        // as recycling would.
        RecyclerView.ViewHolder row = adapter.createViewHolder(tree, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        ((CheckBox) row.itemView.findViewById(R.id.rb_range_select)).setChecked(true);
        // This rebind must neither uncheck the root nor mark the child, so the saved tag below is
        // the root's id alone.
        adapter.bindViewHolder(row, 1);
        click(range, R.id.tv_area_save);
        assertEquals("100", activity.mTvPublishRange.getTag());
    }

    /**
     * Test helper: the part of a documents provider that a file chooser's result reaches, over this
     * machine's files (DocumentsProvider itself refuses the query form Robolectric's resolver sends).
     */
    public static class Documents extends ContentProvider {
        /**
         * Authority under which uri() registers this provider with Robolectric's resolver.
         */
        private static final String AUTHORITY = "com.pelvobex.arce.test.documents";

        /**
         * The provider is registered on each call, and the file's absolute path becomes the
         * document id, so query and openFile recover the path with getDocumentId.
         */
        static Uri uri(File file) {
            Robolectric.setupContentProvider(Documents.class, AUTHORITY);
            return DocumentsContract.buildDocumentUri(AUTHORITY, file.getAbsolutePath());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the display name column comes back, whatever projection is asked for; the value
            // is the path's last part, for example 议事规则.pdf.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{new File(DocumentsContract.getDocumentId(uri)).getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read only; a path that does not exist makes
            // ParcelFileDescriptor.open throw FileNotFoundException.
            return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations answer no type, no inserted uri and zero changed rows,
            // keeping the provider read only.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aSavedDraftComesBackOnTheNextOpen() {
        // Saving finishes the form and stores a draft; a newly built form then restores title,
        // content and time.
        PublishActivity activity = openForm("草稿标题", "草稿内容");
        String time = activity.mTvPublishTime.getText().toString();
        click(activity, R.id.tv_save);
        assertTrue(activity.isFinishing());

        PublishActivity again = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertEquals("草稿标题", again.mEtNoticeTitle.getText().toString());
        assertEquals("草稿内容", again.mEtNoticeContent.getText().toString());
        // The restored time may carry seconds as well, so only the saved minute text is compared,
        // as a prefix.
        assertTrue(again.mTvPublishTime.getText().toString().startsWith(time));
    }

    @Test
    public void aPublishThatIsRefusedKeepsTheDraft() {
        // A draft is saved first so there is one for the refused publish to keep.
        click(openForm("草稿标题", "草稿内容"), R.id.tv_save);
        PublishActivity again = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // An empty title gets the publish refused, so the form stays open.
        again.mEtNoticeTitle.setText("");
        click(again, R.id.tv_publish);
        assertFalse(again.isFinishing());

        PublishActivity third = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // The third form still restores the draft's content, so the refused publish left the
        // stored draft in place.
        assertEquals("草稿内容", third.mEtNoticeContent.getText().toString());
    }

    /** Opens the form on a stored draft, ready to publish, with one image attached. */
    private PublishActivity openDraft(String imagePath, String unid) {
        // The draft holds one image entry with a local path and an unid; the callers pass either a
        // missing file with no unid or a device path with an unid.
        UploadReceiveInfo image = new UploadReceiveInfo();
        image.filePath = imagePath;
        image.unid = unid;
        NoticeInfo.Notice draft = new NoticeInfo.Notice();
        draft.title = "图片草稿";
        draft.content = "正文";
        // The stored publish time is epoch milliseconds as a string, not the display text the form
        // shows.
        draft.publishTime = String.valueOf(System.currentTimeMillis());
        draft.publishAreaName = "城东街道办事处";
        draft.publishAreaId = "100";
        draft.authorName = "zhangwei";
        draft.uploadReceiveInfos = new ArrayList<>(Collections.singletonList(image));
        // The draft is stored before the form is built, so the form finds it on creation just as
        // it would a draft saved from the form.
        app.getAppComponent().getNoticeManager().saveNotices(new ArrayList<>(Collections.singletonList(draft)));
        return Robolectric.buildActivity(PublishActivity.class).setup().get();
    }

    @Test
    public void anImageThatCannotBeCopiedFailsThePublish() {
        // gone.jpg is never written, and with no unid the image still has to be copied, which
        // fails.
        PublishActivity activity = openDraft(new File(app.getCacheDir(), "gone.jpg").getPath(), null);
        click(activity, R.id.tv_publish);
        // The progress dialog closing marks the end of the attempt; only then are the finish state
        // and the toast checked.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.task_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageAlreadyUploadedStillClosesThePublishedForm() {
        // This path does not exist here either, yet with an unid set the publish completes and the
        // form closes.
        PublishActivity activity = openDraft("/sdcard/DCIM/sent.jpg", "a1");
        click(activity, R.id.tv_publish);
        TestSupport.idleUntil(activity::isFinishing);
        // The progress dialog must be dismissed too, not left over the finished form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePublishTimeIsSentInTheServersFormat() {
        Long millis = DateUtils.parseDate("2024年06月20日 10:15", "yyyy年MM月dd日 HH:mm");
        // The server format appends seconds as 00, so a display time of 10:15 ends in 101500.
        assertEquals("20240620101500", DateUtils.format(millis, "yyyyMMddHHmmss"));
        // Formatting back to the display pattern gives the same text, so nothing is lost at minute
        // precision.
        assertEquals("2024年06月20日 10:15", DateUtils.format(millis, "yyyy年MM月dd日 HH:mm"));
        // a restored draft shows seconds too; publishing still reads the same minute
        assertEquals(millis, DateUtils.parseDate("2024年06月20日 10:15:00", "yyyy年MM月dd日 HH:mm"));
    }
}
