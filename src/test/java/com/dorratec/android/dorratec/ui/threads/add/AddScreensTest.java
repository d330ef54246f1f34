/*
 * Checks the screens for asking a question and for adding a comment. Asking keeps the submit item
 * disabled until a title is typed, sends the title with the tag and category joined as tags, and
 * opens the new thread using the id from the answer. Commenting prefills "@" and the name only
 * when is_show_name is set, and the screen finishes once the comment is sent.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.menuItem;
import static com.dorratec.android.dorratec.ViewTexts.of;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * All recorded requests as one string, with backslash-escaped quotes turned back into plain
     * ones so JSON fields inside request bodies can be matched directly.
     */
    private String sent() {
        return backend.requests().toString().replace("\\\"", "\"");
    }

    @Test
    public void askingNeedsATitleThenSendsItWithTheTagsAndOpensTheNewThread() throws Exception {
        backend.write("go/graphql/ask.json", json("{'data':{'qa':{'ask':{'id':'t9'}}}}"));
        Activity screen = open(AskQuestionActivity.class, "tag", "Tsinghua", "category", "tag1");
        assertTrue(of(screen), of(screen).contains("Tsinghua"));
        assertFalse(menuItem(screen, R.string.action_submit).isEnabled());

        ((EditText) screen.findViewById(R.id.edit_title)).setText("Is the dorm quiet?");
        // Polls instead of asserting at once, since the item need not be enabled in the same step
        // as the text change.
        BackendRule.waitFor(() -> menuItem(screen, R.string.action_submit).isEnabled());
        shadowOf(screen).clickMenuItem(menuItem(screen, R.string.action_submit).getItemId());
        BackendRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent thread = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("t9", thread.getStringExtra("id"));
        // The tag extra comes first and the category second, so "Tsinghua" and "tag1" become
        // "Tsinghua,tag1".
        assertTrue(sent(), sent().contains("\"title\":\"Is the dorm quiet?\"") && sent().contains("\"tags\":\"Tsinghua,tag1\""));
    }

    @Test
    public void commentingStartsWithTheNameAndSendsTheText() throws Exception {
        backend.write("go/graphql/addComment.json", json("{'data':{'qa':{'add_comment':{'id':'c9'}}}}"));
        Activity screen = open(AddCommentActivity.class, "id", "t1", "reply_id", "r1", "name", "Alice");
        EditText text = (EditText) screen.findViewById(R.id.title);
        assertEquals("", text.getText().toString());
        // Without is_show_name the field starts empty and the screen offers no submit item at all,
        // which menuItem reports as null.
        assertNull(menuItem(screen, R.string.action_submit));

        Intent showName = new Intent(screen, AddCommentActivity.class).putExtra("id", "t1").putExtra("reply_id", "r1")
                .putExtra("name", "Alice").putExtra("is_show_name", true);
        Activity named = Robolectric.buildActivity(AddCommentActivity.class, showName).setup().get();
        text = (EditText) named.findViewById(R.id.title);
        assertEquals("@Alice", text.getText().toString());
        text.append(" agreed");
        shadowOf(named).clickMenuItem(menuItem(named, R.string.action_submit).getItemId());
        // The screen finishing marks the comment as sent, after which the recorded request is
        // checked.
        BackendRule.waitFor(named::isFinishing);
        assertTrue(sent(), sent().contains("\"content\":\"@Alice agreed\"") && sent().contains("\"id\":\"t1\""));
    }
}
