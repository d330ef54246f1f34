/*
 * Carries a collection of checklists to bus subscribers, and passes the originating job to the
 * Event superclass so a listener can match the result to its request.
 */
package com.dorratec.android.dorratec.events;

import com.dorratec.android.dorratec.jobs.Job;
import com.dorratec.android.dorratec.models.ChecklistExtra;

import java.util.Collection;

public class ChecklistsEvent extends Event {
    private Collection<ChecklistExtra> checklists;

    public ChecklistsEvent(Job job, Collection<ChecklistExtra> checklists) {
        super(job);
        this.checklists = checklists;
    }

    public Collection<ChecklistExtra> getChecklists() {
        return checklists;
    }
}
