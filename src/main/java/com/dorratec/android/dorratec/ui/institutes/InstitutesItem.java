/*
 * Binds one institute card. updateView fills the content group of view_item_institute with the
 * logo, the two names, the location text and a rank, and toggles the programs row. The rank comes
 * from InstituteExtra: either its ranking under rankingKey or, when fosId is set, its
 * field-of-study ranking under the same key. A rank of zero or less hides the rank block. Taps on
 * the content group run onClick when one was given.
 */
package com.dorratec.android.dorratec.ui.institutes;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

// An institute in a list: logo, names, place and its rank by rankingKey (within the field of study fosId when given).
public class InstitutesItem extends CardBottomItem {
    private InstituteExtra institute;
    private String rankingKey;
    private String fosId;
    private Action0 onClick;
    private boolean isProgram;

    public InstitutesItem(Fragment fragment, InstituteExtra institute, String rankingKey, String fosId, Action0 onClick) {
        this(fragment, institute, rankingKey, fosId, onClick, false);
    }

    // isProgram: the institute stands for its programs, so their row shows (as in institute.InstituteItem).
    public InstitutesItem(Fragment fragment, InstituteExtra institute, String rankingKey, String fosId, Action0 onClick, boolean isProgram) {
        super(fragment, R.layout.view_item_institute);
        this.institute = institute;
        this.rankingKey = rankingKey;
        this.fosId = fosId;
        this.onClick = onClick;
        this.isProgram = isProgram;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ViewGroup contentGroup = (ViewGroup) view.findViewById(R.id.content_group);
        // The listener is set even without an onClick; the null check inside makes a tap do
        // nothing then.
        contentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.call();
                }
            }
        });
        ImageView logo = (ImageView) contentGroup.findViewById(R.id.logo);
        // An empty logo URL falls back to the bundled default logo instead of requesting the full
        // URL.
        if (TextUtils.isEmpty(institute.getLogoUrl())) {
            Utils.loadImageByDrawable(R.drawable.img_logo_default, logo);
        } else {
            Utils.loadImageBasedOnNetworkType(institute.getFullLogoUrl(), logo);
        }
        ((TextView) contentGroup.findViewById(R.id.english_name)).setText(institute.getInstituteName());
        TextView displayName = (TextView) contentGroup.findViewById(R.id.display_name);
        // display_name (getName) shows only when Utils reports a Chinese UI language; its text is
        // set either way.
        displayName.setVisibility(Utils.isChineseLanguage() ? View.VISIBLE : View.GONE);
        displayName.setText(institute.getName());
        ((TextView) contentGroup.findViewById(R.id.location)).setText(institute.getDescription(fragment.getActivity()));

        // fosId picks the source: null uses the institute's ranking for rankingKey, and any other
        // value uses the ranking within that field of study.
        int rank = fosId == null ? institute.getRanking(rankingKey) : institute.getFieldOfStudyRanking(fosId, rankingKey);
        ((TextView) contentGroup.findViewById(R.id.ranking)).setText(String.valueOf(rank));
        // Example: a rank of 12 shows ranking_ll reading 12; a rank of 0 or below hides the block,
        // so an unranked institute shows no number even though the text was set.
        contentGroup.findViewById(R.id.ranking_ll).setVisibility(rank > 0 ? View.VISIBLE : View.GONE);
        // isProgram is fixed for each item; the five-argument constructor passes false, which
        // hides the programs row.
        view.findViewById(R.id.layout_program_view).setVisibility(isProgram ? View.VISIBLE : View.GONE);
    }
}
