package com.dorratec.android.dorratec.ui.field_of_study;

import android.view.View;

class FieldOfStudyDBMore$1 implements View.OnClickListener {
    final FieldOfStudyDBMore more;

    FieldOfStudyDBMore$1(FieldOfStudyDBMore more) {
        this.more = more;
    }

    public void onClick(View view) {
        this.more.action0.call();
    }
}
