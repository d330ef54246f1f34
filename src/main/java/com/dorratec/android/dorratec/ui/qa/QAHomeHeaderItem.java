/*
 * Header card for the QA home screen that shows either the institute or the field-of-study
 * variant, chosen by the QA_HEAD given to the constructor, and reports a scope key to onSelected
 * when the whole card is tapped.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action1;

public class QAHomeHeaderItem extends CardTopItem {
    Action1<String> onSelected;
    QA_HEAD qaHead;

    public QAHomeHeaderItem(Fragment fragment, QA_HEAD head, Action1<String> selected) {
        super(fragment, R.layout.qa_home_header_layout);
        qaHead = head;
        onSelected = selected;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        ImageView imageView = (ImageView) view.findViewById(R.id.scope_image);
        TextView title = (TextView) view.findViewById(R.id.spinner_text);
        TextView subTitle = (TextView) view.findViewById(R.id.description_text);

        // Each case sets icon, title and subtitle together; the break after each block stops the
        // institute case from falling through and overwriting them with the field-of-study values.
        switch (qaHead) {
            case QA_INSTITUTE: {
                imageView.setImageResource(R.drawable.qa_institute_icon);
                title.setText(R.string.qa_home_header_title_institute);
                subTitle.setText(R.string.qa_home_header_sub_title_institute);
            }
            break;
            case QA_FIELD_OF_STUDY: {
                imageView.setImageResource(R.drawable.qa_field_of_study_icon);
                title.setText(R.string.qa_home_header_title_field);
                subTitle.setText(R.string.qa_home_header_sub_title_field);
            }
            break;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads qaHead at click time: the institute header sends
                // "institute_zh" and the field-of-study header sends "field_of_study".
                switch (qaHead){
                    case QA_INSTITUTE:
                        onSelected.call("institute_zh");
                        break;
                    case QA_FIELD_OF_STUDY:
                        onSelected.call("field_of_study");
                        break;
                }
            }
        });
    }

    /**
     * The two header variants; a new constant needs a case in both switches, otherwise its card
     * keeps the layout's defaults and tapping it calls nothing.
     */
    public enum QA_HEAD{
        QA_INSTITUTE,QA_FIELD_OF_STUDY;
    }
}
