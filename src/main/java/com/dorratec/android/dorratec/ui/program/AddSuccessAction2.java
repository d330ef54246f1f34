package com.dorratec.android.dorratec.ui.program;

import rx.functions.Action0;

class AddSuccessAction2 implements Action0 {
    final ChecklistClickListener listener;

    AddSuccessAction2(ChecklistClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {
        listener.activity.setAddSuccess();
    }
}
