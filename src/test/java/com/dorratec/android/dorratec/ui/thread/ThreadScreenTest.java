/*
 * Opens thread t1 and checks that its title, rendered body and both replies with their authors are
 * shown, then likes it and checks the counter before the like request is seen.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.app.Activity;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ThreadScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheThreadWithItsRepliesAndLikesIt() throws Exception {
        // The like mutation is answered with an empty JSON object; only the fact that it was sent
        // is checked.
        backend.write("go/graphql/like.json", "{}");
        backend.write("go/graphql/getThread.json", json("{'data':{'qa':{'get':{'id':'t1','title':'Campus life?',"
                + "'content':{'rendered':'Starting in autumn.'},'num_like':99,'author':{'profile':{'uuid':'u1'}},'replies':["
                + "{'id':'r1','content':{'excerpt':'Busy but fun.'},'author':{'profile':{'account_user':{'name':'Bob'}}}},"
                + "{'id':'r2','content':{'excerpt':'Library all night.'},'author':{'profile':{'account_user':{'name':'Alice'}}}}]}}}}"));
        Activity screen = open(HomeActivity.class, "id", "t1");
        waitFor(screen, "Campus life?", "Starting in autumn.", "Bob", "Busy but fun.", "Alice", "Library all night.");
        TextView likes = (TextView) screen.findViewById(R.id.num_likes);
        assertEquals("99", likes.getText().toString());

        screen.findViewById(R.id.layout_likes).performClick();
        // Nothing is awaited here: 99 plus the new like makes 100, which the counter shows as
        // "99+" right after the click.
        assertEquals("99+", likes.getText().toString());
        BackendRule.waitFor(() -> backend.requests().toString().contains("mutation like"));
    }
}
