/*
 * Shows one step of a multi-step assessment as a tappable, expandable list whose options come from
 * a bundled JSON file chosen by the assessment item in the fragment arguments. onCreateView reads
 * that item, resets the host KascActivity's shared selection state, sets titles and progress, and
 * fills the list. Taps expand or collapse child rows and add or remove entries in the activity's
 * save list. showNext registers a callback on the host that, when run, turns the saved entries
 * into a JSON payload, posts it through AssessmentApi and switches the host to the following
 * assessment item.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.KascListAdapter;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

public class MultipleChoiceFragment extends Fragment {

  /**
   * Host activity that owns the save list and the not-clickable tag list shared with the adapter;
   * assigned only when the host is a KascActivity.
   */
  private KascActivity activity;
  private KascListAdapter adapter;
  /**
   * True while a "group unknown" option is selected; it lets the step submit with an empty save
   * list and makes taps on rows that have children do nothing.
   */
  private boolean isGroupExpand;
  /**
   * Assessment item shown by this fragment, restored from the arguments in onCreateView and read
   * by the click handler and isCanBack.
   */
  private AssessmentExtra.AssessmentItem kasc;
  /**
   * Top-level items parsed from the JSON file; deeper levels are reached through getNextList.
   */
  private List<KascExtra> dataExtraList;
  private AssessmentApi assessmentApi;

  /**
   * Discards the server response, since nothing here reads the result of setAssessment.
   */
  private static final Action1<Object> IGNORE_RESULT = new Action1<Object>() {
    @Override
    public void call(Object o) {
    }
  };

  /**
   * Only prints the failure; navigation does not wait for it because setCurrentFragment is called
   * right after subscribing.
   */
  private static final Action1<Throwable> LOG_ERROR = new Action1<Throwable>() {
    @Override
    public void call(Throwable throwable) {
      throwable.printStackTrace();
    }
  };

  /**
   * Stores the item's ordinal under TYPE_KEY; onCreateView maps it back with values()[ordinal], so
   * both sides rely on the same enum order.
   */
  public static MultipleChoiceFragment createFragment(AssessmentExtra.AssessmentItem item) {
    MultipleChoiceFragment fragment = new MultipleChoiceFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(KascActivity.TYPE_KEY, item.ordinal());
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Wraps each top-level item of the parsed file in a KascExtra and appends it, so dataExtraList
   * must already exist when this runs.
   */
  private void addData(String jsonName) {
    AssessmentApi.KascData kascData = getKascData(jsonName);

    List<AssessmentApi.KascDataItem> dataItems = kascData.data;
    for (AssessmentApi.KascDataItem dataItem : dataItems) {
      KascExtra extra = new KascExtra(dataItem);
      dataExtraList.add(extra);
    }
  }

  /**
   * Uses the host activity as context, so it works only while the fragment is attached.
   */
  private AssessmentApi.KascData getKascData(String jsonName) {
    return Utils.getClassFromJsonFile(getActivity(), jsonName, AssessmentApi.KascData.class);
  }

  /**
   * Nothing is submitted here: the Action0 is handed to the host and runs later, when the user
   * presses the host's next or complete button. nextName is null for COMPLETE steps.
   */
  private void showNext(final AssessmentExtra.AssessmentItem kasc,
                        BaseAssessmentActivity.Next type, String nextName) {
    activity.showNextType(adapter, type, nextName, new Action0() {
      @Override
      public void call() {
        List<String> saveKeyList = new ArrayList<>();
        List<String> keyPathList = new ArrayList<>();

        saveKeyList.clear();
        keyPathList.clear();

        // Switches on the captured parameter; each case either prompts and stays on the page or
        // posts and advances.
        switch (kasc) {
          case ASSESSMENT_CAREER: {
            // With nothing saved and no group-unknown choice, a prompt dialog is shown and the
            // step does not advance.
            if (activity.getSaveDataList().size() == 0 && !isGroupExpand) {
              String title = getString(R.string.assessment_kasc_career_point);
              Utils.showDialogBySingleButton(getActivity(), null, title,
                  getString(R.string.assessment_kasc_all_right), null);
            } else {
              for (KascExtra extra : activity.getSaveDataList()) {
                // Entries flagged isChildUnknow go to career_path_keys and all others to
                // career_keys.
                if (extra.isChildUnknow()) {
                  keyPathList.add(extra.getKey());
                } else {
                  saveKeyList.add(extra.getKey());
                }
              }
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("career_keys", AssessmentApi.getJSONArray(saveKeyList));
                jsonObject.put("career_path_keys", AssessmentApi.getJSONArray(keyPathList));
                jsonObject.put("is_completed", true);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              // The request is fire-and-forget; the host moves on to ASSESSMENT_EDUCATIONAL at
              // once.
              assessmentApi.setAssessment("data.interest", jsonObject)
                  .subscribe(IGNORE_RESULT, LOG_ERROR);
              activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_EDUCATIONAL,
                  false);
            }
            break;
          }

          case ASSESSMENT_MAJOR: {
            // Same flow as the career case, but with field-of-study key names; it also posts under
            // data.interest.
            if (activity.getSaveDataList().size() == 0 && !isGroupExpand) {
              String title = getString(R.string.assessment_kasc_major_point);
              Utils.showDialogBySingleButton(getActivity(), null, title,
                  getString(R.string.assessment_kasc_all_right), null);
            } else {
              for (KascExtra extra : activity.getSaveDataList()) {
                if (extra.isChildUnknow()) {
                  keyPathList.add(extra.getKey());
                } else {
                  saveKeyList.add(extra.getKey());
                }
              }
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("field_of_study_keys",
                    AssessmentApi.getJSONArray(saveKeyList));
                jsonObject.put("field_of_study_category_keys",
                    AssessmentApi.getJSONArray(keyPathList));
                jsonObject.put("is_completed", true);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              assessmentApi.setAssessment("data.interest", jsonObject)
                  .subscribe(IGNORE_RESULT, LOG_ERROR);
              activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_EDUCATIONAL,
                  false);
            }
            break;
          }

          case ASSESSMENT_KNOWLEDGE: {
            // Maps each saved category key to its proficiency ordinal; a repeated key keeps the
            // last value written.
            HashMap<String, Integer> select = new HashMap<>();
            // Each category takes the highest proficiency among its children
            for (KascExtra extra : dataExtraList) {
              // Three levels are walked: top item, category (previousExtra) and leaf (nextExtra);
              // only categories are saved.
              for (KascExtra previousExtra : extra.getNextList()) {
                int proficiency = 0;
                for (KascExtra nextExtra : previousExtra.getNextList()) {
                  // A selected "unknown" leaf sets the value to 1, while a leaf under an unlocked
                  // category may raise it further. Example: leaf ordinals 0, 2, 3 give 3, stored
                  // as Proficiency.values()[3]. A selected unknown leaf that comes after them
                  // resets it to 1.
                  if (nextExtra.isKnowledgeChildUnknow() && nextExtra.getSelected()) {
                    proficiency = 1;

                  } else if (!activity.getNotClickableTagList()
                      .contains(nextExtra.getPrevious())) {
                    proficiency =
                        proficiency < nextExtra.getProficiency().ordinal() ? nextExtra.getProficiency()
                            .ordinal() : proficiency;
                  }
                }
                // Zero means no leaf contributed, so that category is not saved.
                if (proficiency > 0) {
                  previousExtra.setProficiency(KascExtra.Proficiency.values()[proficiency]);
                  activity.addDataList(previousExtra);
                }
              }
            }

            // The empty check runs after the categories were added, so any rated category lets the
            // step submit.
            if (activity.getSaveDataList().size() == 0 && !isGroupExpand) {
              String title = getString(R.string.assessment_kasc_knowledge_point);
              Utils.showDialogBySingleButton(getActivity(), null, title,
                  getString(R.string.assessment_kasc_all_right), null);
            } else {
              for (KascExtra extra : activity.getSaveDataList()) {
                select.put(extra.getKey(), extra.getProficiency().ordinal());
              }
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("course", AssessmentApi.getJSONObject(select));
                jsonObject.put("is_completed", true);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              // Posts under data.career_knowledge and advances to ASSESSMENT_SKILL.
              assessmentApi.setAssessment("data.career_knowledge", jsonObject)
                  .subscribe(IGNORE_RESULT, LOG_ERROR);
              activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SKILL, false);
            }
            break;
          }

          case ASSESSMENT_SKILL: {
            // This step has no empty check. Each entry is encoded as "previous,key,ordinal", for
            // example "p,k,2".
            for (KascExtra extra : activity.getSaveDataList()) {
              keyPathList.add(
                  extra.getPrevious() + "," + extra.getKey() + "," + extra.getProficiency()
                      .ordinal());
            }
            JSONObject jsonObject = assessmentApi.getJSONObjectByType(keyPathList, true);
            try {
              jsonObject.put("is_completed", true);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // Advances to ASSESSMENT_CERTIFICATION even when the save list was empty.
            assessmentApi.setAssessment("data.skill", jsonObject)
                .subscribe(IGNORE_RESULT, LOG_ERROR);
            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATION,
                false);
            break;
          }

          case ASSESSMENT_CERTIFICATION: {
            if (activity.getSaveDataList().size() == 0 && !isGroupExpand) {
              String title = getString(R.string.assessment_kasc_Certification_point);
              Utils.showDialogBySingleButton(getActivity(), null, title,
                  getString(R.string.assessment_kasc_all_right), null);
            } else {
              for (KascExtra extra : activity.getSaveDataList()) {
                // Entries are encoded as "previous,key" without a proficiency, matching the false
                // flag passed below.
                keyPathList.add(extra.getPrevious() + "," + extra.getKey());
              }

              JSONObject jsonObject = assessmentApi.getJSONObjectByType(keyPathList, false);
              try {
                jsonObject.put("is_completed", true);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              assessmentApi.setAssessment("data.career_certificate", jsonObject)
                  .subscribe(IGNORE_RESULT, LOG_ERROR);
              // Advances to ASSESSMENT_ABILITY after posting under data.career_certificate.
              activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY, false);
            }
            break;
          }
        }
      }
    });
  }

  /**
   * Only the career and major steps allow going back, matching the isShowBack(true) calls in
   * onCreateView.
   */
  public boolean isCanBack() {
    return kasc == AssessmentExtra.AssessmentItem.ASSESSMENT_MAJOR
        || kasc == AssessmentExtra.AssessmentItem.ASSESSMENT_CAREER;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // This must come first, because the host setup, adapter and switch below all depend on the
    // item.
    kasc = AssessmentExtra.AssessmentItem.values()[getArguments().getInt(KascActivity.TYPE_KEY)];
    View view = inflater.inflate(R.layout.fragment_kasc_list, container, false);
    assessmentApi = new AssessmentApi();
    if (getActivity() instanceof KascActivity) {
      activity = (KascActivity) getActivity();
      // Resets shared state so that selections from an earlier step are not included in this
      // step's submission.
      activity.clearSaveData();
      activity.clearNotClickableTagData();
      activity.showSelectedNumber();
      activity.isShowShareView(false, true);
    }
    dataExtraList = new ArrayList<>();

    adapter = new KascListAdapter(activity, kasc);
    TextView title = (TextView) view.findViewById(R.id.title);
    switch (kasc) {
      case ASSESSMENT_CAREER:
        Utils.sendTrackerByEvent("ceping_career_interestcareer");
        // Registering the callback before the data is loaded is fine, because the callback reads
        // the lists only when it runs.
        showNext(kasc, BaseAssessmentActivity.Next.COMPLETE, null);
        activity.isShowBack(true);
        title.setText(R.string.assessment_kasc_choose_career_title);
        activity.isShowProgressBar(false);
        addData("assessmentCareer.json");
        break;
      case ASSESSMENT_MAJOR:
        Utils.sendTrackerByEvent("ceping_career_interestfos");
        showNext(kasc, BaseAssessmentActivity.Next.COMPLETE, null);
        activity.isShowBack(true);
        title.setText(R.string.assessment_kasc_choose_major_title);
        activity.isShowProgressBar(false);
        addData("assessmentMajor.json");
        break;
      case ASSESSMENT_KNOWLEDGE:
        Utils.sendTrackerByEvent("ceping_career_knowledge");
        showNext(kasc, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next));
        activity.isShowProgressBar(true);
        activity.isShowBack(false);
        activity.setCenterTitle(R.string.assessment_kasc_knowledge_title);
        // Progress values 30, 40 and 50 follow the knowledge, skill, certification order used in
        // the callbacks.
        activity.setProgressBar(30);
        title.setText(R.string.assessment_kasc_knowledge_question);
        addData("assessmentKnowledge.json");
        break;
      case ASSESSMENT_SKILL:
        Utils.sendTrackerByEvent("ceping_career_skill");
        showNext(kasc, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next));
        activity.isShowProgressBar(true);
        activity.isShowBack(false);
        activity.setCenterTitle(R.string.assessment_kasc_skill_title);
        activity.setProgressBar(40);
        title.setText(R.string.assessment_kasc_skill_question);
        addData("assessmentSkill.json");
        break;
      case ASSESSMENT_CERTIFICATION:
        Utils.sendTrackerByEvent("ceping_career_certification");
        showNext(kasc, BaseAssessmentActivity.Next.COMPLETE, null);
        activity.isShowProgressBar(true);
        activity.isShowBack(false);
        activity.setProgressBar(50);
        activity.setCenterTitle(R.string.assessment_kasc_certification_title);
        title.setText(R.string.assessment_kasc_certification_question);
        addData("assessmentCertification.json");
        break;
    }

    if (dataExtraList != null) {
      adapter.setDataItems(dataExtraList);
      ListView listView = (ListView) view.findViewById(R.id.list);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
          KascExtra extra = adapter.getItem(position);
          // While group-unknown is active, only leaf rows (those with no next list) respond to
          // taps.
          if (!isGroupExpand || extra.getNextList() == null) {
            // Rows in a category locked by its "unknown" child ignore taps, but the unknown row
            // itself stays tappable so it can be deselected.
            if (!activity.isBelongNotClickableTagList(extra.getPrevious()) || extra
                .isChildUnknow()) {

              extra.setSelected(!extra.getSelected());
              // STRING and TAB_STRING rows are expandable headers: selecting one inserts its
              // children after its position, and deselecting removes them.
              switch (extra.getType()) {
                case STRING:
                case TAB_STRING:
                  if (extra.getSelected()) {
                    adapter.addData(position, extra.getNextList());
                  } else {
                    adapter.removeData(extra.getNextList());
                  }
                  adapter.notifyDataSetChanged();
                  break;
                case CAN_SELECT:
                  // Toggling group-unknown always clears saved selections. Turning it on resets
                  // the adapter to the top-level list; turning it off lets showSelectedData redraw
                  // from dataExtraList.
                  if (extra.isGroupUnknow()) {
                    activity.clearSaveData();
                    isGroupExpand = extra.getSelected();
                    if (isGroupExpand) {
                      adapter.setDataItems(dataExtraList);
                    } else {
                      activity.showSelectedData(dataExtraList);
                    }
                    adapter.notifyDataSetChanged();
                  } else {
                    if (extra.getSelected()) {
                      // Knowledge leaves are not saved on tap; their categories are computed when
                      // the callback in showNext runs.
                      if (kasc != AssessmentExtra.AssessmentItem.ASSESSMENT_KNOWLEDGE) {
                        activity.addDataList(extra);
                      }
                      // Choosing an unknown child locks its siblings and drops any saved siblings
                      // that share the same previous.
                      if (extra.isChildUnknow()) {
                        activity.addNotClickableTagList(extra.getPrevious());
                        activity.removeDataListBySamePrevious(extra.getPrevious());
                      }
                    } else {
                      activity.removeDataListItem(extra);
                      // Deselecting the unknown child unlocks its siblings and redraws the
                      // selection state from the full list.
                      if (extra.isChildUnknow()) {
                        activity.removeNotClickableTagList(extra.getPrevious());
                        activity.showSelectedData(dataExtraList);
                      }
                    }
                    adapter.notifyDataSetChanged();
                  }
                  break;
              }
            }
          }
        }
      });
    }
    return view;
  }

  /**
   * Redraws the list after the host changes shared state; the adapter exists only after
   * onCreateView has run.
   */
  public void updateView() {
    adapter.notifyDataSetChanged();
  }
}
