/*
 * Shows a confirmation step in the field-of-study assessment flow. A SureItem name stored in the
 * fragment arguments picks which header and two-action card go into the deck adapter. The
 * adapter's own load does nothing, so onViewCreated is the only place items are added, and each
 * refresh ends at once. Each card's first action reopens the matching selection screen. The second
 * action, where present, may send answers through AssessmentApi, clear the preference keys it
 * read, and tell the hosting AssessmentFieldOfStudyActivity which screen comes next, so skill
 * leads to certification and certification leads to ability.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;

public class AssessmentSureFragment extends AssessmentFragment {

  /**
   * Argument key under which createFragment stores the SureItem name; onViewCreated reads it back
   * with the same key.
   */
  private static String SURE_ITEM = "sure_item";

  /**
   * Use this instead of the constructor. The item must be the exact name of a SureItem constant,
   * such as SureItem.SKILL.toString(), because onViewCreated parses it with valueOf, which throws
   * for any other string.
   */
  public static AssessmentSureFragment createFragment(String item) {
    AssessmentSureFragment fragment = new AssessmentSureFragment();
    Bundle bundle = new Bundle();
    bundle.putString(SURE_ITEM, item);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Steps a confirmation can be shown for. The AGAIN_ variants build a payload from values held in
   * preferences and send it, while the plain ones at most send an is_completed flag.
   */
  public enum SureItem {
    CATEGORIES, AGAIN_CATEGORIES,
    SKILL, AGAIN_SKILL,
    CERTIFICATION, AGAIN_CERTIFICATION,
    ABILITY,
    AGAIN_CAREER
  }

  /**
   * The returned adapter's load is empty, so nothing is fetched; its items come only from
   * onViewCreated.
   */
  @Override
  public DeckAdapter createDeckAdapter(View view) {
    return new DeckAdapter(view.getContext()) {
      @Override
      public void load() {
      }
    };
  }

  /**
   * There is nothing to load, so a refresh is ended as soon as it starts.
   */
  @Override
  public void onRefreshStarted() {
    onRefreshComplete();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updateLayoutBg();
    // Throws if the arguments lack a valid SureItem name, so the fragment has to be built through
    // createFragment.
    SureItem item = SureItem.valueOf(getArguments().getString(SURE_ITEM));
    // Going back is allowed only for items not listed here.
    isCanBack(!(item == SureItem.CATEGORIES
            || item == SureItem.AGAIN_CATEGORIES
            || item == SureItem.SKILL
            || item == SureItem.AGAIN_SKILL
            || item == SureItem.CERTIFICATION
            || item == SureItem.AGAIN_CERTIFICATION
            || item == SureItem.ABILITY));
    // Seven of the eight values are listed above, so AGAIN_CAREER is the only step that allows
    // going back. Each case adds a header item tied to a progress section, then a card whose first
    // action reopens that section's selection screen.
    switch (item) {
      case CATEGORIES:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231093,
                AssessmentSureTopItem.ProgressBarItem.INTEREST));
        // In the plain pass neither action writes anything; the second action simply moves on to
        // the careers screen.
        getAdapter().addItem(new AssessmentSureItem(this,
                2131231092, 2131231094,
                2131231089, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_CATEGORIES);
          }
        }, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_CAREERS);
          }
        }));
        break;
      case AGAIN_CATEGORIES:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231093,
                AssessmentSureTopItem.ProgressBarItem.INTEREST));
        // The first action reopens categories through the three-argument setCurrentFragment with
        // null and true, as every AGAIN_ case does.
        getAdapter().addItem(new AssessmentSureItem(this,
                2131231074, 2131231172,
                2131231173, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_CATEGORIES, null, true);
          }
        }, new Action0() {
          @Override
          public void call() {
            // Builds the interest payload from both stored key lists plus the flag, giving for
            // example {field_of_study_category_keys:[...], field_of_study_keys:[...],
            // is_completed:true}.
            JSONObject field = new JSONObject();
            try {
              field.put("field_of_study_category_keys", AssessmentApi.getJSONArray(
                      AssessmentExtra.getPreferencesValues("field_of_study_category_keys")));
              field.put("field_of_study_keys", AssessmentApi.getJSONArray(
                      AssessmentExtra.getPreferencesValues("field_of_study_keys")));
              field.put("is_completed", true);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // subscribe() starts the request without waiting for it, so the keys are cleared and
            // the next screen is shown right away, whatever the result.
            AssessmentApi.setAssessment("data.interest", field).subscribe();
            // The keys are cleared only after their values were read into the payload above.
            AssessmentExtra.clearPreferencesValues("field_of_study_category_keys");
            AssessmentExtra.clearPreferencesValues("field_of_study_keys");
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE);
          }
        }));
        break;
      case SKILL:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231244,
                AssessmentSureTopItem.ProgressBarItem.SKILL));
        getAdapter().addItem(new AssessmentSureItem(this, 2131231242,
                2131231245, 2131231216, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_SKILLS);
          }
        }, new Action0() {
          @Override
          public void call() {
            // Only the completion flag is sent; this plain case reads no skill values from
            // preferences.
            AssessmentApi.setAssessment("data.skill.is_completed", true).subscribe();
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_SURE,
                    SureItem.CERTIFICATION.toString());
          }
        }));
        break;
      case AGAIN_SKILL:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231244,
                AssessmentSureTopItem.ProgressBarItem.SKILL));
        getAdapter().addItem(new AssessmentSureItem(this, 2131231235,
                2131231172, 2131231173,
                new Action0() {
                  @Override
                  public void call() {
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                            AssessmentExtra.AssessmentItem.ASSESSMENT_SKILLS, null, true);
                  }
                }, new Action0() {
          @Override
          public void call() {
            // The payload is built from the stored skill values by getJSONObjectByType with true,
            // then marked complete before sending.
            JSONObject field = AssessmentApi.getJSONObjectByType(
                    AssessmentExtra.getPreferencesValues("skill"), true);
            try {
              field.put("is_completed", true);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            AssessmentApi.setAssessment("data.skill", field).subscribe();
            AssessmentExtra.clearPreferencesValues("skill");
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_SURE,
                    SureItem.CERTIFICATION.toString());
          }
        }));
        break;
      case CERTIFICATION:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231005,
                AssessmentSureTopItem.ProgressBarItem.CERTIFICATION));
        getAdapter().addItem(new AssessmentSureItem(this, 2131231004,
                2131231006, 2131230966, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATIONS);
          }
        }, new Action0() {
          @Override
          public void call() {
            // Marks certificates complete, then shows this same fragment type again for the
            // ABILITY step.
            AssessmentApi.setAssessment("data.certificate.is_completed", true).subscribe();
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_SURE, SureItem.ABILITY.toString());
          }
        }));
        break;
      case AGAIN_CERTIFICATION:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231005,
                AssessmentSureTopItem.ProgressBarItem.CERTIFICATION));
        getAdapter().addItem(new AssessmentSureItem(this, 2131230994,
                2131231172, 2131231173,
                new Action0() {
                  @Override
                  public void call() {
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                            AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATIONS, null, true);
                  }
                }, new Action0() {
          @Override
          public void call() {
            // Same pattern as AGAIN_SKILL, but reads certification_keys and calls
            // getJSONObjectByType with false.
            JSONObject field = AssessmentApi.getJSONObjectByType(
                    AssessmentExtra.getPreferencesValues("certification_keys"), false);
            try {
              field.put("is_completed", true);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            AssessmentApi.setAssessment("data.certificate", field).subscribe();
            // The key is cleared after the payload was built, so the request already holds its
            // values.
            AssessmentExtra.clearPreferencesValues("certification_keys");
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_SURE, SureItem.ABILITY.toString());
          }
        }));
        break;
      case ABILITY:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131230810,
                AssessmentSureTopItem.ProgressBarItem.ABILITY));
        // The second action is null, so this card offers only the route to ASSESSMENT_ABILITY,
        // started with 0; no completion flag is sent here.
        getAdapter().addItem(new AssessmentSureItem(this,
                2131230809, 2131230807,
                2131232323, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, 0);
          }
        }, null));
        break;
      case AGAIN_CAREER:
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231093,
                AssessmentSureTopItem.ProgressBarItem.INTEREST));
        getAdapter().addItem(new AssessmentSureItem(this,
                2131230902, 2131231172,
                2131231173, new Action0() {
          @Override
          public void call() {
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_CAREERS, null, true);
          }
        }, new Action0() {
          @Override
          public void call() {
            // Unlike AGAIN_CATEGORIES, no is_completed flag is added: the payload holds only the
            // three career key arrays, and it is written to the same data.interest path.
            JSONObject interest = new JSONObject();
            try {
              interest.put("career_keys", AssessmentApi.getJSONArray(
                      AssessmentExtra.getPreferencesValues("career_keys")));
              interest.put("career_path_keys", AssessmentApi.getJSONArray(
                      AssessmentExtra.getPreferencesValues("career_path_keys")));
              interest.put("career_category_keys", AssessmentApi.getJSONArray(
                      AssessmentExtra.getPreferencesValues("career_category_keys")));
            } catch (JSONException e) {
              // As in the other cases, a failure here is only printed, and the partly filled
              // object is still sent.
              e.printStackTrace();
            }
            AssessmentApi.setAssessment("data.interest", interest).subscribe();
            // All three career keys are cleared after their values went into the payload, then the
            // middle-school course screen is shown.
            AssessmentExtra.clearPreferencesValues("career_keys");
            AssessmentExtra.clearPreferencesValues("career_path_keys");
            AssessmentExtra.clearPreferencesValues("career_category_keys");
            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                    AssessmentExtra.AssessmentItem.ASSESSMENT_MIDDLE_SCHOOL_COURSE);
          }
        }));
        break;
      // Every SureItem has a case above, so this branch adds nothing.
      default:
        break;
    }
    // Ends the refresh once the header and card have been added.
    onRefreshComplete();
  }
}
