/*
 * Shows one step of a multiple-choice assessment inside AssessmentFosActivity, with the step
 * picked by an AssessmentItem name stored in the fragment arguments. onCreateView parses that
 * step's options from a JSON path through Utils.getClassFromJsonFile, sets the host's titles and
 * progress bar, and wires list clicks. Selections live in the activity's saved-data list, not in
 * this fragment, and an "unknown" child choice locks its group through the activity's
 * not-clickable tag list. showNext hands the activity a callback that copies the saved selections
 * into a per-step list on the activity and moves to the next step.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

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
import java.util.List;

import rx.functions.Action0;

/**
 * Build instances with createFragment; onCreateView reads the "item" argument that it sets.
 */
public class MultipleChoiceFragment extends Fragment {


    /**
     * Step being shown, restored from the arguments each time the view is created.
     */
    private AssessmentExtra.AssessmentItem assessmentItem;
    private KascListAdapter adapter;
    /**
     * Top-level rows parsed for this step; the adapter may show more rows than this once headers
     * expand.
     */
    private List<KascExtra> dataExtraList;
    /**
     * Host activity; stays null unless the host is an AssessmentFosActivity.
     */
    private AssessmentFosActivity activity;

    /**
     * True while a group "unknown" row is selected; it blocks clicks on rows that have a child
     * list and lets the career step proceed with nothing saved.
     */
    public boolean isGroupExpand = false;


    /**
     * Wraps every parsed item in a KascExtra and appends it; dataExtraList must already exist, so
     * this runs only after it is created in onCreateView.
     */
    private void addData(String path) {
        AssessmentApi.KascData kascData = getKascData(path);
        for (AssessmentApi.KascDataItem dataItem : kascData.data) {
            dataExtraList.add(new KascExtra(dataItem));
        }
    }


    /**
     * Stores the enum constant's name rather than the object, so onCreateView can rebuild it with
     * valueOf after the fragment is recreated from its arguments.
     */
    public static MultipleChoiceFragment createFragment(AssessmentExtra.AssessmentItem item) {
        MultipleChoiceFragment fragment = new MultipleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item", item.name());
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Needs an attached activity, because getActivity supplies the context for reading the file.
     */
    private AssessmentApi.KascData getKascData(String path) {
        return Utils.getClassFromJsonFile(getActivity(), path, AssessmentApi.KascData.class);
    }


    public AssessmentExtra.AssessmentItem getAssessmentItem() {
        return assessmentItem;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // valueOf throws IllegalArgumentException for any name that is not an AssessmentItem
        // constant, so the argument must come from createFragment.
        assessmentItem = AssessmentExtra.AssessmentItem.valueOf(getArguments().getString("item"));
        View view = inflater.inflate(R.layout.fragment_kasc_list, container, false);

        // Clearing saved data and locked tags at the start of each step keeps choices from the
        // last step out of this step's getSaveDataList; the rest of this method assumes the host
        // is an AssessmentFosActivity.
        if (getActivity() instanceof AssessmentFosActivity) {
            activity = (AssessmentFosActivity) getActivity();
            activity.clearSaveData();
            activity.clearNotClickableTagData();
            activity.isShowShareView(false, true);
        }

        dataExtraList = new ArrayList<>();


        // The adapter is created before the switch because showNext passes it to
        // activity.showNextType.
        adapter = new KascListAdapter(activity, assessmentItem);


        TextView titleText = ((TextView) view.findViewById(R.id.title));
        // Default subtitle size; the career step overrides it to 14.
        titleText.setTextSize(18);


        // Each step sets its button (COMPLETE with a null title for career and certification, NEXT
        // otherwise), its progress value (course 10, knowledge 20, general 30, skill 35,
        // certification 40, career hides the bar) and its JSON file.
        switch (assessmentItem) {

            case ASSESSMENT_CAREER:

                showNext(assessmentItem, BaseAssessmentActivity.Next.COMPLETE, null);


                titleText.setText(R.string.assessment_kasc_choose_career_title);
                titleText.setTextSize(14);
                activity.isShowProgressBar(false);

                addData("assessmentCareer.json");

                break;

            case ASSESSMENT_COURSE:

                showNext(assessmentItem, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next));
                activity.isShowProgressBar(true);
                activity.setCenterTitle(getString(R.string.fos_ceping_course_title));
                activity.setCenterTitleStyle(true, 14);

                activity.setProgressBar(10);
                titleText.setText(getString(R.string.fos_ceping_course_sub_title));

                addData("assessmentGeneralSelect.json");

                break;


            case ASSESSMENT_KNOWLEDGE:

                showNext(assessmentItem, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next));
                activity.isShowProgressBar(true);
                activity.setCenterTitle(getString(R.string.fos_ceping_knowledge_title));

                activity.setProgressBar(20);
                titleText.setText(getString(R.string.fos_ceping_knowledge_sub_title));

                addData("assessmentKnowledge.json");

                break;


            case ASSESSMENT_GENERAL:
                showNext(assessmentItem, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next));
                activity.isShowProgressBar(true);
                activity.setCenterTitle(getString(R.string.fos_ceping_general_title));

