package com.dorratec.android.dorratec.ui.deck;

import java.util.Timer;

import rx.functions.Action1;

public abstract class TaskDeckFragment extends DeckFragment {
    private Timer searchTimer;

    private TaskDeckFragment$SearchTask searchTask;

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
        searchTimer = new Timer(true);
        searchTask = new TaskDeckFragment$SearchTask(this);
        searchTask.setSearched(searched, content);
        searchTimer.schedule(this.searchTask, 200L);
    }
}
