/*
 * Renders a two-tab header whose labels depend on the chosen category and whose underline marks
 * the selected tab. updateView looks up both tabs and their underline views and keeps the
 * underlines in fields. It wires the click listeners and paints the current selection. showLineBg
 * recolors the underlines and records the selection, and a click also reports the new choice to
 * the callback given at construction. Because showLineBg uses the underline fields, it can only be
 * called after updateView has bound a view.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity.ChoiceEnum;

import rx.functions.Action1;

public class HomeExaminationItem extends LayoutItem {
    private ChoiceEnum key; //考试类型 学术类型 海归类型 等

    SwitchEnum initSwitchEnum;//资讯类型 机会类型

    /**
     * Set in updateView, so these point at the most recently bound view. Both are null before the
     * first bind.
     */
    private View academicLineBg;

    private View applyLineBg;

    Action1<SwitchEnum> switchEnumAction1;

    public enum SwitchEnum {
        INFORMATION, OPPORTUNITY; //资讯 机会
    }

    /**
     * The selected tab's underline gets home_line_bg and the other gets c1. For example,
     * OPPORTUNITY colors the academic line c1 and the apply line home_line_bg.
     */
    public void showLineBg(SwitchEnum switchEnum) {
        this.initSwitchEnum = switchEnum;
        switch (switchEnum) {
            case INFORMATION:
                academicLineBg.setBackgroundColor(fragment.getResources().getColor(R.color.home_line_bg));
                applyLineBg.setBackgroundColor(fragment.getResources().getColor(R.color.c1));
                break;
            case OPPORTUNITY: //机会
                academicLineBg.setBackgroundColor(fragment.getResources().getColor(R.color.c1));
                applyLineBg.setBackgroundColor(fragment.getResources().getColor(R.color.home_line_bg));
                break;
        }
    }

    public HomeExaminationItem(Fragment fragment, ChoiceEnum choiceEnum, SwitchEnum switchEnum, Action1<SwitchEnum> action1) {
        super(fragment, R.layout.home_fragment_examination);
        this.key = choiceEnum;
        this.switchEnumAction1 = action1;
        this.initSwitchEnum = switchEnum;
    }

    public void updateView(View view, ItemContext itemcontext) {
        TextView academicTv = (TextView) view.findViewById(R.id.examination_infomation_tv);
        academicLineBg = view.findViewById(R.id.examination_infomation_line_bg_v);
        academicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwitchEnum = SwitchEnum.INFORMATION;
                showLineBg(initSwitchEnum);
                // The callback runs after the local highlight has changed, and it is called
                // without a null check, so a non-null action must be supplied whenever the tabs
                // can be clicked.
                switchEnumAction1.call(initSwitchEnum);
            }
        });

        TextView applyTv = (TextView) view.findViewById(R.id.examination_opportunity_tv);
        applyLineBg = view.findViewById(R.id.examination_opportunity_line_bg_v);
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwitchEnum = SwitchEnum.OPPORTUNITY;
                showLineBg(initSwitchEnum);
                switchEnumAction1.call(initSwitchEnum);
            }
        });

        // Paints from initSwitchEnum rather than the constructor's argument, so a view bound again
        // after a click shows the tab chosen last.
        showLineBg(initSwitchEnum);
        // A category with no case here leaves both tab labels as the layout defines them.
        switch (key) {
            case ACADEMIC:
                academicTv.setText(R.string.blueprint_related);
                applyTv.setText(R.string.related_opportunity);
                break;
            case EXAMINATION:
                academicTv.setText(R.string.ncee_related_information);
                applyTv.setText(R.string.ncee_entry_opportunity);
                break;
            case OVERSEAS:
                academicTv.setText(R.string.foreign_resume_information);
                applyTv.setText(R.string.foreign_resume);
                break;
            case JOB:
                academicTv.setText(R.string.job_information);
                applyTv.setText(R.string.job_opportunity);
                break;
        }

    }
}
