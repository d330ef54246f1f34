/*
 * Robolectric tests of the message screens: the conversation list, a single conversation and the
 * send form. writeMessages() supplies two conversations, with Bob and with Carol, for the first
 * two tests. sent() flattens the recorded requests and unescapes quotes, so both form parameters
 * and GraphQL variables can be matched as plain substrings.
 */
package com.dorratec.android.dorratec.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.menuItem;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Bob's conversation, m1, has 2 unread and the newer created time. Carol's, m2, has 0 unread.
     */
    private void writeMessages() throws Exception {
        backend.write("go/graphql/searchMessages.json", json("{'data':{'message':{'search':{'items':["
                + "{'id':'m1','content':'See you at the open day','created':'2020-05-03T09:00:00','with_user':'u2','num_unread_messages':2,"
                + "'with_user_info':{'uuid':'u2','account_user':{'name':'Bob'}},'from_user_info':{'uuid':'u2','account_user':{'name':'Bob'}}},"
                + "{'id':'m2','content':'Thanks for the answer','created':'2020-05-02T09:00:00','with_user':'u3','num_unread_messages':0,"
                + "'with_user_info':{'uuid':'u3','account_user':{'name':'Carol'}},'from_user_info':{'uuid':'u3','account_user':{'name':'Carol'}}}]}}}}"));
    }

    private String sent() {
        // GraphQL variables travel inside the body as an escaped JSON string. Turning \" into "
        // lets checks such as "user":"u2" match directly.
        return backend.requests().toString().replace("\\\"", "\"");
    }

    @Test
    public void conversationsShowTheUnreadCountAndOpenTheConversation() throws Exception {
        writeMessages();
        backend.write("api/message/conversation/read.json", "{}");
        Activity screen = open(MyMessageGroupActivity.class);
        waitFor(screen, "Bob", "See you at the open day", "2", "Carol", "Thanks for the answer");

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Skipping the header views makes this index the first data row, Bob's conversation.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.root).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u2", opened.getStringExtra("with_user"));
        // The trailing space after the path keeps the match to exactly that POST path. Opening the
        // conversation must mark it read for with_user=u2.
        BackendRule.waitFor(() -> sent().contains("POST /api/message/conversation/read/ ") && sent().contains("with_user=u2"));
    }

    @Test
    public void conversationShowsTheMessagesWithTheUserNewestFirst() throws Exception {
        writeMessages();
        waitFor(open(MyMessageDetailActivity.class, "with_user", "u2", "with_name", "Bob"), "See you at the open day", "Thanks for the answer");
        // The detail screen must ask for u2's messages sorted by created, in descending order.
        assertTrue(sent(), sent().contains("\"user\":\"u2\"") && sent().contains("\"sort_by\":\"created\"") && sent().contains("\"descending\":true"));
    }

    @Test
    public void sendingNeedsTextThenSendsItToTheUser() throws Exception {
        backend.write("api/message/send.json", "{}");
        MyMessageSendActivity screen = open(MyMessageSendActivity.class, "other_user", "u2", "other_name", "Bob");
        // Before any text is entered, the send action is absent from the menu.
        assertNull(menuItem(screen, R.string.message_send));

        // editContent is reached directly through the activity's fragment field.
        screen.myMessageSendFragment.editContent.setText("Hello Bob");
        shadowOf(screen).clickMenuItem(menuItem(screen, R.string.message_send).getItemId());
        // The screen is already finishing right after the click, while the send request is waited
        // for afterwards.
        assertTrue(screen.isFinishing());
        BackendRule.waitFor(() -> sent().contains("POST /api/message/send/ ") && sent().contains("to_user=u2")
                && sent().contains("content=Hello+Bob"));
    }
}
