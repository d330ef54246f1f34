/*
 * Bottom card row that shows one related title and navigates when tapped. The moreType value
 * chosen at construction decides whether the id opens a question detail, a program or a tag
 * screen.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.program.ProgramActivity;

public class QADetailMoreQuestionsItem extends CardBottomItem {

    String id;
    MoreType moreType;
    private String title;

    /**
     * Each constant maps to one destination activity in the click switch.
     */
    public enum MoreType {
        QA, PROGRAM, TAG;
    }

    public QADetailMoreQuestionsItem(Fragment fragment, String title, String id, MoreType moreType) {
        super(fragment, R.layout.qa_detail_more_questions_item);
        this.title = title;
        this.id = id;
        this.moreType = moreType;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        TextView titleView = (TextView) view.findViewById(R.id.question);
        titleView.setText(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty id leaves the row inert: the listener is still set, but tapping
                // does nothing.
                if (!TextUtils.isEmpty(id)) {
                    switch (moreType) {
                        case QA: {
                            QADetailActivity.startActivity(fragment.getActivity(), id);
                        }
                        break;

                        case PROGRAM: {
                            ProgramActivity.startActivity(fragment.getActivity(), id);
                        }
                        break;

                        case TAG: {
                            TagActivity.startActivity(fragment.getActivity(), id);
                        }
                        break;

                        // No current constant reaches this branch; a newly added constant would
                        // land here and do nothing.
                        default: {

                        }
                        break;
                    }
                }
            }
        });
    }

}
