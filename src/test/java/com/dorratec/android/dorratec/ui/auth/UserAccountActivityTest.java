/*
 * Tests sign-in on UserAccountActivity against a stubbed backend. signIn stubs one account
 * together with the exist and profile replies, opens the activity set to jump to the main screen,
 * fills in email and password, and presses login. A known account finishes the activity and opens
 * HomeActivity. An empty password is refused locally, and a wrong one shows the incorrect-password
 * error. A phone number entered after a failed email login sends only the phone.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.content.Intent;
import android.widget.EditText;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.react.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each call rewrites the stubs and builds a fresh activity, so a test may call it more than
     * once.
     */
    private UserAccountActivity signIn(String email, String password) throws Exception {
        // The stub holds one account with password pw123456, so any other password is expected to
        // be refused.
        backend.write("accounts.json", "[{\"email\":\"a@example.com\",\"password\":\"pw123456\",\"uuid\":\"u1\","
                + "\"token\":\"t1\",\"secret\":\"s1\"}]")
                .write("api/account/exist.json", "{\"exist\":true}")
                .write("api/account/profile.json", "{\"uuid\":\"u1\",\"email\":\"a@example.com\",\"is_trial\":false,\"can_debug\":false}");
        // JumpTo is passed as its ordinal int, and MAIN is what leads to HomeActivity after login.
        Intent intent = new Intent(DorraTecApplication.getInstance(), UserAccountActivity.class)
                .putExtra(UserAccountActivity.EXTRA_JUMP_TO, UserAccountActivity.JumpTo.MAIN.ordinal());
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are filled in.
        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        // Returns right after the click; callers wait for the outcome they check.
        return activity;
    }

    @Test
    public void signsInWithAKnownAccountAndGoesHome() throws Exception {
        final UserAccountActivity activity = signIn("a@example.com", "pw123456");
        BackendRule.waitFor(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The username is form-encoded, so the @ appears as %40.
        assertTrue(backend.requests().toString().contains("x_auth_username=a%40example.com"));
    }

    @Test
    public void refusesAnEmptyOrWrongPassword() throws Exception {
        final EditText password = (EditText) signIn("a@example.com", "").findViewById(R.id.password);
        // The empty-password error is set before any request, and none is sent.
        assertEquals(password.getContext().getString(R.string.login_error_empty_password), password.getError().toString());
        assertTrue(backend.requests().isEmpty());

        // A fresh activity for the wrong password: its error arrives only after the backend
        // replies, hence the wait.
        final UserAccountActivity activity = signIn("a@example.com", "wrong");
        final EditText wrong = (EditText) activity.findViewById(R.id.password);
        BackendRule.waitFor(() -> wrong.getError() != null);
        assertEquals(activity.getString(R.string.error_incorrect_password), wrong.getError().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aPhoneLoginAfterAFailedEmailLoginSendsOnlyThePhone() throws Exception {
        final UserAccountActivity activity = signIn("a@example.com", "wrong");
        final EditText password = (EditText) activity.findViewById(R.id.password);
        BackendRule.waitFor(() -> password.getError() != null);
        // Requests are counted first, so only those from the phone attempt are inspected.
        final int before = backend.requests().size();
        ((EditText) activity.findViewById(R.id.email)).setText("13800000000");
        activity.findViewById(R.id.button_login).performClick();
        // At least two new requests are expected: one carrying phone= and the login carrying
        // x_auth_username.
        BackendRule.waitFor(() -> backend.requests().size() >= before + 2);
        String sent = backend.requests().subList(before, backend.requests().size()).toString();
        assertTrue(sent, sent.contains("phone=13800000000") && sent.contains("x_auth_username=13800000000"));
        // Nothing left over from the failed email attempt may appear in the phone requests.
        assertTrue(sent, !sent.contains("example.com"));
    }
}
