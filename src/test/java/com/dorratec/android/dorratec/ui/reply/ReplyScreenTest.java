/*
 * Opens the reply screen for thread t1 and reply r1 against canned GraphQL answers and checks that
 * the thread title, the reply body and both of its comments are shown. A tap on the like area then
 * raises the shown count and leads to a like mutation being sent.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

/**
 * A 2000dp tall screen leaves room for the reply and both comment rows to be laid out, so their
 * texts can be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReplyScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheReplyWithItsCommentsAndLikesIt() throws Exception {
        backend.write("go/graphql/like.json", "{}");
        backend.write("go/graphql/getReply.json", json("{'data':{'qa':{'reply_get':{'id':'t1','title':'Campus life?','replies':[{'id':'r1',"
                + "'content':{'body':'Busy but fun.'},'num_like':3,'num_comments':2,'author':{'profile':{'uuid':'u2','account_user':{'name':'Bob'}}},"
                + "'comments':[{'id':'c1','liked':false,'num_like':1,'content':{'body':'Welcome!'},'author':{'profile':{'uuid':'u3','account_user':{'name':'Carol'}}}},"
                + "{'id':'c2','liked':true,'num_like':0,'content':{'body':'Thanks a lot'},'author':{'profile':{'uuid':'u1','account_user':{'name':'Alice'}}}}]}]}}}}"));
        Activity screen = open(HomeActivity.class, "id", "t1", "reply_id", "r1");
        waitFor(screen, "Campus life?", "Busy but fun.", "Welcome!", "Thanks a lot");
        View bar = screen.findViewById(R.id.layout_linear);
        // Looked up inside the reply's bar because the comments carry like counts too, and a
        // search from the screen root could land on one of their rows.
        TextView likes = (TextView) bar.findViewById(R.id.text_like_number);
        assertEquals("3", likes.getText().toString());

        bar.findViewById(R.id.layout_liked).performClick();
        // No wait happens before this check: the count goes from 3 to 4 right after the click, so
        // it does not depend on the answer to the like request, whose canned body is just {}.
        assertEquals("4", likes.getText().toString());
        BackendRule.waitFor(() -> backend.requests().toString().contains("mutation like"));
    }
}
