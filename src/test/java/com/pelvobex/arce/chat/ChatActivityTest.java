package com.pelvobex.arce.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.chat.adapter.ChatAdapter;
import com.pelvobex.arce.login.TestLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private StubServer server;
    private ArceApplication app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        app = (ArceApplication) RuntimeEnvironment.getApplication();
        TestLogin.logIn("zhangwei", "123456");
    }

    /** Opens the chat of 张伟 (1001, logged in) with 李娜 (1002). */
    private ChatActivity open() {
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("INTENT_CHAT_ID", "1002").putExtra("INTENT_CHAT_NAME", "李娜");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static RecyclerView list(ChatActivity activity) {
        return activity.findViewById(R.id.chat_list);
    }

    private static ChatMessageInfo row(ChatActivity activity, int position) {
        return ((ChatAdapter) list(activity).getAdapter()).getItem(position).chatMessageInfo;
    }

    /** The view of that id in the row shown at that position; null while no row is bound there. */
    private static View rowView(ChatActivity activity, int position, int id) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    /** Waits until the row shows that message state: state icon hidden once sent (2), shown otherwise. */
    private static void idleUntilState(ChatActivity activity, int position, int state) {
        TestSupport.idleUntil(() -> list(activity).getAdapter().getItemCount() > position
                && row(activity, position).messageState == state && rowView(activity, position, R.id.state) != null
                && (rowView(activity, position, R.id.state).getVisibility() == View.GONE) == (state == 2));
    }

    @Test
    public void sentTextIsStoredShownSentAndQueuedForTheReceiver() {
        ChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.input)).setText("你好");
        activity.findViewById(R.id.send_btn).performClick();
        idleUntilState(activity, 0, 2);

        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        List<ChatMessageInfo> stored = app.getAppComponent().getNetworkManager().getMessageRepository()
                .loadRecentMessages("1002").blockingFirst();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).messageState);
        List<Map<String, Object>> queued = server.messagesFor("1002");
        assertEquals(1, queued.size());
        assertEquals("1001", queued.get(0).get("senderId"));
        assertEquals("你好", queued.get(0).get("textContent"));
        assertEquals(queued.get(0).get("id"), stored.get(0).id);
    }
}
