/*
 * Renders one institute as a card row and routes taps on it. The constructors fix the institute, a
 * ranking key and a ToInstituteType mode. updateView fills the logo, names, location and ranking
 * from the Institute model and registers this item as the content group's click listener. onClick
 * then switches on the mode to open an institute screen, open program choice, or store the
 * institute as the score selection and close the current activity. majorsId, majorsName and
 * isOffer are set only by the longer constructor, and they steer both the ranking shown and the
 * click target.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.program.ChooseProgramActivity;
import com.dorratec.android.dorratec.ui.program.ProgramActivity;

public class InstituteItem extends CardBottomItem implements View.OnClickListener {
    // Where a click on the item leads.
    public enum ToInstituteType {
        FROM_INSTITUTE,
        FROM_PROGRAM,
        SCORE
    }

    private Institute institute;
    /**
     * Key looked up in the institute's ranking maps; when null, both map lookups are skipped.
     */
    private String rankingKey = null;

    /**
     * The short constructor keeps this default, so its items hide the program layout and open the
     * database index of HomeActivity on click.
     */
    private ToInstituteType toInstituteType = ToInstituteType.FROM_INSTITUTE;
    private String majorsId;
    private String majorsName;
    private boolean isOffer;

    public InstituteItem(Fragment fragment, Institute institute, String rankingKey) {
        super(fragment, R.layout.view_item_institute);
        this.institute = institute;
        this.rankingKey = rankingKey;
    }

    public InstituteItem(
            Fragment fragment, Institute institute, String rankingKey, ToInstituteType toInstituteType, String majorsId, String majorsName, boolean isOffer) {
        // The delegated call passes null, and rankingKey is assigned right after, so the end state
        // matches passing it directly.
        this(fragment, institute, null);

        this.rankingKey = rankingKey;
        this.toInstituteType = toInstituteType;
        this.majorsId = majorsId;
        this.majorsName = majorsName;
        this.isOffer = isOffer;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        final ViewGroup contentGroup = (ViewGroup) view.findViewById(R.id.content_group);
        contentGroup.setOnClickListener(this);
        ImageView logo = (ImageView) contentGroup.findViewById(R.id.logo);

        // A null or empty logo URL falls back to the bundled default drawable instead of a network
        // load.
        if (TextUtils.isEmpty(institute.getFullLogoUrl())) {
            Utils.loadImageByDrawable(R.drawable.img_logo_default, logo);
        } else {
            Utils.loadImageBasedOnNetworkType(institute.getFullLogoUrl(), logo);
        }
        TextView englishName = (TextView) contentGroup.findViewById(R.id.english_name);
        TextView displayName = (TextView) contentGroup.findViewById(R.id.display_name);
        englishName.setText(institute.getInstituteName());
        // The second, native name line is shown only for a Chinese locale; otherwise it is removed
        // from layout.
        if (Utils.isChineseLanguage()) {
            displayName.setVisibility(View.VISIBLE);
            displayName.setText(institute.getName());
        } else {
            displayName.setVisibility(View.GONE);
        }

        TextView location = (TextView) contentGroup.findViewById(R.id.location);
        location.setText(institute.getLocationDescription());

        TextView rankingView = (TextView) contentGroup.findViewById(R.id.ranking);
        LinearLayout rankingLl = (LinearLayout) contentGroup.findViewById(R.id.ranking_ll);
        // Three ranking sources are checked in turn, and each later hit overwrites the earlier
        // text. The resulting priority is the major-specific ranking, then the getRanking map,
        // then the number of the getRankingInfo entry. For example, a key present in both maps
        // shows the getRanking value.
        if (institute.getRankingInfo() != null && rankingKey != null && institute.getRankingInfo().containsKey(rankingKey)) {
            rankingView.setText(String.valueOf(institute.getRankingInfo().get(rankingKey).number));
            rankingLl.setVisibility(View.VISIBLE);
        } else {
            rankingLl.setVisibility(View.GONE);
        }
        if (institute.getRanking() != null && rankingKey != null && institute.getRanking().containsKey(rankingKey)) {
            rankingView.setText(String.valueOf(institute.getRanking().get(rankingKey)));
            rankingLl.setVisibility(View.VISIBLE);
        } else if (institute.getRankingInfo() == null || rankingKey == null || !institute.getRankingInfo().containsKey(rankingKey)) {
            rankingLl.setVisibility(View.GONE);
        }
        // A major id overrides both earlier results, and a null ranking for that major hides the
        // row even if a map entry was found.
        if (majorsId != null) {
            String ranking = institute.getRanking(majorsId, rankingKey);
            if (ranking == null) {
                rankingLl.setVisibility(View.GONE);
            } else {
                rankingView.setText(ranking);
                rankingLl.setVisibility(View.VISIBLE);
            }
        }

        View layout = view.findViewById(R.id.layout_program_view);
        // The program layout is visible in the FROM_PROGRAM and SCORE modes.
        layout.setVisibility(toInstituteType == ToInstituteType.FROM_INSTITUTE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_group:
                switch (toInstituteType) {
                    case FROM_INSTITUTE:
                        HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug(), HomeActivity.InstituteIndex.DATABASE);
                        break;
                    case FROM_PROGRAM:
                        // Offers go to the program chooser with the major id; other program clicks
                        // open the institute's opportunity index.
                        if (isOffer) {
                            ChooseProgramActivity.startActivity(fragment.getActivity(), institute.getSlug(), institute.getInstituteName(), false, majorsId, isOffer);
                        } else {
                            // The search field of study is stored only when both name and id are
                            // known. The boolean passed below is true exactly when a major id
                            // exists.
                            if (majorsName != null && majorsId != null) {
                                Utils.setSearchFos(majorsName, majorsId);
                            }
                            HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug(), HomeActivity.InstituteIndex.OPPORTUNITY, false, majorsId != null, DBFragment.TabIndex.INFO);
                        }
                        break;
                    case SCORE:
                        // Saves the chosen institute to preferences and resets the province key to
                        // null. It then broadcasts DESTROY_ACTION and finishes the hosting
                        // activity.
                        Utils.putPreferencesValue("score_institute_name", institute.getInstituteName());
                        Utils.putPreferencesValue("score_institute_slug", institute.getSlug());
                        Utils.putPreferencesValue("score_province_key", null);
                        fragment.getActivity().sendBroadcast(new Intent(DorraTecApplication.DESTROY_ACTION));
                        fragment.getActivity().finish();
                        break;
                }
                break;
            case R.id.open_program_layout:
                // The Program comes from the clicked view's tag, so any view with this id must
                // carry a Program tag, or the cast or getId call fails.
                Program program = (Program) v.getTag();
                ProgramActivity.startActivity(fragment.getActivity(), program.getId());
                break;
        }
    }
}
