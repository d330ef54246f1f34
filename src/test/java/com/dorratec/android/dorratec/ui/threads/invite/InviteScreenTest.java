/*
 * Checks the invite screen of thread t1: users already invited are listed before the repliers, and
 * a replier who is already invited is not suggested again. Of three names typed and sent, only the
 * one who is neither invited nor the signed-in user leads to an invite mutation.
 */
package com.dorratec.android.dorratec.ui.threads.invite;

import android.app.Activity;
import android.widget.EditText;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String sent() {
        return backend.requests().toString().replace("\\\"", "\"");
    }

    @Test
    public void suggestsTheRepliersNotInvitedYetAndInvitesOnlyNewNames() throws Exception {
        // The signed-in profile is named Li, one of the names tried below.
        backend.write("api/account/profile.json", json("{'uuid':'me','is_trial':false,'can_debug':false,'account_user':{'name':'Li'}}"));
        backend.write("go/graphql/getThread.json", json("{'data':{'qa':{'get':{'id':'t1','flag':{'invited_users':[{'uuid':'u2','account_user':{'name':'Bob'}}]}}}}}"));
        backend.write("go/graphql/getRepliers.json", json("{'data':{'qa':{'replied_user':{'items':["
                + "{'count':3,'user':{'profile':{'uuid':'u1','account_user':{'name':'Alice'}}}},"
                + "{'count':1,'user':{'profile':{'uuid':'u2','account_user':{'name':'Bob'}}}}]}}}}"));
        backend.write("go/graphql/invite.json", json("{'data':{'qa':{'invite':{'success':true}}}}"));
        Activity screen = open(HomeActivity.class, "id", "t1", "tags", "tag1");
        String shown = waitFor(screen, "Alice");
        assertTrue(shown, shown.contains("Bob") && shown.indexOf("Bob") < shown.indexOf("Alice"));
        // Bob is in the invited list above Alice, so no "Bob" may follow Alice's entry: although
        // he replied, he is not offered again.
        assertFalse(shown, shown.substring(shown.indexOf("Alice")).contains("Bob"));

        EditText name = (EditText) screen.findViewById(R.id.invite_edit_search);
        for (String user : new String[] {"Bob", "Li", "Carol"}) {
            name.setText(user);
            screen.findViewById(R.id.invite).performClick();
        }
        BackendRule.waitFor(() -> sent().contains("mutation invite"));
        // Bob is already invited and Li is the user's own name, so only Carol is sent; a split
        // into exactly two parts means a single invite mutation.
        assertTrue(sent(), sent().contains("\"user\":\"Carol\"") && sent().split("mutation invite", -1).length == 2);
    }
}
