/*
 * Opens a visiting card by user id, waits for its details to load, then checks the shown fields
 * and the dial and chat intents its buttons start. A second test opens the logged-in user's own
 * card and expects no chat button.
 */
package com.pelvobex.arce.visiting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.chat.ChatActivity;
import com.pelvobex.arce.login.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitingCardActivityTest {

    /**
     * The card's user id travels as the INTENT_VISITING_CARD_ID extra.
     */
    private static VisitingCardActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitingCardActivity.class)
                .putExtra("INTENT_VISITING_CARD_ID", id);
        return Robolectric.buildActivity(VisitingCardActivity.class, intent).setup().get();
    }

    private static String text(VisitingCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCardThenDialsAndStartsChat() {
        TestLogin.logIn("zhangwei", "123456");
        VisitingCardActivity card = open("1003");
        // The details arrive asynchronously; the name showing marks the load as done, so the other
        // fields are read only after it.
        TestSupport.idleUntil(() -> text(card, R.id.name).equals("王芳"));
        assertEquals("网格员", text(card, R.id.status));
        assertEquals("网格一组", text(card, R.id.list_organization_name));
        assertEquals("wangfang@example.com", text(card, R.id.list_email));

        // The phone row starts ACTION_DIAL with a tel: uri of the shown number, which opens the
        // dialer without placing a call.
        card.findViewById(R.id.list_phone).performClick();
        TestSupport.idleUntil(() -> true);
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());

        // The chat button passes the card's id and name under the chat screen's extras.
        card.findViewById(R.id.chat_btn).performClick();
        TestSupport.idleUntil(() -> true);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1003", chat.getStringExtra("INTENT_CHAT_ID"));
        assertEquals("王芳", chat.getStringExtra("INTENT_CHAT_NAME"));
    }

    @Test
    public void ownCardHasNoChatButton() {
        TestLogin.logIn("zhangwei", "123456");
        // On the own card the chat button is GONE, taking no space, not merely invisible.
        assertEquals(View.GONE, open("1001").findViewById(R.id.chat_btn).getVisibility());
    }
}
