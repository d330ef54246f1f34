/*
 * Reads a checklist from the local database and posts it as a ChecklistEvent. When none is stored
 * under the id, it posts nothing and queues a FetchChecklistsJob for the same id with the same
 * state.
 */
package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.events.ChecklistEvent;
import com.dorratec.android.dorratec.models.Checklist;
import com.path.android.jobqueue.Params;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class LoadChecklistJob extends Job {

    final Checklist.Id id;

    public LoadChecklistJob(Object state, Checklist.Id id) {
        super(state, new Params(1));
        this.id = id;
    }

    @Override
    public void onRun() throws SQLException {
        final Database database = DorraTecApplication.getInstance().getDatabase();
        ChecklistEvent event = database.transactional(new Callable<ChecklistEvent>() {
            @Override
            public ChecklistEvent call() {
                Checklist checklist = Checklist.getById(database, id);
                // The event is built inside the transaction, and null marks a missing checklist
                // for the branch below.
                return null == checklist ? null : new ChecklistEvent(LoadChecklistJob.this, checklist);
            }
        });
        if (null != event) {
            DorraTecApplication.getInstance().getBus().post(event);
        } else {
            // A missing local copy triggers a fetch instead of an event, so subscribers hear
            // nothing from this job in that case.
            DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(state, id));
        }
    }
}
