/*
 * Shows one institute as a card with its logo, names, location and an optional ranking, and sends
 * taps to the next screen. The constructor arguments fix the behaviour: toInstituteType and
 * isOffer choose where a tap on the card leads, and rankingKey and majorsId choose which ranking
 * is shown. updateView registers the item as the card's click listener, so onClick receives the
 * card's taps.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex;

public class InstituteItem extends CardItem implements OnClickListener {
    /**
     * Chooses the tap target in onClick and whether updateView shows the arrow view.
     */
    public enum ToInstituteType {
        FROM_INSTITUTE,
        FROM_PROGRAM
    }

    private Institute institute;
    private String rankingKey = null;
    /**
     * Defaults to FROM_INSTITUTE, which the three-argument constructor keeps.
     */
    private ToInstituteType toInstituteType = ToInstituteType.FROM_INSTITUTE;
    private String majorsId;
    private boolean isOffer;

    public InstituteItem(Fragment fragment, Institute institute, String rankingKey) {
        super(fragment, R.layout.item_show_card);
        this.institute = institute;
        this.rankingKey = rankingKey;
    }

    public InstituteItem(Fragment fragment, Institute institute, String rankingKey,
        ToInstituteType type, String majorsId, boolean isOffer) {
        // Delegates with a null rankingKey and then sets the real one, so both constructors share
        // the card layout set up there.
        this(fragment, institute, null);
        this.rankingKey = rankingKey;
        this.toInstituteType = type;
        this.majorsId = majorsId;
        this.isOffer = isOffer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // For taps on the card body, FROM_INSTITUTE opens the institute home on its DATABASE
            // tab. FROM_PROGRAM opens program choice for offers and the OPPORTUNITY tab otherwise.
            case R.id.clickable:
                switch (toInstituteType) {
                    case FROM_INSTITUTE:
                        HomeActivity.startActivity(fragment.getActivity(), institute.getId(), null, InstituteIndex.DATABASE, institute.isChina());
                        break;
                    case FROM_PROGRAM:
                        if (isOffer) {
                            ChooseProgramActivity.startActivity(fragment.getActivity(), institute.getSlug(), institute.getInstituteName(), false, majorsId, isOffer);
                        } else {
                            // The final argument is true only when a majorsId was supplied.
                            HomeActivity.startActivity(fragment.getActivity(), institute.getId(), null, InstituteIndex.OPPORTUNITY, false, institute.isChina(), majorsId != null);
                        }
                        break;
                }
                break;
            case R.id.enter:
                // Enter program
                Program program = (Program) view.getTag();
                ProgramActivity.startActivity(fragment.getActivity(), program.getId(), institute.getInstituteName(), false);
                break;
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        ViewGroup itemView = (ViewGroup) view.findViewById(R.id.clickable);
        itemView.setOnClickListener(this);

        ImageView logo = (ImageView) itemView.findViewById(R.id.logo);
        // A null or empty logo URL shows the bundled empty-logo drawable instead of loading an
        // image from the network.
        if (TextUtils.isEmpty(institute.getFullLogoUrl())) {
            Utils.loadImageByDrawable(R.drawable.ic_logo_empty, logo);
        } else {
            Utils.loadImageBasedOnNetworkType(institute.getFullLogoUrl(), logo);
        }

        TextView instituteName = (TextView) itemView.findViewById(R.id.name);
        TextView nameAdditional = (TextView) itemView.findViewById(R.id.name_additional);
        instituteName.setText(institute.getInstituteName());
        // The second name line appears only when the app language is Chinese, showing getName
        // beside getInstituteName.
        if (Utils.isChineseLanguage()) {
            nameAdditional.setVisibility(View.VISIBLE);
            nameAdditional.setText(institute.getName());
        } else {
            nameAdditional.setVisibility(View.GONE);
        }

        TextView location = (TextView) itemView.findViewById(R.id.summary);
        location.setText(institute.getLocationDescription());

        TextView ranking = (TextView) itemView.findViewById(R.id.ranking);
        LinearLayout rankingLayout = (LinearLayout) itemView.findViewById(R.id.ranking_layout);
        // The ranking is resolved in three passes, and each pass can override the one before:
        // first rankingInfo, then the ranking map, then the per-major ranking. Both maps count
        // only when rankingKey is non-null and present as a key.
        if (institute.getRankingInfo() != null && rankingKey != null && institute.getRankingInfo().containsKey(rankingKey)) {
            ranking.setText(institute.getRankingInfo().get(rankingKey).number.toString());
            rankingLayout.setVisibility(View.VISIBLE);
        } else {
            rankingLayout.setVisibility(View.GONE);
        }

        if (institute.getRanking() != null && rankingKey != null && institute.getRanking().containsKey(rankingKey)) {
            ranking.setText(institute.getRanking().get(rankingKey).toString());
            rankingLayout.setVisibility(View.VISIBLE);
        } else if (rankingLayout.getVisibility() != View.VISIBLE) {
            rankingLayout.setVisibility(View.GONE);
        }

        // With a majorsId this pass decides on its own: a null rank hides the layout even when an
        // earlier pass showed it.
        if (majorsId != null) {
            String rank = institute.getRanking(majorsId, rankingKey);
            if (rank == null) {
                rankingLayout.setVisibility(View.GONE);
            } else {
                ranking.setText(rank);
                rankingLayout.setVisibility(View.VISIBLE);
            }
        }

        View enterProgram = view.findViewById(R.id.arrow);
        // The arrow appears only for FROM_PROGRAM items.
        enterProgram.setVisibility(toInstituteType == ToInstituteType.FROM_INSTITUTE ? View.GONE : View.VISIBLE);
    }

}
