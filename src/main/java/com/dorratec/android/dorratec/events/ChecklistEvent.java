/*
 * Carries a Checklist and the Job that produced it, and is posted on the application bus by the
 * checklist jobs.
 */
package com.dorratec.android.dorratec.events;

import com.dorratec.android.dorratec.jobs.Job;
import com.dorratec.android.dorratec.models.Checklist;

public class ChecklistEvent extends Event {
    private Checklist checklist;

    public ChecklistEvent(Job job, Checklist checklist) {
        super(job);
        this.checklist = checklist;
    }

    public Checklist getChecklist() {
        return checklist;
    }
}
