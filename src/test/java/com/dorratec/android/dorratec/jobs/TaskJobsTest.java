/*
 * Drives the checklist task jobs by calling onRun directly, so each one finishes before the next
 * line. Saves and deletes change the local database and are also sent to the backend.
 * LoadChecklistJob reads the stored checklist back and posts it as a ChecklistEvent, which a bus
 * listener captures. The backend's request log then confirms what was sent, in order.
 */
package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.events.ChecklistEvent;
import com.dorratec.android.dorratec.models.Checklist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Keeps only the most recent ChecklistEvent; it is registered after the saves and deletes, so
     * it sees the load's event.
     */
    public static class Events {
        ChecklistEvent last;

        public void onEvent(ChecklistEvent event) {
            last = event;
        }
    }

    /**
     * Renders tasks as key:status:position separated by spaces, so one string comparison checks
     * order, status and positions together.
     */
    private static String tasks(Checklist checklist) {
        StringBuilder out = new StringBuilder();
        for (Checklist.Task task : checklist.getTasks()) {
            out.append(task.key).append(':').append(task.status).append(':').append(task.position).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void tasksAreSavedMovedDeletedAndLoadedThroughTheLocalDatabaseAndSentToTheServer() throws Exception {
        // write returns the rule itself, so both stubs are chained in one statement.
        backend.write("api/checklist/task/save.json", "{}").write("api/checklist/task/delete.json", "{}");
        Database db = DorraTecApplication.getInstance().getDatabase();
        Checklist.Id id = Checklist.Id.fromChecklistKey("visa");
        // Seeds a checklist with a at position 0 and b at position 1.
        Checklist.createOrUpdate(db, id, "Visa", new ArrayList<>(Arrays.asList(
                new Checklist.Task("a", "Photos", null, "undone", null, 0),
                new Checklist.Task("b", "Form", null, "undone", null, 1))), null, null, null, null);

        // Saving b with position 0 moves it to the front and shifts a to 1, giving "b:done:0
        // a:undone:1".
        new SaveTaskJob(null, id, new Checklist.Task("b", "Form", null, "done", "signed", 0)).onRun();
        assertEquals("b:done:0 a:undone:1", tasks(Checklist.getById(db, id)));
        // A new task saved with position 9 still lands at position 0, and every existing task
        // moves down one.
        new SaveTaskJob(null, id, new Checklist.Task("custom_1", "Fee", null, "undone", null, 9)).onRun();
        assertEquals("custom_1:undone:0 b:done:1 a:undone:2", tasks(Checklist.getById(db, id)));
        new DeleteTaskJob(null, id, "a").onRun();

        Events events = new Events();
        DorraTecApplication.getInstance().getBus().register(events);
        new LoadChecklistJob(null, id).onRun();
        // After a is deleted the two remaining tasks keep positions 0 and 1.
        assertEquals("custom_1:undone:0 b:done:1", tasks(events.last.getChecklist()));
        assertTrue(events.last.getChecklist().getTasks().get(0).isCustom());
        // Only b is done, so the count is 1.
        assertEquals(1, events.last.getChecklist().getDoneTasksCount());

        // Requests arrive in job order: index 0 and 1 are the two saves and index 2 is the delete.
        assertEquals("/api/checklist/task/save/", backend.requests().get(0).path);
        assertTrue(backend.requests().get(0).body.contains("memo=signed"));
        assertTrue(backend.requests().get(2).body.contains("key=a"));
        assertEquals("/api/checklist/task/delete/", backend.requests().get(2).path);
    }
}
