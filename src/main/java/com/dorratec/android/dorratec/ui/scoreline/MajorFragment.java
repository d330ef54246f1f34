package com.dorratec.android.dorratec.ui.scoreline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.api.ScoreLineApi;
import com.dorratec.android.dorratec.api.ScoreLineParams;
import com.dorratec.android.dorratec.models.ScoreLineExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineListItem.ScoreLineList;

import java.util.Collection;

import rx.Observable;
import rx.functions.Action1;

public class MajorFragment extends ScoreLineBaseFragment {

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {

            @Override
            public void load() {
                if (cursor != null) {
                    MajorFragment.this.onSearch(cursor, MajorFragment.this.province, MajorFragment.this.division,
                            MajorFragment.this.batch, MajorFragment.this.year, MajorFragment.this.majorsId);
                }
            }
        };
    }

    @Override
    public void onSearch(final String from, String province, String division, String batch, String year,
                            String major) {
        resetVariable(province, division, batch, year, major);

        // The last argument is the major key here; unlike the batch tab, an empty major stops the
        // request, as does an empty province or division.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(division) && !TextUtils.isEmpty(major)) {
            ScoreLineParams params = new ScoreLineParams(size, from);
            params.province = province;
            params.type = division;
            params.batch = batch;
            params.year = year;
            // atProvince and slug come from the fragment's fields, which setUserVisibleHint sets
            // from preferences, not from the arguments.
            params.at_province = atProvince;
            params.slug = slug;
            params.field_of_study_key = major;

            ScoreLineApi api = new ScoreLineApi();
            Observable<Collection<ScoreLineExtra>> observable = api.getScoreLines(params, getActivity(),
                    ScoreLineList.MAJOR);
            unsubscribeWhenStopped(wrapObservable(observable).subscribe(new Action1<Collection<ScoreLineExtra>>() {
                @Override
                public void call(Collection<ScoreLineExtra> scoreLines) {
                    updateScoreLines(from, scoreLines, ScoreLineList.MAJOR);
                }
            }));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChangeFilter(view, true, true, ScoreLineList.MAJOR);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            String prov = ((ScoreLineActivity) getActivity()).getProvince();
            String div = ((ScoreLineActivity) getActivity()).getDivision();
            String prop = Utils.getPreferencesValue("score_province_key");
            String ins = Utils.getPreferencesValue("score_institute_name");
            String sl = Utils.getPreferencesValue("score_institute_slug");
            // There is no refresh when province and division match and either the saved province
            // or the saved slug matches, or when all four values are null. For example, with prov
            // and div unchanged, a new saved province and a slug that differs from the stored one
            // trigger changeFilter.
            if (!((prov != null && div != null && prov.equals(province) && div.equals(division) && ((prop != null && prop
                    .equals(atProvince)) || (sl != null && sl.equals(slug)))) || (prov == null && div == null
                    && prop == null && sl == null))) {
                province = prov;
                division = div;
                atProvince = prop;
                name = ins;
                slug = sl;
                changeFilter();
            }

        }
    }
}
