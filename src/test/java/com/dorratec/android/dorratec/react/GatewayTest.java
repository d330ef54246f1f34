/*
 * Calls the Gateway bridge methods as JavaScript would, with callbacks that record what they are
 * given. It covers email login against the test backend's account list, a GraphQL request
 * forwarded to the go endpoint, and logout, checking the stored access token after each.
 */
package com.dorratec.android.dorratec.react;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void signsInAsksTheBackendAndSignsOutAsJavaScriptCallsIt() throws Exception {
        backend.write("accounts.json", "[{\"email\":\"a@example.com\",\"password\":\"secret123\",\"uuid\":\"u1\",\"token\":\"t1\",\"secret\":\"s1\"}]");
        backend.write("go/graphql/getThing.json", "{\"data\":{\"name\":\"thing\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext ctx = new ReactApplicationContext(DorraTecApplication.getInstance());
        // The resumed activity becomes the context's current activity, which the bridge module can
        // reach through ctx.
        ctx.onHostResume(activity);
        Gateway gateway = new Gateway(ctx);
        List<Object> answers = new CopyOnWriteArrayList<>();
        // Records the first argument, or "called" when the callback gets none, so a no-argument
        // answer can still be counted.
        Callback callback = args -> answers.add(args.length == 0 ? "called" : args[0]);
        SharedPreferences prefs = DorraTecApplication.getInstance().getPreferences();

        gateway.loginWithEmail("a@example.com", "wrong", "", callback);
        assertNull(prefs.getString("access_token", null));
        gateway.loginWithEmail("a@example.com", "secret123", "", callback);
        // Both answers are checked straight after the calls, so login reports before
        // loginWithEmail returns: "forbidden" for the wrong password, "success" for the right one.
        assertEquals(Arrays.asList("forbidden", "success"), answers);
        assertEquals("t1", prefs.getString("access_token", null));

        gateway.sendRequestFromGoByJson("/api/graphql", "{\"query\":\"query getThing { name }\"}", callback);
        // This request answers asynchronously, so the test waits for a third answer, which is the
        // raw response body.
        BackendRule.waitFor(() -> answers.size() == 3);
        assertEquals("{\"data\":{\"name\":\"thing\"}}", answers.get(2));

        gateway.apiLogout(callback);
        // Logout answers with no arguments and removes the stored token.
        assertEquals("called", answers.get(3));
        assertNull(prefs.getString("access_token", null));
    }
}
