/*
 * Lets the user tick majors within one discipline category and saves the choice to preferences.
 * onViewCreated reads the discipline key and the choose-again flag from the arguments, loads the
 * saved major and category lists, then calls getFieldOfStudies. The result arrives in
 * onLoadFieldOfStudy, which rebuilds the deck with a header, a title, one checkable item per major
 * of that category and a footer with three actions. Toggling an item changes fieldOfStudyKeys in
 * memory only; nothing is written until one of the two save actions runs, and then it moves the
 * hosting AssessmentFieldOfStudyActivity to the ASSESSMENT_SURE step.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AssessmentMajorFragment extends AssessmentFragment {
  /**
   * Argument keys written by createFragment and read back in onViewCreated.
   */
  private static String DISCIPLINE = "discipline";

  private static String CHOOSE_AGAIN = "choose_again";

  String disciplineKey;

  boolean chooseAgain;

  /**
   * Ids of the currently ticked majors, loaded from the field_of_study_keys preference and changed
   * in place by each item's callback.
   */
  List<String> fieldOfStudyKeys = new ArrayList<>();

  /**
   * Category keys marked as fully chosen, loaded from the field_of_study_category_keys preference.
   */
  List<String> fieldOfStudyCategoryKeys = new ArrayList<>();

  /**
   * Ids of majors in this category that were ticked when the list was built; they are removed from
   * field_of_study_keys if the whole category is chosen instead.
   */
  List<String> removeFieldOfStudyKeys = new ArrayList<>();

  /**
   * Receives the current discipline key, which is removed from field_of_study_category_keys if
   * individual majors are saved instead.
   */
  List<String> removeFieldOfStudyCategoryKeys = new ArrayList<>();

  /**
   * The key and flag travel in the argument Bundle because arguments survive fragment recreation,
   * while plain fields do not.
   */
  public static AssessmentMajorFragment createFragment(String disciplineKey, boolean againChoose) {
    AssessmentMajorFragment fragment = new AssessmentMajorFragment();
    Bundle bundle = new Bundle();
    bundle.putString(DISCIPLINE, disciplineKey);
    bundle.putBoolean(CHOOSE_AGAIN, againChoose);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public DeckAdapter createDeckAdapter(View rootView) {
    return new DeckAdapter(rootView.getContext()) {
      @Override
      public void load() {
      }
    };
  }

  @Override
  protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudies) {
    super.onLoadFieldOfStudy(fieldOfStudies);

    // A null collection leaves both the deck and the refresh state untouched.
    if (fieldOfStudies != null) {
      // 清除adapter的数据
      getAdapter().clearItems();
      getAdapter().addItem(new AssessmentSureTopItem(this, R.string.assessment_major_choose,
          AssessmentSureTopItem.ProgressBarItem.INTEREST));

      String title = getString(FieldOfStudyExtra.CATEGORY_STRING_RESOURCES.get(disciplineKey));
      getAdapter().addItem(new AssessmentMajorTitleItem(this, title, R.string.assessment_has_choose_count));

      removeFieldOfStudyCategoryKeys.add(disciplineKey);

      for (final FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
        if (fieldOfStudy == null) {
          continue;
        }

        // 某一学科门类的专业
        if (fieldOfStudy.getCategory().equals(disciplineKey)) {
          // Only majors whose getCategory() equals disciplineKey get here; all other entries are
          // skipped without an item.
          final String situa_id = fieldOfStudy.getId();
          boolean checked = false;

          // 已选的专业
          if (fieldOfStudyKeys.contains(situa_id)) {
            // A major that was already saved starts ticked and is also queued for removal in case
            // the whole category is chosen.
            checked = true;
            removeFieldOfStudyKeys.add(situa_id);
          }

          // 专业item
          AssessmentMajorItem item =
              new AssessmentMajorItem(checked, this, fieldOfStudy.getName(), new Action1<Boolean>() {
                @Override
                public void call(Boolean isCheck) {
                  if (isCheck) {
                    // The shared list is changed in place, so each footer action saves whatever is
                    // ticked at the moment it runs.
                    fieldOfStudyKeys.add(situa_id);
                  } else {
                    fieldOfStudyKeys.remove(situa_id);
                  }
                }
              });
          getAdapter().addItem(item);
        }
      }
      // In the footer, the first action picks the whole category, the second returns to
      // ASSESSMENT_CATEGORIES passing chooseAgain, and the third saves the individually ticked
      // majors.
      getAdapter()
          .addItem(
              new AssessmentDetailBackItem(this, R.string.assessment_major_complete_choose_all_
                  , R.string.assessment_trip,
                  new Action0() {
                    @Override
                    public void call() {
                      // The guard keeps the category key from appearing twice in the saved list.
                      if (!fieldOfStudyCategoryKeys.contains(disciplineKey)) {
                        fieldOfStudyCategoryKeys.add(disciplineKey);
                      }

                      // Choosing the whole category stores its key and drops the majors of this
                      // category that were ticked when the list was built, so the two forms of
                      // choice do not coexist.
                      AssessmentExtra.putPreferencesValues(fieldOfStudyCategoryKeys,
                          "field_of_study_category_keys");
                      AssessmentExtra.removePreferencesValues(removeFieldOfStudyKeys,
                          "field_of_study_keys");

                      ((AssessmentFieldOfStudyActivity) getActivity()).
                          setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SURE
                              , AssessmentSureFragment.SureItem.AGAIN_CATEGORIES.toString());
                    }
                  }, R.string.assessment_main_title,
                  2131231130,
                  new Action0() {
                    @Override
                    public void call() {
                      ((AssessmentFieldOfStudyActivity) getActivity()).
                          setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CATEGORIES,
                              null, chooseAgain);
                    }
                  },
                  R.string.assessment_has_choose_all, new Action0() {
                @Override
                public void call() {
                  // Saving individual majors writes the ticked ids and drops this category from
                  // the whole-category list, which mirrors the first action.
                  AssessmentExtra.putPreferencesValues(fieldOfStudyKeys,
                      "field_of_study_keys");
                  AssessmentExtra.removePreferencesValues(removeFieldOfStudyCategoryKeys
                      , "field_of_study_category_keys");
                  ((AssessmentFieldOfStudyActivity) getActivity()).
                      setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SURE
                          , AssessmentSureFragment.SureItem.AGAIN_CATEGORIES.toString());
                }
              }));
      onRefreshComplete();
    }
  }

  @Override
  public void onRefreshStarted() {
    onRefreshComplete();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    isCanBack(true);
    // The arguments are read here, so the fragment must be built through createFragment; otherwise
    // getArguments returns null and this line throws.
    disciplineKey = getArguments().getString(DISCIPLINE);
    chooseAgain = getArguments().getBoolean(CHOOSE_AGAIN);
    fieldOfStudyKeys = AssessmentExtra.getPreferencesValues("field_of_study_keys");
    fieldOfStudyCategoryKeys = AssessmentExtra.getPreferencesValues("field_of_study_category_keys");
    // Called last so that disciplineKey and both saved lists are set before onLoadFieldOfStudy
    // builds the deck from them.
    getFieldOfStudies();
  }
}
