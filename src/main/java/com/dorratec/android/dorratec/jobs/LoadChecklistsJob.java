/*
 * Reads every stored checklist inside a database transaction, converts each one into a
 * ChecklistExtra, and posts the resulting ChecklistsEvent on the application bus. It then enqueues
 * a FetchChecklistsJob, so the locally stored list is published before that follow-up job is
 * queued.
 */
package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.Checklist;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.path.android.jobqueue.Params;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LoadChecklistsJob extends Job {
    public LoadChecklistsJob(Object sender) {
        // With this job-queue library, the int given to Params is the job's priority.
        super(sender, new Params(1));
    }

    @Override
    public void onRun() throws SQLException {
        final Database database = DorraTecApplication.getInstance().getDatabase();
        final ChecklistsEvent event = database.transactional(new Callable<ChecklistsEvent>() {
            @Override
            public ChecklistsEvent call() {
                List<ChecklistExtra> checklistList = new ArrayList<>();
                for (Checklist checklist : database.checklists().queryForAll()) {
                    // The tutorial doc id is null when a checklist has no tutorial, so consumers
                    // of ChecklistExtra must accept a null id.
                    checklistList.add(new ChecklistExtra(checklist.getCaption(), checklist.getId().getRaw(),
                            checklist.getTutorial() == null ? null : checklist.getTutorial().docId));
                }
                return new ChecklistsEvent(LoadChecklistsJob.this, checklistList);
            }
        });

        if (event != null) {
            DorraTecApplication.getInstance().getBus().post(event);
        }

        // The follow-up job is queued even when no event was posted, and it runs after the local
        // list has been sent to subscribers.
        DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(null));
    }
}
