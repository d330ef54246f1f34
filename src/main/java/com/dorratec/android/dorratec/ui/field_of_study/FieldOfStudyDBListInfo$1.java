package com.dorratec.android.dorratec.ui.field_of_study;

import android.text.TextUtils;
import android.view.View;

class FieldOfStudyDBListInfo$1 implements View.OnClickListener
{
    final FieldOfStudyDBListInfo info;
    final String text;

    FieldOfStudyDBListInfo$1(FieldOfStudyDBListInfo info, String text)
    {
        this.info = info;
        this.text = text;
    }

    public void onClick(View view)
    {
        if (!TextUtils.isEmpty(this.text))
        {
            String id = this.info.id;
            String text = this.text;
            int subFieldsKey = this.info.subFieldsKey;
            FieldOfStudySubItemsActivity.startActivity(this.info.fragment.getActivity(), id, text, subFieldsKey);
        }
    }
}
