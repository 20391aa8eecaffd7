package com.pelvobex.arce.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.chat.adapter.ChatAdapter;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.arce.main.fragment.HomeFragment;
import com.pelvobex.arce.main.fragment.adapter.HomeMessageListAdapter;
import com.pelvobex.arce.media.AudioRecorder;
import com.pelvobex.arce.photo.ShowPhotoActivity;
import com.pelvobex.arce.view.audio.AudioRecorderButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okio.Okio;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Bytes written into recorded voice files and later compared with what the server serves back;
     * they only need to be non-empty and recognizable.
     */
    private static final byte[] VOICE = "voice".getBytes(StandardCharsets.UTF_8);

    private StubServer server;
    private ArceApplication app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        app = (ArceApplication) RuntimeEnvironment.getApplication();
        TestLogin.logIn("zhangwei", "123456");
        // Runs after login and before any screen opens, so a later FileProvider URI, such as the
        // camera's output, resolves inside this sandbox's data dir.
        TestSupport.forgetFileProviderRoots();
    }

    /** Opens the chat of 张伟 (1001, logged in) with 李娜 (1002). */
    private ChatActivity open() {
        return open("1002", "李娜");
    }

    /**
     * The conversation id and title travel as extras. setup runs the full lifecycle through
     * resume, so the list is attached before returning.
     */
    private ChatActivity open(String chatId, String chatName) {
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("INTENT_CHAT_ID", chatId).putExtra("INTENT_CHAT_NAME", chatName);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static RecyclerView list(ChatActivity activity) {
        return activity.findViewById(R.id.chat_list);
    }

    private static ChatMessageInfo row(ChatActivity activity, int position) {
        // Reads the row's message model from the adapter, so it works even for positions that have
        // no bound view.
        return ((ChatAdapter) list(activity).getAdapter()).getItem(position).chatMessageInfo;
    }

    /** The view of that id in the row shown at that position; null while no row is bound there. */
    private static View rowView(ChatActivity activity, int position, int id) {
        // findViewHolderForAdapterPosition returns null outside the laid-out range, so callers
        // poll through idleUntil instead of reading once.
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    /** Waits until the row shows that message state: state icon hidden once sent (2), shown otherwise. */
    private static void idleUntilState(ChatActivity activity, int position, int state) {
        // All four checks must hold in one pass: the row exists, its model has the state, its view
        // is bound, and the state icon agrees. For example, state 3 needs the icon visible, while
        // state 2 needs it GONE.
        TestSupport.idleUntil(() -> list(activity).getAdapter().getItemCount() > position
                && row(activity, position).messageState == state && rowView(activity, position, R.id.state) != null
                && (rowView(activity, position, R.id.state).getVisibility() == View.GONE) == (state == 2));
    }

    @Test
    public void sentTextIsStoredShownSentAndQueuedForTheReceiver() {
        ChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.input)).setText("你好");
        // Sending completes asynchronously, so the checks below first wait for row 0 to reach
        // state 2.
        activity.findViewById(R.id.send_btn).performClick();
        idleUntilState(activity, 0, 2);

        // The input box is empty after a successful send.
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        List<ChatMessageInfo> stored = app.getAppComponent().getChatManager().getMessageRepository()
                .loadRecentMessages("1002").blockingFirst();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).messageState);
        List<Map<String, Object>> queued = server.messagesFor("1002");
        assertEquals(1, queued.size());
        assertEquals("1001", queued.get(0).get("senderId"));
        assertEquals("你好", queued.get(0).get("textContent"));
        // The stored row and the server's queued copy share one id, so both sides refer to the
        // same message.
        assertEquals(queued.get(0).get("id"), stored.get(0).id);
    }

    @Test
    public void recentHistoryShowsAndPullLoadsOlder() throws Exception {
        long now = System.currentTimeMillis();
        // Inserts twelve messages, m1 to m12, at timestamps now+1 to now+12, so their order is
        // fixed.
        for (int i = 1; i <= 12; i++) {
            app.getAppComponent().getChatManager().getMessageRepository().insertMessage(ChatMessageInfo.build(true,
                    "1001", "1002", "1002", "lina", "1001", "张伟", now + i, 0L, "m" + i, "", 1, 2)).blockingFirst();
        }
        ChatActivity activity = open();
        // The first page holds the newest 10 of the 12, oldest first, so row 0 is m3 and row 9 is
        // m12.
        TestSupport.idleUntil(() -> list(activity).getAdapter().getItemCount() == 10);
        assertEquals("m3", row(activity, 0).textContent);
        assertEquals("m12", row(activity, 9).textContent);

        SwipeRefreshLayout pull = activity.findViewById(R.id.swipe_refresh);
        pull.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // directly triggers the same load a pull would, without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Loading older rows adds the remaining two, m1 and m2, above the first page, so 12 rows
        // show and m3 moves to row 2. The refresh indicator must also be off.
        TestSupport.idleUntil(() -> list(activity).getAdapter().getItemCount() == 12 && !pull.isRefreshing());
        assertEquals("m1", row(activity, 0).textContent);
        assertEquals("m3", row(activity, 2).textContent);
    }

    private static void write(String path, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body so that what the server serves at a message URL can be
            // compared with the uploaded bytes.
            return Okio.buffer(Okio.source(in)).readByteArray();
        }
    }

    private static void touch(View view, int action, float y) {
        // Builds an event at x 10 and the given y. A negative y lies above the view, which the
        // drag-out test uses.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * Presses the voice button (already shown) and gives the recorder's file some bytes, since
     * Robolectric's MediaRecorder writes none; returns the file's path.
     */
    private static String pressVoice(View voice) throws Exception {
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        // The recorder and its output path are private, so reflection reads them from the button
        // and the recorder.
        Field recorder = AudioRecorderButton.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        AudioRecorder audioRecorder = (AudioRecorder) recorder.get(voice);
        // Confirms the press actually started recording before bytes are written into its file.
        assertTrue(audioRecorder.recording);
        Field audioPath = AudioRecorder.class.getDeclaredField("audioPath");
        audioPath.setAccessible(true);
        String path = (String) audioPath.get(audioRecorder);
        write(path, VOICE);
        return path;
    }

    /** Taps the plus panel's camera entry; the camera intent the screen started. */
    private static Intent openCamera(ChatActivity activity) {
        activity.findViewById(R.id.plus_btn).performClick();
        RecyclerView plus = activity.findViewById(R.id.plus_list);
        // Position 1 of the plus panel is the camera entry. Its holder exists only once the panel
        // has laid out.
        TestSupport.idleUntil(() -> plus.findViewHolderForAdapterPosition(1) != null);
        plus.findViewHolderForAdapterPosition(1).itemView.performClick();
        // peek leaves the started intent queued, so the get on the next line still returns it.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void showVoiceButton(ChatActivity activity) {
        activity.findViewById(R.id.switch_type).performClick();
        // A condition that is already true makes idleUntil drain the main looper once and return.
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void pictureAndVoiceUploadAsMultipartFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity activity = open();
        Intent camera = openCamera(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = "photo".getBytes(StandardCharsets.UTF_8);
        // Stands in for the camera by writing bytes where the output URI points: the internal
        // image dir plus the URI's last segment.
        write(app.getAppComponent().getStoragePaths().getInternalImageDir() + "/" + output.getLastPathSegment(), photo);
        // Delivering RESULT_OK with the original camera intent makes the screen process the photo
        // as taken.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntilState(activity, 0, 2);

        showVoiceButton(activity);
        View voice = activity.findViewById(R.id.voice);
        pressVoice(voice);
        // Real time passes during the sleep, so the recording lasts over a second and is kept. The
        // test later checks audioDuration is at least 1000.
        Thread.sleep(1100);
        touch(voice, MotionEvent.ACTION_UP, 10);
        idleUntilState(activity, 1, 2);

        List<Map<String, Object>> queued = server.messagesFor("1002");
        assertEquals(2, queued.size());
        // The picture was sent first and the voice second, so the queue holds type 3 then type 2.
        assertEquals(3, ((Number) queued.get(0).get("messageType")).intValue());
        assertEquals(2, ((Number) queued.get(1).get("messageType")).intValue());
        assertTrue(row(activity, 1).audioDuration >= 1000);
        // Fetching each row's url over HTTP checks that the server stored exactly the uploaded
        // bytes.
        assertArrayEquals(photo, fetch(row(activity, 0).url));
        assertArrayEquals(VOICE, fetch(row(activity, 1).url));
    }

    @Test
    public void aPhotoTheCameraDidNotWriteShowsFailed() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity activity = open();
        // No file was written at the output URI, so the screen shows the compress-failure toast
        // instead of uploading.
        shadowOf(activity).receiveResult(openCamera(activity), Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> app.getString(R.string.image_compress_failure).equals(ShadowToast.getTextOfLatestToast()));
        // One more drain lets the adapter rebind the row in its failed state before the checks.
        TestSupport.idleUntil(() -> true);

        assertFalse(row(activity, 0).isUploading);
        // getCreatedFromResId tells which drawable resource the state icon was loaded from.
        assertEquals(R.drawable.msg_send_faild,
                shadowOf(((ImageView) rowView(activity, 0, R.id.state)).getDrawable()).getCreatedFromResId());
    }

    /** The unread count that the Home list holds for that conversation; -1 while it has no row. */
    private static int homeUnread(MainActivity main, String chatUserId) {
        // HomeFragment sits one level down, among the child fragments of MainActivity's fragments,
        // so both fragment managers are searched.
        for (Fragment parent : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : parent.getChildFragmentManager().getFragments()) {
                if (page instanceof HomeFragment) {
                    RecyclerView rows = page.getView().findViewById(R.id.content);
                    for (ChatUserInfo user : ((HomeMessageListAdapter) rows.getAdapter()).getData()) {
                        if (chatUserId.equals(user.chatUserId)) {
                            return user.noRedCount;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Test
    public void polledMessageAppearsInTheOpenChatAndCountsUnreadOnHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts a service on create. Robolectric only records the intent, which the
        // test later uses to build ChatService by hand.
        Intent poll = shadowOf(main).getNextStartedService();
        ChatActivity activity = open();
        // Two messages for 1001: one from 1002, whose chat is open, and one from 1003, which has
        // no open screen.
        server.sendText("1002", "1001", "你好");
        server.sendText("1003", "1001", "三点开会");

        // Creating the service from the recorded intent and sending one start command makes it
        // poll. The wait below shows the message reaching both the open chat and the Home list.
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, poll).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> list(activity).getAdapter().getItemCount() == 1 && homeUnread(main, "1003") == 1);
        service.destroy();

        assertEquals("你好", row(activity, 0).textContent);
    }

    @Test
    public void failedSendShowsFailedAndResends() {
        ChatActivity activity = open("1999", "离职人员");
        ((EditText) activity.findViewById(R.id.input)).setText("在吗");
        activity.findViewById(R.id.send_btn).performClick();
        idleUntilState(activity, 0, 3);
        assertEquals("接收人不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.msg_send_faild,
                shadowOf(((ImageView) rowView(activity, 0, R.id.state)).getDrawable()).getCreatedFromResId());

        // Tapping the failed bubble resends. The row goes to state 1 at once and back to 3 after
        // the second failure, with no new row and no new stored message.
        rowView(activity, 0, R.id.bubble_layout).performClick();
        assertEquals(1, row(activity, 0).messageState);
        idleUntilState(activity, 0, 3);
        // One toast for each failed attempt.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, app.getAppComponent().getChatManager().getMessageRepository()
                .loadRecentMessages("1999").blockingFirst().size());
    }

    @Test
    public void voiceUnderASecondOrDraggedOutIsDroppedNotSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity activity = open();
        showVoiceButton(activity);
        View voice = activity.findViewById(R.id.voice);
        String tooShort = pressVoice(voice);
        touch(voice, MotionEvent.ACTION_UP, 10);
        // A press released at once lasts under a second, so its file is deleted.
        assertFalse(new File(tooShort).exists());

        String draggedOut = pressVoice(voice);
        // Moving 200 pixels above the view before release drops the recording even though it lasts
        // over a second.
        touch(voice, MotionEvent.ACTION_MOVE, -200);
        Thread.sleep(1100);
        touch(voice, MotionEvent.ACTION_UP, -200);
        assertFalse(new File(draggedOut).exists());
        TestSupport.idleUntil(() -> true);
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(0, server.messagesFor("1002").size());
    }

    /** A microphone another app holds: MediaRecorder.start fails. */
    @Implements(MediaRecorder.class)
    public static class ShadowBusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("busy");
        }
    }

    @Test
    @Config(shadows = ShadowBusyMicrophone.class)
    public void busyMicrophoneShowsTheErrorAndSendsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity activity = open();
        showVoiceButton(activity);
        View voice = activity.findViewById(R.id.voice);
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        touch(voice, MotionEvent.ACTION_UP, 10);
        TestSupport.idleUntil(() -> true);

        // The toast joins the string resource prefix with the exception message, giving the prefix
        // followed by busy.
        assertEquals(app.getString(R.string.audio_recorder_error_perfix) + "busy", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void voiceMessagePlays() throws Exception {
        String path = app.getAppComponent().getStoragePaths().getAudioDir() + "/played.mp4";
        write(path, VOICE);
        // Robolectric's MediaPlayer needs media info registered for a data source. Here the
        // duration is 2000 ms and the preparation delay 0, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChatMessageInfo voice = ChatMessageInfo.build(true, "1001", "1002", "1002", "lina", "1001", "张伟",
                System.currentTimeMillis(), 2000L, "", path, 2, 2);
        app.getAppComponent().getChatManager().getMessageRepository().insertMessage(voice).blockingFirst();

        ChatActivity activity = open();
        TestSupport.idleUntil(() -> rowView(activity, 0, R.id.bubble_layout) != null);
        rowView(activity, 0, R.id.bubble_layout).performClick();
        ImageView icon = (ImageView) rowView(activity, 0, R.id.message_voice_icon);
        // The icon becomes a running AnimationDrawable once playback starts, so the wait ends only
        // after the tap took effect.
        TestSupport.idleUntil(() -> icon.getDrawable() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
    }

    @Test
    public void tappedPictureOpensInThePhotoViewer() {
        ChatMessageInfo picture = ChatMessageInfo.build(true, "1001", "1002", "1002", "lina", "1001", "张伟",
                System.currentTimeMillis(), 0L, "", "", 3, 2);
        picture.url = server.url() + "files/a1.png";
        app.getAppComponent().getChatManager().getMessageRepository().insertMessage(picture).blockingFirst();

        ChatActivity activity = open();
        TestSupport.idleUntil(() -> rowView(activity, 0, R.id.image) != null);
        rowView(activity, 0, R.id.image).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.url, viewer.getStringExtra("intent_show_photo_file_path"));
    }
}
