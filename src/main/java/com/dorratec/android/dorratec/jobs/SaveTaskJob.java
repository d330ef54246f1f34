/*
 * Inserts or updates one task in a stored checklist, renumbers every task's position, saves the
 * checklist, posts a ChecklistEvent and then sends the task through TaskApi.saveTask. An incoming
 * task whose key matches a stored one copies its fields onto that stored object and moves it to
 * the requested position. A task with a new key is put at the front.
 */
package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.ApiException;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.events.ChecklistEvent;
import com.dorratec.android.dorratec.models.Checklist;
import com.path.android.jobqueue.Params;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

public class SaveTaskJob extends Job {
    Checklist.Id checklistId;
    Checklist.Task task;

    public SaveTaskJob(Object state, Checklist.Id checklistId, Checklist.Task task) {
        super(state, new Params(1));
        this.checklistId = checklistId;
        this.task = task;
    }

    @Override
    public void onRun() throws ApiException, IOException, SQLException, OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        final Database database = DorraTecApplication.getInstance().getDatabase();
        Checklist checklist = database.transactional(new Callable<Checklist>() {
            @Override
            public Checklist call() {
                Checklist checklist = Checklist.getById(database, checklistId);
                if (null != checklist) {
                    // Caps the position at the last index; with 3 tasks, a requested 7 becomes 2,
                    // so after removal the add at index 2 appends to the 2 remaining.
                    task.position = Math.min(task.position, checklist.getTasks().size() - 1);

                    boolean existing = false;
                    for (Checklist.Task t : checklist.getTasks()) {
                        if (t.key.equals(task.key)) {
                            existing = true;
                            t.status = task.status;
                            t.caption = task.caption;
                            t.memo = task.memo;
                            t.position = task.position;
                            // From here task is the stored instance, so the remove below finds it
                            // and the later saveTask sends its renumbered position.
                            task = t;
                            break;
                        }
                    }

                    if (existing) {
                        // Shift Task to new position
                        checklist.getTasks().remove(task);
                        checklist.getTasks().add(task.position, task);
                    } else {
                        // New tasks always go first whatever position was requested; for example,
                        // [a, b] becomes [new, a, b].
                        checklist.getTasks().add(0, task);
                    }

                    // Rewrites positions to 0..n-1 in list order, so stored positions always match
                    // the order just built.
                    int position = 0;
                    for (Checklist.Task t : checklist.getTasks()) {
                        t.position = position++;
                    }
                    database.checklists().createOrUpdate(checklist);
                    return checklist;
                } else {
                    return null;
                }
            }
        });

        DorraTecApplication.getInstance().getBus().post(new ChecklistEvent(this, checklist));
        // Runs after the local save and the event; the stored checklist id is sent together with
        // the task's renumbered position.
        TaskApi.saveTask(checklistId.getRaw(), task.key, task.status, task.caption, task.memo, task.position);
    }
}
