/*
 * Removes the task with a given key from a stored checklist and then tells listeners and the
 * server. onRun edits and saves the checklist inside one database transaction, posts a
 * ChecklistEvent on the bus, and only then calls TaskApi.deleteTask. Exceptions from that call
 * leave onRun and reach the job queue.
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

public class DeleteTaskJob extends Job {
    Checklist.Id checklistId;
    String key;

    public DeleteTaskJob(Object state, Checklist.Id checklistId, String key) {
        // Params(1) gives the job priority 1 in the job queue.
        super(state, new Params(1));
        this.checklistId = checklistId;
        this.key = key;
    }

    @Override
    public void onRun() throws ApiException, IOException, SQLException, OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        final Database database = DorraTecApplication.getInstance().getDatabase();
        Checklist checklist = database.transactional(new Callable<Checklist>() {
            @Override
            public Checklist call() {
                Checklist checklist = Checklist.getById(database, checklistId);
                if (null != checklist) {
                    for (Checklist.Task task : checklist.getTasks()) {
                        // Only the first task with a matching key is removed, and the loop stops
                        // right after removing it, so the iterator never advances over the changed
                        // list.
                        if (task.key.equals(key)) {
                            checklist.getTasks().remove(task);
                            break;
                        }
                    }
                    // The checklist is saved even when no task matched the key.
                    database.checklists().createOrUpdate(checklist);
                    return checklist;
                } else {
                    // Returned when no checklist with this id is stored, and then posted as the
                    // event's checklist.
                    return null;
                }
            }
        });

        DorraTecApplication.getInstance().getBus().post(new ChecklistEvent(this, checklist));
        TaskApi.deleteTask(checklist.getId().getRaw(), key);
    }
}
