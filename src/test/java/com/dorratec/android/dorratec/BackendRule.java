package com.dorratec.android.dorratec;

import android.os.Looper;

import com.dorratec.android.dorratec.data.ACache;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in on a data folder of the test's own, with the app's server address pointed at it and the
 * cache of server answers emptied.
 */
public class BackendRule extends ExternalResource {
    private final TemporaryFolder data = new TemporaryFolder();
    private Backend backend;

    @Override
    protected void before() throws Throwable {
        data.create();
        // Emptied so that answers cached by an earlier test are not returned in place of this
        // test's files.
        ACache.A_CACHE.clear();
        backend = Backend.start(data.getRoot().toPath());
        // Written before any screen starts, so its first requests already go to this backend.
        DorraTecApplication.getInstance().getPreferences().edit()
                .putString(DorraTecApplication.SITE_URL_KEY, backend.url()).commit();
    }

    @Override
    protected void after() {
        backend.stop();
        data.delete();
    }

    /** Writes a document the backend answers with (see Backend's header for how paths map to files). */
    public BackendRule write(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path);
        // Missing parent folders are created, so nested paths such as api/x/y.json can be written
        // directly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public List<Backend.Recorded> requests() {
        return backend.requests();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), for at most 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // 50 ms between checks lets the backend threads answer. That is at most about 200
            // checks before failing.
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
