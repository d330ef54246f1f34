/*
 * Runs the two-page major picker for the overseas master and PhD assessments. The first page lists
 * top-level majors from the bundled targetMajor.json, and the second lists the sub-majors of the
 * one picked. The `number` argument indexes Sort, so 0 is the CLASS page and 1 is the SUBCLASS
 * page. A tap stores the title in the host activity's targetMajorName, posts the key as an answer
 * and asks the activity for the next fragment. The SUBCLASS page then reads targetMajorName back
 * to find its list, and next() sets the activity's title, progress and navigation for the current
 * page.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.List;

import rx.functions.Action0;

public class ApplyFieldOfStudyFragment extends DeckFragment {

  /**
   * Page index, used as an ordinal of Sort, so it must be 0 or 1 for Sort.values()[number] to
   * resolve.
   */
  private int number;
  /**
   * Assigned only when the host is an OverseasActivity; otherwise onViewCreated returns before any
   * page is built.
   */
  private OverseasActivity activity;
  private List<AssessmentApi.Major> majors;

  /**
   * Declaration order is meaningful because ordinals are page numbers: CLASS is 0 and SUBCLASS is
   * 1.
   */
  enum Sort {
    CLASS, SUBCLASS
  }

  @Override
  public DeckAdapter createDeckAdapter(View view) {
    // load() is empty because setFieldOfStudy adds the items directly from local JSON.
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
      }
    };
  }

  /**
   * Argument bundle keeps the page number and the assessment type name across fragment recreation;
   * onViewCreated reads both back.
   */
  public static ApplyFieldOfStudyFragment createFragment(int number,
                                                         AssessmentExtra.AssessmentType type) {
    ApplyFieldOfStudyFragment fragment = new ApplyFieldOfStudyFragment();

    Bundle bundle = new Bundle();
    bundle.putInt(OverseasActivity.QUESTION_NUMBER, number);
    bundle.putString(BaseAssessmentActivity.TYPE_KEY, type.name());
    fragment.setArguments(bundle);

    return fragment;
  }

  public void next() {

    switch (Sort.values()[number]) {
      case CLASS:
        // On the category page, picking an item is the only way forward, so both back and next are
        // hidden.
        activity.isShowNext(false);
        activity.isShowBack(false);
        activity.setProgressBar(7);
        activity.setCenterTitle(R.string.overseas_assessment_major);
        activity.showNextType(null,
                              BaseAssessmentActivity.Next.NONE,
                              null,
                              null);

        break;
      case SUBCLASS:
        activity.isShowBack(true);
        activity.setProgressBar(15);
        activity.setCenterTitle(R.string.overseas_assessment_major);
        // On the sub-major page, the PREVIOUS action calls finishFragment to return to the
        // category page.
        activity.showNextType(null,
                              BaseAssessmentActivity.Next.PREVIOUS,
                              null,
                              new Action0() {
                                @Override
                                public void call() {
                                  activity.finishFragment();
                                }
                              });

        break;
    }
  }

  @Override
  public void onDestroyView() {
    isDragging = false;

    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Items come from a local file, so the view is marked as already refreshed and the adapter
    // gets no cursor.
    isDragging = true;
    setRefreshComplete();

    getAdapter().setCursor(null);

    number = getArguments().getInt(OverseasActivity.QUESTION_NUMBER);
    final AssessmentExtra.AssessmentType type =
            AssessmentExtra.AssessmentType.valueOf(getArguments().getString(BaseAssessmentActivity
                                                                                   .TYPE_KEY));

    AssessmentApi.TargetMajor targetMajor = Utils.getClassFromJsonFile(getActivity(),
                                                                       "targetMajor.json",
                                                                       AssessmentApi.TargetMajor.class);

    if (getActivity() instanceof OverseasActivity) {
      activity = ((OverseasActivity) getActivity());
    } else {
      return;
    }

    // Only OVERSEAS_MASTER and OVERSEAS_PHD assign majors and a tracking category; for other types
    // majors stays null and category stays "".
    String category = "";
    switch (type) {
      case OVERSEAS_MASTER:
        majors = targetMajor.master;
        category = "ceping_master_switchmajor";
        break;
      case OVERSEAS_PHD:
        majors = targetMajor.phd;
        category = "ceping_phd_switchmajor";
        break;
    }

    switch (Sort.values()[number]) {
      case CLASS:
        Utils.sendTrackerByEvent(category);
        // Each category item leads to page 1 (SUBCLASS) as the APPLY step, is added to the back
        // stack and is posted as a category answer.
        setFieldOfStudy(Sort.SUBCLASS.ordinal(),
                        majors,
                        OverseasActivity.ProgressItem.APPLY,
                        true,
                        true);
        break;
      case SUBCLASS:
        // Sub-majors of the category chosen on the previous page
        List<AssessmentApi.Major> nextMajor = null;
        // The first major whose title equals the name stored on the previous page wins. If none
        // matches, or it has no sub-list, the method returns without calling next().
        for (AssessmentApi.Major m : majors) {
          if (m.title.equals(activity.targetMajorName)) {
            nextMajor = m.next;
            break;
          }
        }
        if (nextMajor != null) {
          // Sub-major picks lead to question 0 of the QUESTION step and are posted as the
          // field-of-study key.
          setFieldOfStudy(0,
                          nextMajor,
                          OverseasActivity.ProgressItem.QUESTION,
                          true,
                          false);
        } else {
          return;
        }
        break;
    }

    next();
  }

  /**
   * Clears the deck and adds one QuestionItem per major. The `number` parameter shadows the field
   * and is the page number handed to the next fragment.
   */
  public void setFieldOfStudy(final int number,
                              final List<AssessmentApi.Major> majors,
                              final OverseasActivity.ProgressItem progressItem,
                              final boolean isAddBackStack,
                              final boolean isCategory) {
    getAdapter().clearItems();

    for (final AssessmentApi.Major major : majors) {
      QuestionItem item = new QuestionItem(this, major.title, new Action0() {
        @Override
        public void call() {
          activity.targetMajorName = major.title;
          // isCategory selects which answer key receives major.key, so category and sub-major
          // picks are stored under separate keys.
          activity.setPostAnswer(isCategory ? "target_field_of_study_category"
                                            : "target_field_of_study_key", major.key);
          activity.setFragment(progressItem, number, isAddBackStack);
        }
      });

      getAdapter().addItem(item);
    }
  }

}
