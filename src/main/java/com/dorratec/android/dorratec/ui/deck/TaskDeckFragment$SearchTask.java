package com.dorratec.android.dorratec.ui.deck;

import java.util.TimerTask;

import rx.functions.Action1;

class TaskDeckFragment$SearchTask extends TimerTask {
    final TaskDeckFragment fragment;
    private Action1<String> searched;
    private String content;
    TaskDeckFragment$SearchTask(TaskDeckFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.cancelSearchTask();
        this.searched.call(this.content);
    }

    public void setSearched(Action1<String> searched, String content) {
        this.searched = searched;
        this.content = content;
    }
}
