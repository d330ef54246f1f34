/*
 * Exercises the HTTP layer against the test backend that BackendRule serves from written files,
 * and checks which requests reach it, what comes back and which bus events follow. Each test
 * starts with an empty ACache and this instance registered on the application bus. Events that
 * jobs or failing requests post land in a bounded queue that the tests poll with a timeout. Login
 * goes through the job manager, so its results are read from that queue and from the stored
 * preferences.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.LoginJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PlainApiTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * ArrayBlockingQueue has a fixed capacity of ten, and add throws IllegalStateException once it
     * is full, so a test that lets more than ten events pile up without polling fails inside
     * onEvent.
     */
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<>(10);

    @Before
    public void setUp() {
        // Clearing the shared cache first keeps a response cached by an earlier test from
        // answering this one.
        ACache.A_CACHE.clear();
        DorraTecApplication.getInstance().getBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this finished test instance from collecting events posted during
        // later tests.
        DorraTecApplication.getInstance().getBus().unregister(this);
    }

    public void onEvent(FailureEvent event) {
        events.add(event);
    }

    public void onEvent(com.dorratec.android.dorratec.events.AccountEvent event) {
        events.add(event);
    }

    private void write(String path, String content) throws Exception {
        backend.write(path, content);
    }

    @Test
    public void aCachedGetIsServedFromACacheUntilItExpires() throws Exception {
        // First call with a 60 max age fetches v1; after the file changes to v2, the same call
        // still returns v1 and only one request has reached the backend; a zero max age goes back
        // to the server and returns v2.
        write("api/config/version.json", "{\"v\":1}");
        Map<String, String> params = new HashMap<>();
        params.put("lang", "en");
        PlainApi api = PlainApi.getInstance();
        assertEquals("{\"v\":1}", api.getAsString("/config/version/", params, 60));
        write("api/config/version.json", "{\"v\":2}");
        assertEquals("{\"v\":1}", api.getAsString("/config/version/", params, 60));
        assertEquals(1, backend.requests().size());
        assertEquals("{\"v\":2}", api.getAsString("/config/version/", params, 0));

        // A negative lifetime stores an entry that is already expired, so reading it back gives
        // null.
        ACache.A_CACHE.putWithTime("old", "text", -1);
        assertNull(ACache.A_CACHE.getString("old"));
    }

    @Test
    public void aGraphQLPostToGoIsAnsweredByOperationAndParsed() throws Exception {
        // The stub file is named after the operation in the query, getThing, so the backend
        // answers GraphQL posts by operation name.
        write("go/graphql/getThing.json", "{\"data\":{\"name\":\"thing\"}}");
        Thing thing = PlainApi.getInstance().postObservableFromGo(
                "{\"path\":\"/graphql\",\"query\":\"query getThing { name }\"}", Thing.class)
                .toBlocking().single();
        assertEquals("thing", thing.data.name);
        assertEquals("/api/go/post/", backend.requests().get(0).path);
    }

    @Test
    public void aFailingRequestPostsAFailureEventWithItsReason() throws Exception {
        write("api/broken.status", "500");
        // lastOrDefault(null) waits for the stream to end and accepts an empty one; only the
        // posted event is checked.
        PlainApi.getInstance().getJsonObservable("/broken/", new HashMap<String, String>(), Thing.class, 0)
                .toBlocking().lastOrDefault(null);
        assertEquals(FailureEvent.Reason.INTERNAL_ERROR, ((FailureEvent) events.poll(5, TimeUnit.SECONDS)).getReason());
    }

    @Test
    public void loginKeepsTheTokenAndAWrongPasswordIsRefused() throws Exception {
        write("accounts.json", "[{\"email\":\"a@example.com\",\"password\":\"secret123\",\"uuid\":\"u1\",\"token\":\"t1\",\"secret\":\"s1\"}]");
        write("api/account/profile.json", "{\"uuid\":\"u1\",\"is_trial\":false,\"can_debug\":false}");
        // The wrong password must come back as an INVALID_CREDENTIALS failure, waited for up to
        // ten seconds.
        DorraTecApplication.getInstance().getJobManager().addJob(new LoginJob(null, "a@example.com", null, "wrong"));
        assertEquals(FailureEvent.Reason.INVALID_CREDENTIALS, ((FailureEvent) events.poll(10, TimeUnit.SECONDS)).getReason());

        DorraTecApplication.getInstance().getJobManager().addJob(new LoginJob(null, "a@example.com", null, "secret123"));
        // This poll only waits for the event that the successful login posts, so the token is read
        // after the job has stored it.
        events.poll(10, TimeUnit.SECONDS);
        assertEquals("t1", DorraTecApplication.getInstance().getPreferences().getString("access_token", null));
    }

    /**
     * Mirrors the shape {"data":{"name":...}} of the stubbed GraphQL reply so the parsed result
     * can be checked field by field.
     */
    public static class Thing {
        public Data data;

        public static class Data {
            public String name;
        }
    }
}
