/*
 * Runs a background job that fetches checklists through TaskApi, blocks until the observable
 * finishes, and posts the result as a ChecklistsEvent on the application bus. Each constructor
 * ends in the boolean one, which sets priority 1 through Params and stores the error-item flag
 * that is passed to the refresh call.
 */
package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.Checklist;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.path.android.jobqueue.Params;

import java.util.Collection;
import java.util.Collections;

public class FetchChecklistsJob extends Job {
    private boolean isErrorItem = false;
    private int cacheTtlSec = 0;

    public FetchChecklistsJob(Object tag) {
        this(tag, false);
    }

    // The checklists are fetched all at once: id names the one the caller waits for.
    public FetchChecklistsJob(Object tag, Checklist.Id id) {
        this(tag, false);
    }

    public FetchChecklistsJob(Object tag, boolean isErrorItem) {
        super(tag, new Params(1));
        this.isErrorItem = isErrorItem;
    }

    @Override
    public void onRun() {
        // singleOrDefault gives an empty list when the observable completes without an item, so
        // subscribers get a collection even when nothing was fetched. It throws if more than one
        // item is emitted.
        Collection<ChecklistExtra> checklists = TaskApi.refreshChecklists(isErrorItem, cacheTtlSec)
                .toBlocking()
                .singleOrDefault(Collections.<ChecklistExtra>emptyList());
        DorraTecApplication.getInstance().getBus().post(new ChecklistsEvent(this, checklists));
    }
}
