/*
 * Binds a section title row from a plain string, with an optional top marker view. When the title
 * equals the questionnaire title resource, it calls the inherited changeTitle with the alternate
 * questionnaire string, an icon and a click action that opens the question-and-answer detail
 * screen.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

public class AssessmentTitleItem extends UnderlineItem {

    private String title = null;
    private boolean isShowTop = false;
    public AssessmentTitleItem(Fragment fragment, String title, boolean isShowTop) {
        super(fragment, R.layout.item_assessment_title);

        this.title = title;
        this.isShowTop = isShowTop;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        // The isEmpty check keeps title.equals from running on a null title.
        if (!TextUtils.isEmpty(title) && title.equals(fragment.getString(R.string.questionnaireTitle))) {
            changeTitle(titleView,title, fragment.getString(R.string.questionnaireTitleCN), new Action0() {
                @Override
                public void call() {
                    QADetailActivity.startActivity(fragment.getActivity(),"JPBFuh3OO");
                }
            }, R.drawable.icon_faq, false);

        }
        // Visibility is set on every bind in both cases, so a view bound earlier for another row
        // does not keep its old state.
        view.findViewById(R.id.txtAssessmentTop).setVisibility(isShowTop ? View.VISIBLE : View.GONE);
    }
}
