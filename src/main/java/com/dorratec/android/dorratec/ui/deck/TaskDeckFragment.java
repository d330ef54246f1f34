/*
 * Debounces a search. Each startSearchTask cancels any pending task and schedules a new one 200 ms
 * later, so only the last call in a quick burst runs. When it fires, the task clears the timer
 * fields and then calls the callback with its content. The callback runs on the timer's thread,
 * not the UI thread.
 */
package com.dorratec.android.dorratec.ui.deck;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public abstract class TaskDeckFragment extends DeckFragment {
    private Timer searchTimer;

    private SearchTask searchTask;

    /**
     * Cancels the timer and the task and clears both fields; safe to call when nothing is pending.
     */
    public void cancelSearchTask() {
        if (this.searchTimer != null) {
            this.searchTimer.cancel();
            this.searchTimer = null;
        }
        if (this.searchTask != null) {
            this.searchTask.cancel();
            this.searchTask = null;
        }
    }

    public void startSearchTask(Action1<String> searched, String content) {
        cancelSearchTask();
        if ((searchTimer != null) || (searchTask != null))
            return;
        // A daemon timer thread does not keep the process alive.
        searchTimer = new Timer(true);
        searchTask = new SearchTask(this);
        searchTask.setSearched(searched, content);
        searchTimer.schedule(this.searchTask, 200L);
    }

    static class SearchTask extends TimerTask {
        final TaskDeckFragment fragment;
        private Action1<String> searched;
        private String content;
        SearchTask(TaskDeckFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            // Clears the fields first so a later startSearchTask starts fresh.
            this.fragment.cancelSearchTask();
            this.searched.call(this.content);
        }

        public void setSearched(Action1<String> searched, String content) {
            this.searched = searched;
            this.content = content;
        }
    }
}
