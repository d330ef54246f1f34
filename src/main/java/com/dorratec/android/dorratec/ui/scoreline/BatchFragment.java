/*
 * Shows score lines for the batch tab, where a search needs only a province and a division.
 * onSearch fetches the BATCH list through ScoreLineApi. The deck adapter's load callback re-runs
 * onSearch with the adapter's cursor and the fragment's stored filter fields, so later pages and
 * the first query share one path. When the tab becomes visible, it compares the activity's
 * province and division with its own copies.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.api.ScoreLineApi;
import com.dorratec.android.dorratec.api.ScoreLineParams;
import com.dorratec.android.dorratec.models.ScoreLineExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineListItem.ScoreLineList;

import java.util.Collection;

import rx.Observable;
import rx.functions.Action1;

public class BatchFragment extends ScoreLineBaseFragment {

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // A null cursor means there is no position to continue from, so no request is
                // made.
                if (cursor != null) {
                    BatchFragment.this.onSearch(cursor, BatchFragment.this.province, BatchFragment.this.division,
                            BatchFragment.this.batch, BatchFragment.this.year, BatchFragment.this.majorsId);
                }
            }
        };
    }

    @Override
    public void onSearch(final String from, String province, String division, String batch, String year,
                            String majorsId) {
        // The arguments are stored before the check, so even a search that sends no request
        // updates the filter fields that the next load uses.
        resetVariable(province, division, batch, year, majorsId);
        // Batch and year are not required; with an empty province or division nothing is fetched.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(division)) {
            ScoreLineParams params = new ScoreLineParams(size, from);
            params.province = province;
            params.type = division;
            params.batch = batch;
            params.year = year;
            ScoreLineApi api = new ScoreLineApi();
            Observable<Collection<ScoreLineExtra>> observable = api.getScoreLines(params, getActivity()
                    .getApplicationContext(), ScoreLineList.BATCH);
            // The subscription is handed to unsubscribeWhenStopped, and results go to
            // updateScoreLines together with the cursor they were requested from.
            unsubscribeWhenStopped(wrapObservable(observable).subscribe(new Action1<Collection<ScoreLineExtra>>() {
                @Override
                public void call(Collection<ScoreLineExtra> scoreLines) {
                    updateScoreLines(from, scoreLines, ScoreLineList.BATCH);
                }
            }));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChangeFilter(view, false, false, ScoreLineList.BATCH);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            String prov = ((ScoreLineActivity) getActivity()).getProvince();
            String div = ((ScoreLineActivity) getActivity()).getDivision();
            // The refresh is skipped when both values match the stored ones or both are null. A
            // new province with the same division, or only one value set, stores both values and
            // calls changeFilter.
            if (!((prov != null && div != null && prov.equals(province) && div.equals(division)) || (prov == null && div == null))) {
                province = prov;
                division = div;
                changeFilter();
            }
        }
    }
}
