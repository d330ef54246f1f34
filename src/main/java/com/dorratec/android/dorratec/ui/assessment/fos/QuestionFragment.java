/*
 * Shows one step of the assessment flow as a card deck and reports the user's choice to the host
 * AssessmentFosActivity. createFragment packs the step (an enum ordinal) and an optional question
 * offset into the arguments, and onViewCreated reads them back. It then fills the adapter with a
 * title and choice items whose callbacks tell the activity which step to show next, and calls
 * reset to set up the activity's progress bar, title and next/previous button for the same step.
 * In the ability step, loadData fetches a question from AssessmentApi and a tapped choice posts
 * the answer once, guarded by isBeginLoad. loadNextSheet then advances to the next offset, or to
 * the single-choice step once past totalNumber. The single and multiple steps store answers in
 * fields on the activity: money, gender, outPlan and occupation.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.models.UserCepingProfile;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.QuestionItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class QuestionFragment extends DeckFragment {
  private AssessmentApi assessmentApi;

  /**
   * Argument key for the question offset within the ASSESSMENT_ABILITY, ASSESSMENT_SINGLE and
   * ASSESSMENT_MULTIPLE steps.
   */
  private static String QUESTION_NUMBER = "question_number";
  /**
   * Read from the arguments in onViewCreated; Bundle.getInt returns 0 when the key is absent, so a
   * fragment created with number -1 behaves as offset 0.
   */
  private int             currentQuestion = 0; //offset number
  /**
   * Assigned only when the host is an AssessmentFosActivity; the choice callbacks and reset all
   * call into it.
   */
  private AssessmentFosActivity activity;

  private AssessmentExtra.AssessmentItem assessmentItem;

  /**
   * The step is stored by ordinal and rebuilt from AssessmentItem.values(), so the enum order must
   * be the same when the arguments are read. Passing -1 as number leaves the key out.
   */
  public static QuestionFragment createFragment(AssessmentExtra.AssessmentItem item, int number) {
    QuestionFragment fragment = new QuestionFragment();
    Bundle args = new Bundle();
    args.putInt("item", item.ordinal());
    if(number != -1)
      args.putInt(QUESTION_NUMBER, number);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    // Set here and cleared in onDestroyView, so it is true only while this fragment has a view.
    isDragging = true;
    // Bail out before getArguments, getString or getActivity are used, since these need an
    // attached host.
    if (!isAdded()) {
      return;
    }
    assessmentApi = new AssessmentApi();
    assessmentItem = AssessmentExtra.AssessmentItem.values()[getArguments().getInt("item")];
    currentQuestion = getArguments().getInt(QUESTION_NUMBER);

    if(getActivity() instanceof AssessmentFosActivity)
      activity = (AssessmentFosActivity) getActivity();

    // Each branch builds the deck for one step; the interest, certification and skill steps are
    // yes/no questions whose two items jump to different steps.
    switch (assessmentItem) {
      case ASSESSMENT_INTEREST:
        getAdapter().addItem(new QuestionTitleItem(this, getString(R.string.fos_ceping_career_question_title)));
        getAdapter().addItem(new QuestionItem(this, getString(R.string.fos_ceping_career_question_ok), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CAREER, true);
          }
        }));
        getAdapter().addItem(new QuestionItem(this, getString(R.string.fos_ceping_career_question_no), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE, true);
          }
        }));
        // Entering the interest step creates a new assessment on the server and keeps the returned
        // id in AssessmentExtra for later requests.
        assessmentApi.createFosAssessment().subscribe(new Action1<String>() {
          @Override
          public void call(String s) {
            AssessmentExtra.setAssessmentID(s);
          }
        });
        break;
      case ASSESSMENT_CERTIFICATION_QUESTION:
        getAdapter().addItem(new QuestionTitleItem(this, getString(R.string.fos_ceping_certification_question_title)));
        getAdapter().addItem(new QuestionItem(this, getString(R.string.fos_ceping_certification_question_ok), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATION, true);
          }
        }));
        getAdapter().addItem(new QuestionItem(this, getString(R.string.fos_ceping_career_question_no), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY_QUESTION, true);
          }
        }));
        break;
      case ASSESSMENT_SKILL_QUESTION:
        getAdapter().addItem(new QuestionTitleItem(this, getString(R.string.fos_ceping_skill_question_title)));
        getAdapter().addItem(new QuestionItem(this, getString(R.string.fos_ceping_skill_question_ok), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SKILL, true);
          }
        }));
        getAdapter().addItem(new QuestionItem(this, getString(R.string.fos_ceping_skill_question_no), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATION_QUESTION, true);
          }
        }));
        break;
      case ASSESSMENT_ABILITY_QUESTION:
        // This step only shows a spacer and a title; the button that starts the questions is
        // installed by reset through showNextType.
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_40, R.color.white));
        getAdapter().addItem(new QuestionTitleItem(this, getString(R.string.fos_ceping_ability_question_title), false));
        break;
      case ASSESSMENT_ABILITY:
        // Items for this step are added asynchronously when the question arrives, replacing
        // whatever the deck holds.
        loadData();
        break;
      case ASSESSMENT_SINGLE:
        // The title resource id is also the key into SINGLE_QUESTION: offset 0 uses the money
        // title and its answers, any other offset uses the gender title.
        int title;
        if(currentQuestion == 0)
          title = R.string.fos_ceping_single_money_title;
        else
          title = R.string.fos_ceping_single_gender_title;
        getAdapter().addItem(new QuestionTitleItem(this, getString(title)));
        // Each entry maps an answer label's string resource id to the value stored on the
        // activity.
        for (final Map.Entry entry : AssessmentExtra.SINGLE_QUESTION.get(title).entrySet()) {
          getAdapter().addItem(new QuestionItem(this, getString((Integer) entry.getKey()), new Action0() {
            @Override
            public void call() {
              // Offset 0 saves the money answer and opens single offset 1; offset 1 saves gender
              // and moves on to multiple offset 0.
              if(currentQuestion == 0) {
                activity.money = (String) entry.getValue();
                activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SINGLE, true, 1);
              } else {
                activity.gender = (String) entry.getValue();
                activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_MULTIPLE, true, 0);
              }
            }
          }));
        }
        break;
      case ASSESSMENT_MULTIPLE:
        // Same pattern as the single step, but items toggle instead of navigating; offset 0 uses
        // the out title, any other the occupation title.
        if(currentQuestion == 0)
          title = R.string.fos_ceping_multiple_out_title;
        else
          title = R.string.fos_ceping_multiple_occupation_title;
        getAdapter().addItem(new QuestionTitleItem(this, getString(title)));
        for (final Map.Entry entry : AssessmentExtra.MULTIPLE_QUESTION.get(title).entrySet())
          getAdapter().addItem(new QuestionItem(this, getString((Integer) entry.getKey()), new Action1<QuestionItem>() {
            @Override
            public void call(QuestionItem questionItem) {
              // Flip the item's selection, then add or remove its value in the activity's outPlan
              // (offset 0) or occupation set, so the set mirrors the ticked items.
              questionItem.setSelected(!questionItem.getSelected());
              if (questionItem.getSelected()) {
                if (currentQuestion == 0) {
                  activity.outPlan.add((String) entry.getValue());
                } else {
                  activity.occupation.add((String) entry.getValue());
                }
              } else if (currentQuestion == 0) {
                activity.outPlan.remove(entry.getValue());
              } else
                activity.occupation.remove(entry.getValue());
              // Redraw so the changed selection state is shown.
              getAdapter().notifyDataSetChanged();
            }
          }, false));
        break;
    }

    // reset must run after activity is assigned, because it calls into it.
    reset();
    onRefreshComplete();
  }

  /**
   * load is empty because every step fills the adapter directly in onViewCreated or loadData.
   */
  public DeckAdapter createDeckAdapter(View view) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
      }
    };
  }

  /**
   * Progress bar percent offset
   * @return 50 ~ x
   */
  public int getCurrentProgress(){
    // Ability questions fill the bar from 50 upward; offset 10, for example, gives 60.
    return currentQuestion + 50;
  }

  /**
   * Set by the first tap on an answer so further taps send nothing until reset, the retry action
   * or the last-question path clear it.
   */
  private boolean isBeginLoad = false;

  private void loadData() {
    unsubscribeWhenStopped(wrapObservable(assessmentApi.getFosQuestion(currentQuestion)).subscribe(new Action1<UserCepingProfile.QuestionResult>() {
      @Override
      public void call(final UserCepingProfile.QuestionResult questionsJson) {
        // A null result or question leaves the current deck untouched.
        if (questionsJson != null && questionsJson.question != null) {
          getAdapter().clearItems();
          getAdapter().addItem(new QuestionTitleItem(QuestionFragment.this, questionsJson.question.title));
          // Prefixing each choice with its position keeps duplicate answer texts as separate
          // entries; the LinkedHashSet keeps them in server order. For example, choices A, B, A
          // become 0:A, 1:B, 2:A.
          HashSet<String> sets = new LinkedHashSet<String>();
          int index = 0;
          for (String answer : questionsJson.question.choices) {
            sets.add((index) + ":" + answer);
            index++;
          }
          for (String str : sets) {
            // Splitting at the first colon keeps colons inside the answer text: "3:x:y" gives
            // index 3 and content "x:y".
            final int separator = str.indexOf(':');
            final int indexValue = Integer.parseInt(str.substring(0, separator));
            final String content = str.substring(separator + 1, str.length());
            getAdapter().addItem(new QuestionItem(QuestionFragment.this, content, new Action0() {
              @Override
              public void call() {
                if(!isBeginLoad) {
                  isBeginLoad = true;
                  // Sends this question's key with the chosen choice index, and only after the
                  // server replies loads the following offset.
                  unsubscribeWhenStopped(wrapObservable(assessmentApi.setFosQuestion(currentQuestion, questionsJson.question.key, indexValue)).subscribe(new Action1<String>() {
                    @Override
                    public void call(String strs) {
                      loadNextSheet(currentQuestion + 1);
                    }
                  }));
                }
              }
            }));
          }
          onRefreshComplete();
        }
      }
    }));

  }

  /**
   * Highest question offset; loadNextSheet shows offsets up to and including 45 and moves on past
   * that.
   */
  private int totalNumber = 45;
  private void loadNextSheet(final int number){
    // Past the last offset (for example number 46) the flow leaves the ability questions and opens
    // the money question, single offset 0.
    if(number > totalNumber){
      isBeginLoad = false;
      ((AssessmentFosActivity)getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SINGLE, true, 0/* 金钱 */);
    } else {
      // The fetched question is not used here; the switch happens only once it arrives, and the
      // new fragment fetches the same offset again in its own loadData.
      unsubscribeWhenStopped(wrapObservable(assessmentApi.getFosQuestion(number)).subscribe(new Action1<UserCepingProfile.QuestionResult>() {
        @Override
        public void call(UserCepingProfile.QuestionResult questionsJson) {
          ((AssessmentFosActivity)getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, true, number);
        }
      }));
    }
  }

  /**
   * Prepares the activity for the current step: it clears isBeginLoad, hides the share view, shows
   * the progress bar, then sets progress, title, bottom button and back visibility for the step.
   */
  public void reset() {
    isBeginLoad = false;
    activity.isShowShareView(false, true);
    activity.isShowProgressBar(true);
    switch (assessmentItem) {
      case ASSESSMENT_INTEREST:
        getActivity().findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        activity.setProgressBar(0);
        activity.setCenterTitle(getString(R.string.fos_ceping_career_title));
        activity.setCenterTitleStyle(true, 14);
        activity.showNextType(null, BaseAssessmentActivity.Next.NONE, null, null);
        activity.isShowBack(false);
        break;
      case ASSESSMENT_CERTIFICATION_QUESTION:
        getActivity().findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // Progress 40 here and 35 for the skill question, so the skill question sits before
        // certification on the bar.
        activity.setProgressBar(50 - 10);
        activity.setCenterTitle(getString(R.string.fos_ceping_certification_center_title));
        activity.setCenterTitleStyle(true, 14);
        activity.showNextType(null, BaseAssessmentActivity.Next.NONE, null, null);
        activity.isShowBack(true);
        break;
      case ASSESSMENT_SKILL_QUESTION:
        getActivity().findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        activity.setProgressBar(50 - 15);
        activity.setCenterTitle(getString(R.string.fos_ceping_skill_center_title));
        activity.setCenterTitleStyle(true, 14);
        activity.showNextType(null, BaseAssessmentActivity.Next.NONE, null, null);
        activity.isShowBack(true);
        break;
      case ASSESSMENT_ABILITY_QUESTION:
        getActivity().findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // The intro to the ability section sits at 50, and its Next button starts the questions at
        // offset 0.
        activity.setProgressBar(50);
        activity.setCenterTitle(getString(R.string.assessment_kasc_ability));
        activity.setCenterTitleStyle(true, 14);
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.fos_ceping_ability_question_ok), new Action0() {
          @Override
          public void call() {
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, true, 0);
          }
        });
        activity.isShowBack(true);
        break;
      case ASSESSMENT_ABILITY:
        activity.setCenterTitle(R.string.assessment_kasc_ability);
        activity.showNextType(null, BaseAssessmentActivity.Next.PREVIOUS, null, new Action0() {
          @Override
          public void call() {
            activity.backFragment();
          }
        });
        // Tracks the question offset, from 50 up to 95 at offset 45.
        activity.setProgressBar(getCurrentProgress());
        activity.isShowBack(true);
        break;
      case ASSESSMENT_SINGLE:
        activity.setCenterTitle(R.string.assessment_kasc_ability);
        activity.showNextType(null, BaseAssessmentActivity.Next.PREVIOUS, null, new Action0() {
          @Override
          public void call() {
            activity.backFragment();
          }
        });
        // Single questions show 96 and 97 for offsets 0 and 1.
        activity.setProgressBar(currentQuestion + 100 - 4);
        activity.isShowBack(true);
        break;
      case ASSESSMENT_MULTIPLE:
        activity.setCenterTitle(R.string.assessment_kasc_ability);
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next), new Action0() {
          @Override
          public void call() {
            // Next is blocked with a one-button dialog while the current offset's set is empty.
            // Otherwise offset 0 goes to multiple offset 1 and offset 1 goes to the educational
            // step.
            if (currentQuestion == 0) {
              if(activity.outPlan != null && activity.outPlan.size() <= 0)
                Utils.showDialogBySingleButton(getActivity(), null, getString(R.string.fos_ceping_ability_qingxiang), getString(R.string.assessment_kasc_all_right), null);
              else
                activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_MULTIPLE, true, 1);
            } else {
              if(activity.occupation != null && activity.occupation.size() <= 0)
                Utils.showDialogBySingleButton(getActivity(), null, getString(R.string.fos_ceping_ability_qingxiang), getString(R.string.assessment_kasc_all_right), null);
              else
                activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_EDUCATIONAL, true);
            }
          }
        });
        // Multiple questions show 98 and 99 for offsets 0 and 1.
        activity.setProgressBar(currentQuestion + 100 - 2);
        activity.isShowBack(true);
        break;
    }
  }

  @Override
  public void onEventMainThread(FailureEvent event) {
    // Only failures flagged as error items, and only while this fragment is resumed, replace the
    // deck with a retry card.
    if(event.isErrorItem()) {
      if (isResumed()) {
        getAdapter().clearItems();
        getAdapter().addItem(new ErrorItem(new Action0() {
          @Override
          public void call() {
            // Retry reinitialises the adapter, refetches question currentQuestion through
            // loadData, and clears isBeginLoad so an answer can be sent again.
            getAdapter().init();
            loadData();
            isBeginLoad = false;
          }
        }));
        onRefreshComplete();
      }
    }
  }

  @Override
  public void onDestroyView() {
    // Clear the flag set in onViewCreated before the base class tears the view down.
    isDragging = false;
    super.onDestroyView();
  }


}
