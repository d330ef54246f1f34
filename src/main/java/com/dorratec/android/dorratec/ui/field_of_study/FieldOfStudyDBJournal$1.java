package com.dorratec.android.dorratec.ui.field_of_study;

import android.view.View;

import com.dorratec.android.dorratec.ui.WebViewActivity;

class FieldOfStudyDBJournal$1 implements View.OnClickListener
{
    final FieldOfStudyDBJournal item;

    FieldOfStudyDBJournal$1(FieldOfStudyDBJournal item)
    {
        this.item = item;
    }

    public void onClick(View view)
    {
        String url = this.item.journal.url;
        WebViewActivity.startActivity(this.item.fragment.getActivity(), url, null, null);
    }
}
