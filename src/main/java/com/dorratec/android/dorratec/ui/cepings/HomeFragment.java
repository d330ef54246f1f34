/*
 * Builds the assessment list screen: entry groups for starting new assessments, then a "my
 * reports" section with one card per qualifying profile fetched from AssessmentApi. Every load
 * runs through loadAssessmentList, which onResume and pull-to-refresh both call, and it rebuilds
 * the adapter from scratch. Two options read in onViewCreated shape the result. isMyReport drops
 * the entry groups. typeKind, when set to OVERSEAS_ALL, shows only the overseas group and overseas
 * reports; any other set type shows no group. fixCount marks where report cards begin, so an empty
 * placeholder can be added when none qualify.
 */
package com.dorratec.android.dorratec.ui.cepings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentListEmptyItem;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.assessment.kasc.KascActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.IntroductionActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {
  private boolean isMyReport;
  private AssessmentExtra.AssessmentType typeKind;
  /**
   * Item count before the first report card, meaning the entry groups plus the optional section
   * title; it is recorded on each load.
   */
  private int fixCount = 0;

  public static HomeFragment createFragment(boolean isMyReport, String typeKind) {
    HomeFragment fragment = new HomeFragment();

    Bundle args = new Bundle();
    args.putBoolean(HomeActivity.MY_REPORT, isMyReport);
    args.putString(HomeActivity.REPORT_KIND, typeKind);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public DeckAdapter createDeckAdapter(View container) {
    // load() stays empty because loadAssessmentList adds the items directly, not the adapter.
    DeckAdapter adapter = new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {

      }
    };

    return adapter;
  }

  @Override
  public void onRefreshStarted() {
    loadAssessmentList();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume lets results finished in screens launched from here appear on
    // return.
    loadAssessmentList();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isMyReport = getArguments().getBoolean(HomeActivity.MY_REPORT);
    // REPORT_KIND must be null, empty or an exact AssessmentType constant name, since valueOf
    // throws on anything else. Null or empty leaves typeKind null, which means no type filter.
    String kind = getArguments().getString(HomeActivity.REPORT_KIND);
    if (!TextUtils.isEmpty(kind)) {
      typeKind = AssessmentExtra.AssessmentType.valueOf(kind);
    }
    AssessmentExtra.clearBasePreferencesValues();
    Utils.sendTrackerByEvent("ceping");
  }

  private void loadAssessmentList() {
    final AssessmentApi assessmentApi = new AssessmentApi();
    // Everything below runs in the success callback, which rebuilds all items.
    unsubscribeWhenStopped(wrapObservable(assessmentApi.getAssessments(0))
            .subscribe(new Action1<List<UserCepingProfileExtra>>() {
              @Override
              public void call(List<UserCepingProfileExtra> userCepingProfileExtras) {
                // Starting from an empty adapter makes each load a full replace, so repeated
                // resumes and refreshes never duplicate cards.
                getAdapter().clearItems();
                if (!isMyReport) {
                  // LinkedHashMap keeps insertion order, which GroupInfo uses as its row order.
                  Map<Integer,Action0> gaoKaoGroup=new LinkedHashMap<>();
                  gaoKaoGroup.put(R.string.assessment_title_ikasc, new Action0() {
                    @Override
                    public void call() {
                      // Trial sessions go to the login screen instead of starting the assessment.
                      // The gaokao entry below does the same, while the overseas and career
                      // entries skip this check.
                      if (Utils.isTrialLoggedIn()){
                        UserAccountActivity.startActivity(
                                getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                UserAccountActivity.JumpTo.NONE);
                      }else {
                        AssessmentFosActivity.startActivity(getActivity(), AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                      }
                    }
                  });
                  gaoKaoGroup.put(R.string.assessment_title_gaokao, new Action0() {
                    @Override
                    public void call() {
                      if (Utils.isTrialLoggedIn()){
                        UserAccountActivity.startActivity(
                                getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                UserAccountActivity.JumpTo.NONE);
                      }else {
                        NCEEActivity.startActivity(getActivity(), AssessmentExtra.NceeItem.NCEE_INTRO, false);
                      }
                    }
                  });

                  Map<Integer,Action0> overseasGroup=new LinkedHashMap<>();
                  overseasGroup.put(R.string.assessment_title_overseas_phd, new Action0() {
                    @Override
                    public void call() {
                      IntroductionActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_PHD);
                    }
                  });
                  overseasGroup.put(R.string.assessment_title_overseas_master, new Action0() {
                    @Override
                    public void call() {
                      IntroductionActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_MASTER);
                    }
                  });
                  overseasGroup.put(R.string.assessment_title_overseas_ug, new Action0() {
                    @Override
                    public void call() {
                      IntroductionActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE);
                    }
                  });

                  Map<Integer,Action0> careerGroup=new LinkedHashMap<>();
                  careerGroup.put(R.string.assessment_title_career, new Action0() {
                    @Override
                    public void call() {
                      KascActivity.startActivity(getActivity(), AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                    }
                  });

                  // With no type filter, all three groups are shown, and only the career group is
                  // marked last so it keeps its final divider. OVERSEAS_ALL shows just the
                  // overseas group, and any other type adds no group.
                  if (null == typeKind) {
                    getAdapter().addItem(new GroupInfo(HomeFragment.this, R.drawable.assessment_list_gaokao, R.string.assessment_list_gaokao, gaoKaoGroup, false));
                    getAdapter().addItem(new GroupInfo(HomeFragment.this, R.drawable.assessment_list_overseas, R.string.assessment_list_overseas, overseasGroup, false));
                    getAdapter().addItem(new GroupInfo(HomeFragment.this, R.drawable.assessment_list_career, R.string.assessment_list_career, careerGroup, true));
                  }
                  else if (typeKind == AssessmentExtra.AssessmentType.OVERSEAS_ALL) {
                    getAdapter().addItem(new GroupInfo(HomeFragment.this, R.drawable.assessment_list_overseas, R.string.assessment_list_overseas, overseasGroup, false));
                  }
                }

                // The section title is always added in the full list. In report-only mode it is
                // added only when there is at least one profile, even if none of them later
                // qualifies.
                if (!isMyReport || (null != userCepingProfileExtras && userCepingProfileExtras.size() > 0)) {
                  getAdapter().addItem(new GroupTitle(HomeFragment.this, R.string.assessment_list_my_reports, R.dimen.space_20, R.dimen.space_22));
                }

                // Example: the full list with no filter adds three groups and the title, so
                // fixCount is 4; report-only mode with an empty list gives 0.
                fixCount = getAdapter().getItems().size();

                if (null != userCepingProfileExtras && userCepingProfileExtras.size() > 0) {
                  for (UserCepingProfileExtra ceping : userCepingProfileExtras) {
                    // Profiles whose kind cannot be determined are skipped.
                    final AssessmentExtra.AssessmentType kind = AssessmentExtra.getKind(ceping);
                    if (null != kind) {
                      // With OVERSEAS_ALL, field-of-study, gaokao and career reports are left out,
                      // so only overseas reports remain.
                      if (null != typeKind && typeKind == AssessmentExtra.AssessmentType.OVERSEAS_ALL
                              && (kind == AssessmentExtra.AssessmentType.FIELD_OF_STUDY
                              || kind == AssessmentExtra.AssessmentType.NCEE
                              || kind == AssessmentExtra.AssessmentType.KASC)) {
                        continue;
                      }

                      // Every kind except NCEE needs a completion check before it gets a card; a
                      // type with no case here adds nothing.
                      switch (kind) {
                        case FIELD_OF_STUDY:
                          if (AssessmentExtra.isFosCompleted(ceping)) {
                            getAdapter().addItem(new ReportInfo(HomeFragment.this, ceping, AssessmentExtra.AssessmentType.FIELD_OF_STUDY));
                          }
                          break;
                        case NCEE:
                          getAdapter().addItem(new ReportInfo(HomeFragment.this, ceping, AssessmentExtra.AssessmentType.NCEE));
                          break;
                        case OVERSEAS_MASTER:
                          if (ceping.isLiuXueCompleted()) {
                            getAdapter().addItem(new ReportInfo(HomeFragment.this, ceping, AssessmentExtra.AssessmentType.OVERSEAS_MASTER));
                          }
                          break;
                        case OVERSEAS_PHD:
                          if (ceping.isLiuXueCompleted()) {
                            getAdapter().addItem(new ReportInfo(HomeFragment.this, ceping, AssessmentExtra.AssessmentType.OVERSEAS_PHD));
                          }
                          break;
                        case OVERSEAS_UNDERGRADUATE:
                          if (ceping.isLiuXueCompleted()) {
                            getAdapter().addItem(new ReportInfo(HomeFragment.this, ceping, AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE));
                          }
                          break;
                        case KASC:
                          if (AssessmentExtra.isCareerCompleted(ceping)) {
                            getAdapter().addItem(new ReportInfo(HomeFragment.this, ceping, AssessmentExtra.AssessmentType.KASC));
                          }
                          break;
                      }
                    }
                  }
                }

                //  已测评报告为空
                if (getAdapter().getItems().size() == fixCount) {
                  // No card was added past the fixed items, so the placeholder shows. Its action
                  // switches to the full list and reloads, which brings the entry groups back.
                  getAdapter().addItem(new AssessmentListEmptyItem(HomeFragment.this, R.string.assessment_empty, isMyReport, new Action0() {
                    @Override
                    public void call() {
                      isMyReport = false;
                      loadAssessmentList();
                    }
                  }));
                }

                // Ends the refresh indicator only after the items are rebuilt.
                onRefreshComplete();
              }
            }));
  }
}
