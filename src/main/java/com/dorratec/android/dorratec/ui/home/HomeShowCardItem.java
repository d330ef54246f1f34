/*
 * A home-list card showing a grid of feature shortcuts for the current interest, plus a control
 * that reopens interest selection. The constructor fixes each cell at a fifth of the screen width.
 * updateView rebuilds the grid on every bind from the saved favorites list for the choice. When
 * that list has seven entries or fewer, a built-in ten-entry default is used instead and saved.
 * Each name is turned into a HomeFeatureExtra through the hosting BaseActivity, and names that
 * give null are skipped.
 */
package com.dorratec.android.dorratec.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.HomeFeatureExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;
import com.dorratec.android.dorratec.widgets.FixGridLayout;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class HomeShowCardItem extends LayoutItem {


    private Context content;
    private InterestActivity.ChoiceEnum choiceEnum;
    /**
     * Default shortcut lists, one per choice, each with ten names ending in "more".
     */
    private List<String> EXAMINATION_LIST = ImmutableList.<String>builder()
            .add("college_application_asmt")
            .add("college_major_asmt")
            .add("passing_score")
            .add("ncee_cases")
            .add("ncee_qa")
            .add("merit_advisory")
            .add("best_universities")
            .add("best_colleges")
            .add("college_charts")
            .add("more")
            .build();

    private List<String> OVERSEAS_LIST = ImmutableList.<String>builder()
            .add("tutorial")
            .add("cases")
            .add("assessments_for_us_studying")
            .add("screen_programs")
            .add("overseas_study_qa")
            .add("phd_openings")
            .add("offers")
            .add("need_services")
            .add("academic_gps")
            .add("more")
            .build();

    private List<String> ACADEMIC_LIST = ImmutableList.<String>builder()
            .add("major_discussion")
            .add("college_discussion")
            .add("happy_campus")
            .add("netem_discussion")
            .add("competitions")
            .add("internship")
            .add("volunteer_projects")
            .add("college_charts")
            .add("major_charts")
            .add("more")
            .build();

    private List<String> JOB_LIST = ImmutableList.<String>builder()
            .add("internship")
            .add("full_time_job")
            .add("career_talk")
            .add("job_fair")
            .add("postdoc_position")
            .add("faculty_job")
            .add("career_asmt")
            .add("career_qa")
            .add("company_charts")
            .add("more")
            .build();

    private int width;

    public HomeShowCardItem(Fragment fragment, InterestActivity.ChoiceEnum choiceEnum) {
        super(fragment, R.layout.view_card_home_showcase);
        // The application context is kept for inflating cells, not the activity.
        content = fragment.getActivity().getApplicationContext();
        // Example: a 1080 px wide screen gives cells 216 px wide.
        width = Utils.getScreenWidth(fragment.getActivity()) / 5;
        this.choiceEnum = choiceEnum;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        // Sends a per-choice tracker action and then opens InterestActivity so the user can pick
        // another interest.
        view.findViewById(R.id.home_care).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (choiceEnum) {
                    case ACADEMIC:
                        Utils.sendTrackerByAction("nointerest_academic");
                        break;
                    case EXAMINATION:
                        Utils.sendTrackerByAction("nointerest_gaokao");
                        break;
                    case OVERSEAS:
                        Utils.sendTrackerByAction("nointerest_apply");
                        break;
                    case JOB:
                        Utils.sendTrackerByAction("nointerest_work");
                        break;
                    default:
                        break;
                }

                InterestActivity.startActivity(fragment.getActivity());
            }
        });
        FixGridLayout layout = (FixGridLayout) view.findViewById(R.id.fix_grid);
        // The grid is emptied first because updateView may run again on the same view; otherwise
        // cells would pile up.
        layout.removeAllViews();
        List<String> list = HomeFeatureExtra.getFavoritesEditList(choiceEnum);
        // The saved list is used only with more than seven entries, with "more" appended. Example:
        // nine saved names give ten cells; seven saved names are replaced by the default list.
        if (list != null && list.size() > 7) {
            list.add("more");
        } else {
            switch (choiceEnum){
                case ACADEMIC:
                    list = ACADEMIC_LIST;
                    break;
                case EXAMINATION:
                    list = EXAMINATION_LIST;
                    break;
                case OVERSEAS:
                    list = OVERSEAS_LIST;
                    break;
                case JOB:
                    list = JOB_LIST;
                    break;
                default:
                    break;
            }
            // The chosen default list is saved as the favorites list for this choice.
            HomeFeatureExtra.saveFavoritesEditList(choiceEnum, list);
        }
        for (final String text : list) {
            // Assumes the hosting activity is a BaseActivity; a name it cannot resolve gives null
            // and adds no cell.
            final HomeFeatureExtra extra = ((BaseActivity) fragment.getActivity()).getHomeFeatureExtra(text);
            if (extra != null) {
                // Inflated without a parent, so the layout's own root parameters are not applied;
                // the fixed width is set on the next line.
                View v = LayoutInflater.from(content).inflate(R.layout.view_favorites_edit_item, null);
                v.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView item_text = (TextView) v.findViewById(R.id.item_text);
                item_text.setText(extra.getTitle());

                ImageView item_img = (ImageView) v.findViewById(R.id.item_img);
                Utils.loadImageByDrawable(extra.getImage(), item_img);

                ImageView hot_icon = (ImageView) v.findViewById(R.id.hot_icon);
                // A hot-icon value above 0 is loaded into the badge; otherwise the badge is
                // hidden.
                if (extra.getHotIcon() > 0) {
                    Utils.loadImageByDrawable(extra.getHotIcon(), hot_icon);
                    hot_icon.setVisibility(View.VISIBLE);
                } else {
                    hot_icon.setVisibility(View.GONE);
                }

                RelativeLayout item_background = (RelativeLayout) v.findViewById(R.id.item_background);
                item_background.setBackgroundResource(R.drawable.view_card_background);
                item_background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is handled by the feature itself, with the current activity.
                        extra.onClickListener(fragment.getActivity());
                    }
                });
                layout.addView(v);
            }
        }
    }
}
