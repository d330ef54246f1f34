/*
 * Shows one program or opportunity as a deck of list items built in memory. On view creation it
 * queues a job that loads checklists, and the first ChecklistsEvent that reaches onEventMainThread
 * starts the program fetch by id; later events only refresh the checklist state. The fetched
 * Program is laid out by updateProgramView for programs or by updateOpportunityView otherwise, and
 * both finish by matching the stored checklist event against the program id. Pull-to-refresh
 * resets the flags and queues a fetch job, so the next event loads the program again and the
 * tracker can fire once more.
 */
package com.dorratec.android.dorratec.ui.program;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.jobs.LoadChecklistsJob;
import com.dorratec.android.dorratec.api.models.Card;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.LocalizedString;
import com.dorratec.android.dorratec.models.CaseStudyExtra;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.CaseStudyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.home.HomeMoreInfo;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.me.FeedbackActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailMoreQuestionsItem;
import com.dorratec.android.dorratec.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

public class ProgramFragment extends DeckFragment {
    /**
     * Read from the "id" argument that createFragment puts in the bundle.
     */
    private String id;
    Program programItem;
    /**
     * Set after each delivered result so the tracker event fires once per load cycle; cleared on
     * view creation and on refresh.
     */
    boolean isSendTracker = false;

    /**
     * Latest checklists event, null until the first one arrives; items built during a load receive
     * whatever value it holds then.
     */
    private ChecklistsEvent checklistsEvent;
    /**
     * Created only in the opportunity layout, and only when a time or a city is present; isChecked
     * pushes the matched checklist into it.
     */
    private OpportunityInfo opportunityInfo;

