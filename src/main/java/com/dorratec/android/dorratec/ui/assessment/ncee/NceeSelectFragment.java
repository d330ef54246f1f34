/*
 * Shows one step of a branching question flow as a fragment. The step name arrives in the
 * arguments bundle, and onViewCreated parses it into a SelectItem. The matching switch case then
 * adds an intro item and a NceeSelectItem with two or three choices. Each choice either asks the
 * hosting AssessmentNceeActivity to switch to another screen or opens the report activity; that
 * other screen is often this fragment again with a new step name. Items are added directly rather
 * than through the adapter's load, and only the PRIOR_CHOICE_FIELD_OF_STUDY step waits for a
 * network result before adding them.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;
import rx.functions.Action1;

public class NceeSelectFragment extends AssessmentFragment {
    /**
     * Bundle key for the step name. It holds a SelectItem constant name as produced by toString,
     * because onViewCreated parses it back with valueOf.
     */
    private static String SELECT_ITEM = "select_item";

    /**
     * The constant names travel through the arguments bundle as plain strings, so they must match
     * exactly what createFragment receives.
     */
    public enum SelectItem {
        ADJUSTMENT, SELF_ENROLLMENT, ADD_SCORE, PRIOR_CHOICE, PRIOR_CHOICE_INSTITUTE, PRIOR_CHOICE_FIELD_OF_STUDY

    }

    /**
     * selectItem must be the exact name of a SelectItem constant, for example "ADD_SCORE".
     * isNceeChanged is stored under the activity's NCEE_CHANGED key and later decides where the
     * two PRIOR_CHOICE options lead.
     */
    public static NceeSelectFragment createFragment(String selectItem, boolean isNceeChanged) {
        NceeSelectFragment fragment = new NceeSelectFragment();
        Bundle arg = new Bundle();
        arg.putString(SELECT_ITEM, selectItem);
        arg.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isNceeChanged);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load is left empty because every item is added in onViewCreated rather than fetched by
        // the adapter.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Nothing is ever reloaded, so a started refresh is ended immediately.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FOCUS_AFTER_DESCENDANTS lets the list take focus only when no child wants it, so the
        // clickable texts inside the rows can receive focus.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        updateLayoutBg();

        String selectItem = getArguments().getString(SELECT_ITEM);
        final boolean isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);
        // valueOf throws IllegalArgumentException for a name that is not a constant, and
        // NullPointerException if the argument is missing.
        SelectItem select = SelectItem.valueOf(selectItem);
        // The two last preference steps pass true to isCanBack only while the "ncee_end"
        // preference is null or empty. Every other step passes true, although PRIOR_CHOICE
        // overrides that with false below.
        if(select == SelectItem.PRIOR_CHOICE_FIELD_OF_STUDY || select == SelectItem.PRIOR_CHOICE_INSTITUTE){
            isCanBack(TextUtils.isEmpty(Utils.getPreferencesValue("ncee_end")));
        }else{
            isCanBack(true);
        }
        switch (select) {
            // ADJUSTMENT: the top choice goes to the SELF_ENROLLMENT step, and the bottom one
            // skips ahead to PRIOR_CHOICE.
            case ADJUSTMENT:
                getAdapter().addItem(new NceeBaseIntroItem(this, 2131231922, getString(2131231923)));
                // Every setCurrentFragment call casts the host activity, so this fragment works
                // only inside AssessmentNceeActivity.
                getAdapter().addItem(new NceeSelectItem(this, 2131231075,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT,SelectItem.SELF_ENROLLMENT.toString());
                    }
                }, 2131231925,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT,SelectItem.PRIOR_CHOICE.toString());
                    }
                }));
                // The items were added synchronously, so the refresh state can be ended right
                // away.
                onRefreshComplete();
                break;

            // SELF_ENROLLMENT: the top choice leaves this fragment for the NCEE_ENROLLMENT_SCORE
            // screen, and the bottom one moves on to the ADD_SCORE step.
            case SELF_ENROLLMENT:
                getAdapter().addItem(new NceeBaseIntroItem(this, 2131231922, getString(2131231924)));
                getAdapter().addItem(new NceeSelectItem(this, 2131231075,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_ENROLLMENT_SCORE);
                    }
                }, 2131231925,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT,SelectItem.ADD_SCORE.toString());
                    }
                }));
                onRefreshComplete();

                break;

            // ADD_SCORE: the top choice opens the NCEE_ADD_SCORE screen. The bottom one goes to
            // PRIOR_CHOICE, the same target as the bottom choice in ADJUSTMENT.
            case ADD_SCORE:
                getAdapter().addItem(new NceeBaseIntroItem(this, 2131231922, getString(2131231921)));
                getAdapter().addItem(new NceeSelectItem(this, 2131231075,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_ADD_SCORE);
                    }
                }, 2131231925,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT,SelectItem.PRIOR_CHOICE.toString());
                    }
                }));
                onRefreshComplete();
                break;

            case PRIOR_CHOICE:
                // Reaching this step marks the flow as completed on the server. isCanBack(false)
                // replaces the true value set before the switch.
                isCanBack(false);
                // Both callbacks are empty, but passing an error action keeps a failed request
                // from surfacing as an unhandled RxJava error. The items below are shown without
                // waiting for the result.
                AssessmentApi.setAssessment("data.gaokao.is_completed", true).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
                getAdapter().addItem(new NceeBaseIntroItem(this, 2131231902, getString(2131231903)));
                getAdapter().addItem(new NceeSelectItem(this, 2131231908, new Action0() {
                    @Override
                    public void call() {
                        // The chosen preference is saved in the background. isChanged then picks
                        // the next screen: either the report web view built from the current
                        // assessment id, or the PRIOR_CHOICE_INSTITUTE step.
                        AssessmentApi.setAssessment("data.gaokao.preference", "institute").subscribe();
                        if (isChanged) {
                            AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentExtra.AssessmentType.NCEE);
                        }else {
                            ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT, SelectItem.PRIOR_CHOICE_INSTITUTE.toString());
                        }
                    }
                }, 2131231904, new Action0() {
                    @Override
                    public void call() {
                        // Works like the top choice, but stores "field_of_study" and leads to the
                        // PRIOR_CHOICE_FIELD_OF_STUDY step instead.
                        AssessmentApi.setAssessment("data.gaokao.preference", "field_of_study").subscribe();
                        if (isChanged) {
                            AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentExtra.AssessmentType.NCEE);
                        }else {
                            ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT, SelectItem.PRIOR_CHOICE_FIELD_OF_STUDY.toString());
                        }
                    }
                }));
                onRefreshComplete();

                break;

            // PRIOR_CHOICE_INSTITUTE: the top choice passes the opposite step to
            // goOnFieldOfStudyOrInstitute, and the bottom one opens the
            // NCEE_PRIOR_CHOICE_INSTITUTE screen.
            case PRIOR_CHOICE_INSTITUTE:
                getAdapter().addItem(new NceeBaseIntroItem(this, 2131231913, getString(2131231910)));
                getAdapter().addItem(new NceeSelectItem(this, 2131231909,new Action0() {
                    @Override
                    public void call() {
                        goOnFieldOfStudyOrInstitute(SelectItem.PRIOR_CHOICE_FIELD_OF_STUDY);
                    }
                }, 2131231911,new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity)getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_PRIOR_CHOICE_INSTITUTE);
                    }
                }));
                onRefreshComplete();
                break;

            case PRIOR_CHOICE_FIELD_OF_STUDY:
                // Unlike the other steps, the items are added only once the top field-of-study
                // keys arrive, so onRefreshComplete is called inside the callback. The
                // subscription is handed to unsubscribeWhenStopped.
                unsubscribeWhenStopped(wrapObservable(AssessmentApi.getTopFieldOfStudyKeys())
                        .subscribe(new Action1<AssessmentApi.FieldOfStudyKeys>() {
                            @Override
                            public void call(AssessmentApi.FieldOfStudyKeys fieldOfStudyKeys) {
                                // the middle choice is only offered when field-of-study keys are present
                                boolean isEmptyTags = fieldOfStudyKeys == null || fieldOfStudyKeys.field_of_study_keys == null;
                                getAdapter().addItem(new NceeBaseIntroItem(NceeSelectFragment.this, 2131231907, getString(2131231905)));
                                // When keys are present, the seven-argument constructor gets three
                                // choices. When they are absent, a title of 0 and a null action
                                // make NceeSelectItem hide the middle row. The bottom choice
                                // mirrors the institute step by passing the opposite step.
                                getAdapter().addItem(new NceeSelectItem(NceeSelectFragment.this, 2131231877, new Action0() {
                                    @Override
                                    public void call() {
                                        ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_PRIOR_CHOICE_FIELD_OF_STUDY);
                                    }
                                }, isEmptyTags ? 0 : 2131231875, isEmptyTags ?  null : new Action0() {
                                    @Override
                                    public void call() {
                                        ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT_FIELD_OF_STUDY);
                                    }
                                }, 2131231876, new Action0() {
                                    @Override
                                    public void call() {
                                        goOnFieldOfStudyOrInstitute(SelectItem.PRIOR_CHOICE_INSTITUTE);
                                    }
                                }));
                                onRefreshComplete();
                            }
                        }));
                break;



        }

    }
}