                activity.setProgressBar(30);
                titleText.setText(getString(R.string.fos_ceping_general_sub_title));

                addData("assessmentGeneral.json");

                break;

            case ASSESSMENT_SKILL:

                showNext(assessmentItem, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next));
                activity.isShowProgressBar(true);
                activity.setCenterTitle(getString(R.string.fos_ceping_skill_center_title));


                activity.setProgressBar(35);
                titleText.setText(R.string.fos_ceping_skill_title);


                addData("assessmentSkill.json");

                break;
            case ASSESSMENT_CERTIFICATION:

                showNext(assessmentItem, BaseAssessmentActivity.Next.COMPLETE, null);
                activity.isShowProgressBar(true);
                activity.setCenterTitle(getString(R.string.fos_ceping_certification_center_title));

                activity.setProgressBar(40);
                titleText.setText(R.string.fos_ceping_certification_title);

                addData("assessmentFosCertification.json");

                break;
            default:
                break;
        }

        activity.isShowBack(true);

        if (dataExtraList != null) {
            // An unmatched step falls through the switch with an empty list, so the list shows no
            // rows.
            adapter.setData(dataExtraList);

            activity.showSelectedNumber();

            final ListView listView = (ListView) view.findViewById(R.id.list);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the adapter's current rows, including any expanded
                    // children, not dataExtraList.
                    KascExtra itemExtra = adapter.getItem(i);

                    // Ignore groups while expanded, and items locked by an "unknown" choice in the same group
                    if ((isGroupExpand && itemExtra.getNextList() != null) || (activity.isBelongNotClickableTagList(itemExtra.getPrevious()) && !itemExtra.isChildUnknow()))
                        return;

                    // Selection is toggled first, so every branch below reads the new state.
                    itemExtra.setSelected(!itemExtra.getSelected());
                    switch (itemExtra.getType()) {
                        // Header rows expand and collapse: selecting passes position i and the
                        // row's next list to adapter.addData, and deselecting removes that same
                        // list.
                        case STRING:
                        case TAB_STRING:
                            if (itemExtra.getSelected()) {
                                adapter.addData(i, itemExtra.getNextList());
                            } else {
                                adapter.removeData(itemExtra.getNextList());
                            }
                            adapter.notifyDataSetChanged();
                            break;

                        case CAN_SELECT:
                            // Selecting or clearing a group "unknown" row wipes every saved
                            // selection before the flag changes.
                            if (itemExtra.isGroupUnknow()) {

                                activity.clearSaveData();
                                isGroupExpand = itemExtra.getSelected();
                                if (isGroupExpand) {
                                    adapter.setDataItems(dataExtraList);
                                } else {
                                    activity.showSelectedData(dataExtraList);
                                }
                                adapter.notifyDataSetChanged();
                            } else {

                                if (itemExtra.getSelected()) {

                                    // In the knowledge step, selecting a row does not add it to
                                    // the saved list, yet deselecting still calls
                                    // removeDataListItem.
                                    if (assessmentItem != AssessmentExtra.AssessmentItem.ASSESSMENT_KNOWLEDGE) {
                                        activity.addDataList(itemExtra);
                                    }

                                    // An "unknown" child locks its group, keyed by getPrevious,
                                    // and calls removeDataListBySamePrevious with the same key;
                                    // the click guard above then rejects the other rows of that
                                    // group.
                                    if (itemExtra.isChildUnknow()) {
                                        activity.addNotClickableTagList(itemExtra.getPrevious());

                                        activity.removeDataListBySamePrevious(itemExtra.getPrevious());
                                    }
                                } else {
                                    activity.removeDataListItem(itemExtra);
                                    // Deselecting the "unknown" child unlocks its group and calls
                                    // showSelectedData on the top-level rows.
                                    if (itemExtra.isChildUnknow()) {
                                        activity.removeNotClickableTagList(itemExtra.getPrevious());
                                        activity.showSelectedData(dataExtraList);
                                    }
                                }

                                adapter.notifyDataSetChanged();
                            }

                            break;
                        default:
                            break;
                    }

                }
            });


        }


        return view;
    }


    /**
     * The Action0 holds what the step's Next or Complete action does; it reads the final
     * parameter, which is the same step as the field.
     */
    public void showNext(final AssessmentExtra.AssessmentItem assessmentItem, BaseAssessmentActivity.Next next, String title) {
        activity.showNextType(adapter, next, title, new Action0() {

            @Override
            public void call() {
                switch (assessmentItem) {
                    case ASSESSMENT_CAREER:
                        // Career needs at least one saved choice unless the group "unknown" row is
                        // expanded; otherwise a one-button dialog is shown and the step does not
                        // change.
                        if (activity.getSaveDataList().size() == 0 && !isGroupExpand) {
                            Utils.showDialogBySingleButton(getActivity(), null, getString(R.string.assessment_kasc_career_point),
                                    getString(R.string.assessment_kasc_all_right), null);

                        } else {

                            if (activity.careerList == null) {
                                activity.careerList = new ArrayList<>();
                            }
                            // Clearing before copying means the list holds only the selections
                            // made on this visit, not those from an earlier visit.
                            activity.careerList.clear();

                            for (KascExtra kascExtra : activity.getSaveDataList()) {
                                activity.careerList.add(kascExtra);
                            }


                            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE, true);
                        }
                        break;

                    case ASSESSMENT_COURSE:

                        // Course always needs at least one saved choice; there is no group-expand
                        // exception here.
                        if (activity.getSaveDataList().size() == 0) {
                            Utils.showDialogBySingleButton(getActivity(), null, getString(R.string.fos_ceping_course_point),
                                    getString(R.string.assessment_kasc_all_right), null);
                        }else{


                            if (activity.courseList == null) {
                                activity.courseList = new ArrayList<>();
                            }
                            activity.courseList.clear();

                            for (KascExtra kascExtra : activity.getSaveDataList()) {
                                activity.courseList.add(kascExtra);
                            }


                            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_KNOWLEDGE, true);

                        }
                        break;

                    case ASSESSMENT_KNOWLEDGE:

                        // Knowledge is optional: with nothing saved, knowledgeList keeps its
                        // earlier contents and the flow still moves on to GENERAL.
                        if(activity.getSaveDataList().size()>0) {

                            if (activity.knowledgeList == null) {
                                activity.knowledgeList = new ArrayList<>();
                            }
                            activity.knowledgeList.clear();

                            for (KascExtra kascExtra : activity.getSaveDataList()) {
                                activity.knowledgeList.add(kascExtra);
                            }

                        }
                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_GENERAL, true);
                        break;

                    case ASSESSMENT_GENERAL:

                        // General is optional in the same way; it leads to the skill question step
                        // rather than to ASSESSMENT_SKILL.
                        if(activity.getSaveDataList().size()>0) {

                            if (activity.generalList == null) {
                                activity.generalList = new ArrayList<>();
                            }
                            activity.generalList.clear();

                            for (KascExtra kascExtra : activity.getSaveDataList()) {
                                activity.generalList.add(kascExtra);
                            }

                        }


                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SKILL_QUESTION, true);

                        break;

                    case ASSESSMENT_SKILL:

                        // Skill is optional; with an empty selection skillList is left as it was,
                        // and the flow goes to the certification question step.
                        if(activity.getSaveDataList().size()>0) {

                            if (activity.skillList == null) {
                                activity.skillList = new ArrayList<>();
                            }
                            activity.skillList.clear();

                            for (KascExtra kascExtra : activity.getSaveDataList()) {
                                activity.skillList.add(kascExtra);
                            }

                        }


                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CERTIFICATION_QUESTION, true);


                        break;
                    case ASSESSMENT_CERTIFICATION:

                        // Certification is optional; the COMPLETE button still leads on to the
                        // ability question step.
                        if(activity.getSaveDataList().size()>0) {

                            if (activity.certificationList == null) {
                                activity.certificationList = new ArrayList<>();
                            }
                            activity.certificationList.clear();

                            for (KascExtra kascExtra : activity.getSaveDataList()) {
                                activity.certificationList.add(kascExtra);
                            }

                        }

                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABILITY_QUESTION, true);

                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Redraws the list from the adapter's current rows without changing its data.
     */
    public void updateView() {

        adapter.notifyDataSetChanged();
    }


}
