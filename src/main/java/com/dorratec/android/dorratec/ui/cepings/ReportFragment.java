/*
 * Lists the user's completed assessment reports as cards in a deck. The adapter's load does
 * nothing, so items arrive only through onUpdateAssessment, which clears the adapter and rebuilds
 * it. It adds a ReportInfo for each profile extra whose kind is known and, for every kind but
 * NCEE, whose assessment is complete. With a null or empty list it adds an empty-state item that
 * switches the home screen's tab instead. The inherited isDragging flag is set while the view
 * exists and reset when it is destroyed.
 */
package com.dorratec.android.dorratec.ui.cepings;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentListEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.List;

import rx.functions.Action0;

public class ReportFragment extends DeckFragment {
    public static ReportFragment createFragment() {
        return new ReportFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // An empty load leaves the adapter unchanged; only onUpdateAssessment fills it.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the tracking event each time the page becomes visible to the user, not when it is
        // hidden.
        if(isVisibleToUser) {
            Utils.sendTrackerByEvent("ceping_report_list");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
    }

    @Override
    public void onUpdateAssessment(List<UserCepingProfileExtra> extras) {
        super.onUpdateAssessment(extras);
        // Clearing first makes each update replace the list instead of appending duplicate
        // reports.
        getAdapter().clearItems();
        if (extras != null && extras.size() > 0){
            for (UserCepingProfileExtra extra : extras) {
                AssessmentExtra.AssessmentType assessmentType = AssessmentExtra.getKind(extra);
                // Extras whose kind cannot be resolved produce no card.
                if (assessmentType == null) {
                    continue;
                }

                // NCEE reports are always added; each other kind needs its own completion check to
                // pass.
                switch (assessmentType) {
                    case NCEE:
                        getAdapter().addItem(new ReportInfo(this, extra, AssessmentExtra.AssessmentType.NCEE));
                        break;
                    case FIELD_OF_STUDY:
                        if(AssessmentExtra.isFosCompleted(extra)) {
                            getAdapter().addItem(new ReportInfo(this, extra, AssessmentExtra.AssessmentType.FIELD_OF_STUDY));
                        }
                        break;
                    // The three overseas levels share the same isLiuXueCompleted check and differ
                    // only in the type passed to ReportInfo.
                    case OVERSEAS_UNDERGRADUATE:
                        if (extra.isLiuXueCompleted()) {
                            getAdapter().addItem(new ReportInfo(this, extra, AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE));
                        }
                        break;
                    case OVERSEAS_MASTER:
                        if (extra.isLiuXueCompleted()) {
                            getAdapter().addItem(new ReportInfo(this, extra, AssessmentExtra.AssessmentType.OVERSEAS_MASTER));
                        }
                        break;
                    case OVERSEAS_PHD:
                        if (extra.isLiuXueCompleted()) {
                            getAdapter().addItem(new ReportInfo(this, extra, AssessmentExtra.AssessmentType.OVERSEAS_PHD));
                        }
                        break;
                    case KASC:
                        if(AssessmentExtra.isCareerCompleted(extra)) {
                            getAdapter().addItem(new ReportInfo(this, extra, AssessmentExtra.AssessmentType.KASC));
                        }
                        break;
                }
            }
        } else {
            // The action casts the host to HomeActivity, so this fragment must sit in that
            // activity; it selects the tab whose index is the ordinal of AssessmentTab.KIND.
            getAdapter().addItem(new AssessmentListEmptyItem(this, new Action0() {
                @Override
                public void call() {
                    ((HomeActivity) getActivity()).onSelected(HomeActivity.AssessmentTab.KIND.ordinal());
                }
            }));
        }
        // Called after both branches so the refresh indicator ends whether reports or the empty
        // item were added.
        onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDragging = false;
    }

}
