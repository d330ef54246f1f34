package com.dorratec.android.dorratec.events;

import com.dorratec.android.dorratec.jobs.Job;

/**
 * An event posted on the bus by a job; subscribers tell their own jobs by {@link Job#getState()}.
 */
public class Event {
    private final Job job;

    public Event(Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }
}
