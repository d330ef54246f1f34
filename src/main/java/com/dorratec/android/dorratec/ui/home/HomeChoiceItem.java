/*
 * Builds the home deck card with eight shortcut tiles. updateView makes this item the click
 * listener of every tile and loads each tile's icon, and onClick maps the tapped view's id to the
 * screen it opens. Only the school tile depends on choiceEnum: OVERSEAS opens the institutes home
 * with just a flag, and any other value opens it with two string resources as well.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institutes.HomeActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;

public class HomeChoiceItem extends LayoutItem implements View.OnClickListener {

    /**
     * This is set once in the constructor and read only by the main_school case.
     */
    private InterestActivity.ChoiceEnum choiceEnum;

    public HomeChoiceItem(Fragment fragment, InterestActivity.ChoiceEnum choiceEnum) {
        super(fragment, R.layout.view_card_home_choice);
        this.choiceEnum = choiceEnum;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_school:
                // The default branch handles every value other than OVERSEAS.
                switch (choiceEnum) {
                    case OVERSEAS:
                        HomeActivity.startActivity(fragment.getActivity(), true);
                        break;
                    default:
                        // fragment.getString needs the fragment to be attached, which holds while
                        // its views are receiving clicks.
                        HomeActivity.startActivity(fragment.getActivity(), true, null, fragment.getString(R.string.institute_cn_ugrd), fragment.getString(R.string.institute_cn_ugrd_nationwide));
                }
                return;
            case R.id.main_major:
                com.dorratec.android.dorratec.ui.field_of_studies.HomeActivity.startActivity(fragment.getActivity());
                break;
            case R.id.main_course:
                com.dorratec.android.dorratec.ui.course_cores.HomeActivity.startActivity(fragment.getActivity());
                break;
            case R.id.main_assessment:
                com.dorratec.android.dorratec.ui.cepings.HomeActivity.startActivity(fragment.getActivity());
                break;
            case R.id.main_company:
                com.dorratec.android.dorratec.ui.companies.HomeActivity.startActivity(fragment.getActivity(), false);
                break;
            case R.id.main_career:
                com.dorratec.android.dorratec.ui.careers.HomeActivity.startActivity(fragment.getActivity());
                break;
            case R.id.main_opportunity:
                OpportunitiesActivity.startActivity(fragment.getActivity());
                break;
            case R.id.main_rankings:
                com.dorratec.android.dorratec.ui.rankings.HomeActivity.startActivity(fragment.getActivity());
                break;
            // Ids not listed here are ignored, which covers any view given this listener without a
            // matching case.
            default:
                break;
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        // Each id wired here must have a case in onClick, or a tap on that tile falls into the
        // default branch and does nothing.
        view.findViewById(R.id.main_school).setOnClickListener(this);
        view.findViewById(R.id.main_major).setOnClickListener(this);
        view.findViewById(R.id.main_opportunity).setOnClickListener(this);
        view.findViewById(R.id.main_course).setOnClickListener(this);
        view.findViewById(R.id.main_assessment).setOnClickListener(this);
        view.findViewById(R.id.main_company).setOnClickListener(this);
        view.findViewById(R.id.main_career).setOnClickListener(this);
        view.findViewById(R.id.main_rankings).setOnClickListener(this);

        // The icons are loaded again on every bind, because updateView may run on a recycled view.
        Utils.loadImageByDrawable(R.drawable.home_school, (ImageView) view.findViewById(R.id.school_img));
        Utils.loadImageByDrawable(R.drawable.home_major, (ImageView) view.findViewById(R.id.major_img));
        Utils.loadImageByDrawable(R.drawable.home_course, (ImageView) view.findViewById(R.id.course_img));
        Utils.loadImageByDrawable(R.drawable.home_assessment, (ImageView) view.findViewById(R.id.assessment_img));
        Utils.loadImageByDrawable(R.drawable.home_company, (ImageView) view.findViewById(R.id.company_img));
        Utils.loadImageByDrawable(R.drawable.home_career, (ImageView) view.findViewById(R.id.career_img));
        Utils.loadImageByDrawable(R.drawable.home_opportunity, (ImageView) view.findViewById(R.id.opportunity_img));
        Utils.loadImageByDrawable(R.drawable.home_rankings, (ImageView) view.findViewById(R.id.rankings_img));
    }
}