    /**
     * False until the first checklists event after creation or refresh; decides whether an event
     * fetches the program or only re-matches the checklist.
     */
    private boolean isLoad = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments, so the fragment must be created through createFragment or a bundle
        // holding "id".
        id = getArguments().getString("id");
        isSendTracker = false;
        isLoad = false;
        // The program is not fetched here; the event this job posts triggers loadProgram.
        DorraTecApplication.getInstance().getJobManager().addJob(new LoadChecklistsJob(this));
    }

    public static ProgramFragment createFragment(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);

        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load does nothing, because loadProgram fills it with addItem calls.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
            }
        };
    }

    public Program getProgram() {
        return programItem;
    }

    private void loadProgram(String id) {
        if (id != null) {
            // A null id skips the fetch entirely; the subscription is dropped when the fragment
            // stops.
            unsubscribeWhenStopped(wrapObservable(ProgramApi.getProgramDetail(id)).subscribe(
                    new Action1<Program>() {
                        @Override
                        public void call(Program program) {
                            // Clearing happens before the null check, so a null result leaves the
                            // list empty.
                            getAdapter().clearItems();

                            if (program != null) {
                                String trackerStr;
                                programItem = program;
                                if (programItem.isProgram()) {
                                    trackerStr = "program_content";
                                    updateProgramView();
                                }
                                else {
                                    trackerStr = programItem.getTrackerStr();
                                    updateOpportunityView(programItem.isPosition());
                                }
                                // An empty tracker string sends nothing but still marks the
                                // tracker as sent for this cycle.
                                if (!isSendTracker) {
                                    if (!TextUtils.isEmpty(trackerStr)) {
                                        Utils.sendTrackerByEvent(trackerStr, false);
                                    }
                                }
                                isSendTracker = true;

                                // The deck container is shown only once content has been added.
                                getActivity().findViewById(R.id.deck_fragment).setVisibility(View.VISIBLE);
                                setRefreshComplete();
                                getAdapter().setCursor(null);
                                getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
            ));
        }
    }

    /**
     * Adds, in order: the main card, optional time/city info, majors and sponsor (non-positions
     * only), requirements, then two "more" links; ends by applying the checklist state.
     */
    final void updateOpportunityView(boolean isPosition) {
        FragmentActivity activity = getActivity();
        if (isPosition && activity instanceof ProgramActivity) {
            // For positions the activity title switches between intern and full-time, using the
            // type string compared against the intern label.
            boolean isIntern = Program.isIntern(getString(programItem.getType()), activity, R.string.type_job_intern);
            ((ProgramActivity) activity).setTitle(isIntern ? R.string.position_intern : R.string.position_full_time);
        }

        getAdapter().addItem(new OpportunityCard(this, programItem));

        // For positions the time is the first deadline's date; for other opportunities it is
        // always replaced by getOpportunityData, even when deadlines exist.
        String time = null;
        List<Program.Deadline> deadlines = programItem.getDeadlines();
        if (deadlines != null && deadlines.size() > 0) {
            time = deadlines.get(0).date;
        }
        if (!isPosition) {
            time = programItem.getOpportunityData();
        }

        // Positions never show a city, so their info row depends on the deadline alone.
        String city = null;
        if (!isPosition) {
            city = programItem.getAddress();
        }

        if (!TextUtils.isEmpty(time) || !TextUtils.isEmpty(city)) {
            opportunityInfo = new OpportunityInfo(this, programItem, time, city, checklistsEvent);
            getAdapter().addItem(opportunityInfo);
        }

        if (!isPosition) {
            List<FieldOfStudyApi.FieldOfStudyJson> majors = programItem.getMajors();
            if (majors != null) {
                List<FieldOfStudyExtra> majorList = new ArrayList<>();
                for (FieldOfStudyApi.FieldOfStudyJson major : majors) {
                    FieldOfStudy fieldOfStudy = new FieldOfStudy();
                    fieldOfStudy.key = major.id;
                    fieldOfStudy.name = new LocalizedString();
                    // The JSON gives one name, so it fills both the Chinese and English fields.
                    fieldOfStudy.name.cn = fieldOfStudy.name.en = major.name;
                    majorList.add(new FieldOfStudyExtra(fieldOfStudy));
                }
                getAdapter().addItem(
                        new HomeSectionTitleItem(this, getString(R.string.opportunities_majors), null, null));
                getAdapter().addItem(new OpportunityMatchedMajorItem(this, majorList,
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE));
            }
            getAdapter().addItem(
                    new HomeSectionTitleItem(this, getString(R.string.detail_sponsored_by), null, null));
            // The sponsor card reads the program as the GraphQL answers give it: the same document.
            getAdapter().addItem(new OpportunitySponsorItem(this, new ProgramExtra(JsonUtils.getGson().fromJson(
                    JsonUtils.getGson().toJsonTree(programItem.getJson()), com.dorratec.android.dorratec.api.models.Program.class))));
        }

        if (programItem.getRequirement() != null) {
            for (ProgramApi.GetProgramJson.Requirement item : programItem.getRequirement()) {
                // Each requirement card is told whether the opportunity has timed out.
                getAdapter().addItem(new OpportunityRequirementItem(this, item, programItem.isOpportunityTimeOut()));
            }
        }

        getAdapter().addItem(
                new HomeSectionTitleItem(this, getString(R.string.detail_general_information_title), null, null));

        // In non-Chinese locales the type is appended after a space, e.g. prefix "More" and kind
        // "Internships" give "More Internships"; Chinese uses the prefix alone.
        String title = getResources().getString(R.string.enhanced_search_type_title_prefix);

        // Final so the click action can capture it and open the opportunity list filtered by this
        // kind.
        final String kind = getString(programItem.getType());
        if (!Utils.isChineseLanguage()) {
            title = String.format(Locale.getDefault(), "%s %s", title, kind);
        }

        getAdapter().addItem(
                new HomeMoreInfo(this,
                        title,
                        new Action0() {
                            @Override
                            public void call() {
                                OpportunitiesActivity.startOpportunityActivity(getActivity(), kind, true);
                            }
                        }
                )
        );

        getAdapter().addItem(
                new HomeMoreInfo(this,
                        getString(R.string.detail_explore_button_title),
                        new Action0() {
                            @Override
                            public void call() {
                                // Passes null instead of a kind, unlike the link above.
                                OpportunitiesActivity.startOpportunityActivity(getActivity(), null, true);
                            }
                        }
                )
        );

        // Runs after the items are added so opportunityInfo already exists when the checklist is
        // set.
        isChecked(checklistsEvent);
    }

    /**
     * Sets the activity title, subtitle and feedback action, then adds the choose card,
     * requirements, related programs, related cases and the bottom item.
     */
    final void updateProgramView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProgramActivity) {
            ((ProgramActivity) activity).setTitle(programItem.getName());
            String instituteName = programItem.getOpportunityInstituteName();
            if (!TextUtils.isEmpty(instituteName)) {
                ((ProgramActivity) activity).setSubTitle(instituteName);
            }
            // Prefills feedback with the institute name, a full-width space, the program name and
            // a colon.
            final String feedbackText = instituteName + "　" + programItem.getName() + ":";
            ((ProgramActivity) activity).onFeedback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackActivity.startActivity(getActivity(), feedbackText);
                }
            });

            // The guide appears only when Utils.showGuide allows it for this key.
            if(Utils.showGuide("program_feedback_guide")){
                ((ProgramActivity) activity).showTextGuideView("program_feedback_guide", R.drawable.icon_mask_editor, 2131624346, 0);
            }
        }

        ChooseProgramItem chooseProgramItem = new ChooseProgramItem(this, programItem, checklistsEvent, false, false);
        getAdapter().addItem(chooseProgramItem);

        if (programItem.getRequirement() != null) {
            // Requirements are copied into a new list typed as Card for the requirement item.
            getAdapter().addItem(new ProgramRequirementItem(this, new ArrayList<Card>(programItem.getRequirement())));
        }

        if (programItem.getRelatedPrograms() != null && programItem.getRelatedPrograms().size() > 0) {
            getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.qa_detail_related_program), null, null));
            for (ProgramApi.ProgramJson item : programItem.getRelatedPrograms()) {
                // Each related program becomes a link item carrying its name and id.
                QADetailMoreQuestionsItem moreQuestionsItem = new QADetailMoreQuestionsItem(this, item.basic.name, item.id, QADetailMoreQuestionsItem.MoreType.PROGRAM);
                getAdapter().addItem(moreQuestionsItem);
            }
        }

        if (programItem.getRelatedCases() != null && programItem.getRelatedCases().size() > 0) {
            getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.qa_detail_related_cases), null, null));
            for (CaseStudyApi.CaseStudyData item : programItem.getRelatedCases()) {
                CaseStudyItem caseStudyItem = new CaseStudyItem(this, new CaseStudyExtra(item), false, false);
                getAdapter().addItem(caseStudyItem);
            }
        }

        // Called before the bottom item so the activity's checklist state is set as the list is
        // completed.
        isChecked(checklistsEvent);
        getAdapter().addItem(new ProgramBottomItem(this));
    }

    @Override
    public void onRefreshStarted() {
        // Resets both flags so the event from this job reloads the program and may send the
        // tracker again.
        isSendTracker = false;
        isLoad = false;
        DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(this));
    }

    /**
     * Picks the first checklist whose program id equals this program's id; with no match, null is
     * still passed on so the info row and activity show the unchecked state.
     */
    private void isChecked(ChecklistsEvent checklistsEvent) {
        if (checklistsEvent == null || checklistsEvent.getChecklists() == null) {
            // No event yet, or an event without checklists, leaves the current state untouched.
            return;
        }
        ChecklistExtra checklist = null;
        for (ChecklistExtra checklistItem : checklistsEvent.getChecklists()) {
            if (programItem != null && checklistItem.getProgram() != null && checklistItem.getProgram().getId().equals(programItem.getId())) {
                checklist = checklistItem;
                break;
            }
        }

        if (opportunityInfo != null) {
            opportunityInfo.setChecklist(checklist);
            getAdapter().notifyDataSetChanged();
        }

        ((ProgramActivity) getActivity()).setCheckListState(programItem, checklist);
    }


    /**
     * The first event after creation or refresh fetches the program, and any later one only
     * re-matches the checklist against the program already shown.
     */
    public void onEventMainThread(ChecklistsEvent checklistsEvent) {
        this.checklistsEvent = checklistsEvent;
        if (isLoad) {
            isChecked(this.checklistsEvent);
        } else {
            isLoad = true;
            loadProgram(id);
        }
    }
}
