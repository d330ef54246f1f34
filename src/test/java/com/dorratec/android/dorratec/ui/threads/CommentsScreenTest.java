/*
 * Opens the comments of reply r1 and checks that its golden comment, which the backend also lists
 * among the ordinary comments, is shown only once and ahead of the others. A send with an empty
 * field and then one with text are tried, and exactly one addComment mutation, carrying the text
 * and the reply id, must reach the backend.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.app.Activity;
import android.widget.EditText;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommentsScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGoldenCommentFirstOnceAndSendsANewOne() throws Exception {
        String golden = "{'id':'c1','content':{'body':'Welcome!'},'author':{'profile':{'uuid':'u2','account_user':{'name':'Bob'}}}}";
        backend.write("go/graphql/getThread.json", json("{'data':{'qa':{'get':{'id':'t1','replies':[{'id':'r1','num_comments':2,"
                + "'golden_comment':" + golden + ",'comments':[{'id':'c2','content':{'body':'Thanks a lot'},"
                + "'author':{'profile':{'uuid':'u1','account_user':{'name':'Alice'}}}}," + golden + "]}]}}}}"));
        backend.write("go/graphql/addComment.json", json("{'data':{'qa':{'add_comment':{'id':'c9'}}}}"));
        Activity screen = open(CommentsActivity.class, "id", "t1", "reply_id", "r1", "name", "Alice");
        String shown = waitFor(screen, "Welcome!", "Thanks a lot");
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of occurrences: one "Welcome!" gives two parts, a duplicate would give three.
        assertEquals(shown, 1, shown.split("Welcome!", -1).length - 1);
        assertFalse(shown, shown.indexOf("Thanks a lot") < shown.indexOf("Welcome!"));

        // Send with the field still empty; this click must not produce a request, or the mutation
        // count below would be two.
        screen.findViewById(R.id.send).performClick();
        ((EditText) screen.findViewById(R.id.edit_title)).setText("See you there");
        screen.findViewById(R.id.send).performClick();
        BackendRule.waitFor(() -> backend.requests().toString().contains("mutation addComment"));
        String sent = backend.requests().toString().replace("\\\"", "\"");
        assertEquals(sent, 1, sent.split("mutation addComment", -1).length - 1);
        assertFalse(sent, !sent.contains("\"content\":\"See you there\"") || !sent.contains("\"reply_id\":\"r1\""));
    }
}
