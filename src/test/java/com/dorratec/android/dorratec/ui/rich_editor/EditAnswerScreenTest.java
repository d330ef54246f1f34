/*
 * Loads reply r1 of thread t1 into the answer editor, appends text and checks that the finishing
 * screen hands back the combined answer. The edited text is read from the result intent under
 * "answer", not from any request.
 */
package com.dorratec.android.dorratec.ui.rich_editor;

import com.dorratec.android.dorratec.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAnswerScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void startsFromTheAnswerAndHandsTheEditedOneBack() throws Exception {
        backend.write("go/graphql/getReply.json", json("{'data':{'qa':{'reply_get':{'id':'t1','replies':[{'id':'r1',"
                + "'content':{'rendered':'<p>Busy but fun.</p>'}}]}}}}"));
        EditAnswerActivity screen = open(EditAnswerActivity.class, "id", "t1", "reply_id", "r1");
        // The editor is filled after the reply arrives, so the test polls until the body's words
        // appear in it.
        BackendRule.waitFor(() -> screen.qaAnswerFragment.richEditText.getText().toString().contains("Busy but fun."));

        screen.qaAnswerFragment.richEditText.append(" Clubs too.");
        // The click listener is called directly with a null view, so its handler must not depend
        // on the view it is given.
        screen.qaAnswerFragment.nextClick.onClick(null);
        assertEquals(200, shadowOf(screen).getResultCode());
        String answer = shadowOf(screen).getResultIntent().getStringExtra("answer");
        assertTrue(answer, answer.contains("Busy but fun.") && answer.contains("Clubs too."));
    }
}
