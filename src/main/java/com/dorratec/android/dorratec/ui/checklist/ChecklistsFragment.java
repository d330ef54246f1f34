/*
 * Shows one category of checklists (opportunities, programs or custom), split into doing, done and
 * expired lists behind a three-segment bar. onUpdateChecklist takes a Checklist result, sorts its
 * entries into the three lists, updates the segment counts and redraws the last shown segment
 * through onChangedData. Tapping a segment also calls onChangedData, which rebuilds the adapter
 * only when the segment changes; for the doing segment it appends suggestions and an action button
 * from addOtherItem. Refresh, error retry and a newly created custom checklist all lead back to
 * the hosting ChecklistsActivity's loadData.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.checklist.ChecklistsActivity.ChecklistsTab;
import com.dorratec.android.dorratec.ui.checklist.ChecklistsActivity.TabIndex;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institutes.HomeActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;
import com.dorratec.android.dorratec.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class ChecklistsFragment extends DeckFragment {

    /**
     * Argument key under which createFragment stores the tab name; onViewCreated and
     * setUserVisibleHint read it back with ChecklistsTab.valueOf.
     */
    private static String CURRENT_TAB = "current_tab";
    /**
     * Which checklist category this page lists; it decides which part of the Checklist result is
     * read and how entries are filtered and judged expired.
     */
    private ChecklistsTab currentFragmentTab = ChecklistsTab.OPPORTUNITIES;
    /**
     * Segment currently drawn in the adapter. onChangedData does nothing when asked for this same
     * segment, so onUpdateChecklist sets it to null to force a redraw.
     */
    private TabIndex currentTab;
    private LinearLayout layout_bar;
    private LinearLayout doingLayout;
    private LinearLayout doneLayout;
    private LinearLayout expiredLayout;
    private TextView doingText;
    private TextView doneText;
    private TextView expiredText;
    /**
     * Both flags are derived from the tab in onViewCreated: isOpportunity picks the opportunity
     * layout and the date used for sorting, and isCustom picks ChecklistsCustomItem rows.
     */
    private boolean isOpportunity = false;
    private boolean isCustom = false;
    public InterestActivity.ChoiceEnum choiceEnum;
    /**
     * The three lists are refilled together on each onUpdateChecklist and are shown by reference,
     * so sorting the done list reorders this field itself.
     */
    private List<ChecklistExtra> doIngChecklists = new ArrayList<>();
    private List<ChecklistExtra> expiredChecklists = new ArrayList<>();
    private List<ChecklistExtra> doneChecklists = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment. Any message asks the activity
     * to reload, and the activity check drops the message once the fragment is detached.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                ((ChecklistsActivity) getActivity()).loadData();
            }
        }
    };

    /**
     * Puts the tab's enum name in the arguments bundle, so it survives fragment re-creation and is
     * read back by name.
     */
    public static ChecklistsFragment createFragment(ChecklistsTab tab) {
        ChecklistsFragment fragment = new ChecklistsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CURRENT_TAB, tab.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter's load() does nothing. onChangedData and onEventMainThread add items directly,
     * and fresh data is requested through the activity.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onEventMainThread(FailureEvent e) {
        // Only failures flagged as error items, and only while the fragment is resumed, replace
        // the list with a spacer and a retry row.
        if (e.isErrorItem() && this.isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new PlaceholderItem(this, getResources().getDimensionPixelSize(R.dimen.space_20)));

            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    // Retry resets the adapter with init() before asking the activity to load
                    // again.
                    getAdapter().init();
                    ((ChecklistsActivity) getActivity()).loadData();
                }
            }));

            onRefreshComplete();
        }
    }

    @Override
    public void onRefreshStarted() {
        // A refresh gesture is served by the activity's loadData rather than by this fragment's
        // adapter.
        super.onRefreshStarted();
        ((ChecklistsActivity) getActivity()).loadData();
    }

    @Override
    public void onUpdateChecklist(Checklist checklist) {
        super.onUpdateChecklist(checklist);
        // A null result or an unset category leaves the page unchanged.
        if (checklist != null && currentFragmentTab != null) {
            // The first result opens on the doing segment; later results keep whichever segment
            // the user had selected.
            if (currentTab == null) {
                currentTab = TabIndex.DOING;
            }

            // Keep the segment, then clear currentTab so that the onChangedData call at the end
            // redraws even though the segment has not changed.
            TabIndex tabIndex = currentTab;
            currentTab = null;
            expiredChecklists.clear();
            doIngChecklists.clear();
            doneChecklists.clear();
            List<Profile.Checklist> baseChecklists = new ArrayList<>();
            switch (currentFragmentTab) {
                case OPPORTUNITIES:
                    baseChecklists = checklist.opportunities;
                    break;
                case PROGRAMS:
                    baseChecklists = checklist.programs;
                    break;
                case CUSTOM:
                    baseChecklists = checklist.custom;
                    break;
            }

            for (Profile.Checklist baseChecklist : baseChecklists) {
                ChecklistExtra checklistExtra = new ChecklistExtra(baseChecklist);

                // Entries with an empty id are skipped and counted in no list.
                if (TextUtils.isEmpty(checklistExtra.getId())) {
                    continue;
                }

                boolean isExpired = false;
                int done = checklistExtra.getDoneTasksCount();
                int total = checklistExtra.getTotalTasksCount();
                boolean isDoing = done < total;
                switch (currentFragmentTab) {
                    case OPPORTUNITIES:
                        // Opportunities count as expired when the program is expired or has no
                        // date. Entries whose program reports isProgram() belong to the programs
                        // tab, so they are skipped here.
                        isExpired = checklistExtra.getProgram().isExpired() || TextUtils.isEmpty(checklistExtra.getProgram().getDate(this));
                        if (checklistExtra.getProgram().isProgram()) {
                            continue;
                        }
                        break;
                    case PROGRAMS:
                        // Programs count as expired when there is no deadline or the deadline has
                        // passed. Entries that are not programs are skipped here and appear on the
                        // opportunities tab instead.
                        isExpired = checklistExtra.getDeadline() == null || ProgramExtra.isProgramTimeOut(checklistExtra.getDeadline());
                        if (!checklistExtra.getProgram().isProgram()) {
                            continue;
                        }
                        break;
                    // Custom checklists never set isExpired, so on this tab the expired segment
                    // always shows zero.
                    case CUSTOM:
                        // a custom checklist without tasks stays in progress
                        if (total == 0 && total == done) {
                            isDoing = true;
                        }
                        break;
                }
                // Done takes precedence over expired. For example, 5 of 5 tasks goes to done
                // whatever the date, while 3 of 5 with a passed deadline goes to expired and 3 of
                // 5 otherwise goes to doing.
                if (!isDoing) {
                    doneChecklists.add(checklistExtra);
                } else if (isExpired) {
                    expiredChecklists.add(checklistExtra);
                } else {
                    doIngChecklists.add(checklistExtra);
                }
            }
            // Counts are written before redrawing, and the bar only becomes visible once a result
            // has arrived.
            doingText.setText(getResources().getString(R.string.checklists_doing, doIngChecklists.size()));
            doneText.setText(getResources().getString(R.string.checklists_done, doneChecklists.size()));
            expiredText.setText(getString(R.string.checklists_expired, expiredChecklists.size()));
            layout_bar.setVisibility(View.VISIBLE);
            onChangedData(tabIndex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored interest choice must be the exact name of a ChoiceEnum constant; it decides
        // the suggestions and spacing shown on the opportunities tab.
        choiceEnum = InterestActivity.ChoiceEnum.valueOf(Utils.getPreferencesValue("interest_choice"));
        // A missing tab argument falls back to OPPORTUNITIES.
        currentFragmentTab = ChecklistsTab.valueOf(getArguments().getString(CURRENT_TAB, ChecklistsTab.OPPORTUNITIES.toString()));

        switch (currentFragmentTab) {
            case OPPORTUNITIES:
                isCustom = false;
                isOpportunity = true;
                break;
            case PROGRAMS:
                isCustom = false;
                isOpportunity = false;
                break;
            case CUSTOM:
                isCustom = true;
                isOpportunity = false;
                break;
        }

        layout_bar = (LinearLayout) view.findViewById(R.id.layout_checklist_tab);
        doingLayout = (LinearLayout) view.findViewById(R.id.doing_bg);
        doneLayout = (LinearLayout) view.findViewById(R.id.done_bg);
        expiredLayout = (LinearLayout) view.findViewById(R.id.expired_bg);
        doingText = (TextView) view.findViewById(R.id.doing_num);
        doneText = (TextView) view.findViewById(R.id.done_num);
        expiredText = (TextView) view.findViewById(R.id.expired_num);

        // Each segment tap redraws only if that segment differs from the one already shown.
        doingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangedData(TabIndex.DOING);
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangedData(TabIndex.DONE);
            }
        });

        expiredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangedData(TabIndex.EXPIRED);
            }
        });

    }

    /**
     * Rebuilds the adapter for one segment: a top spacer of 3 * space_30, then either the rows or,
     * for an empty list, possibly a tall spacer, then the addOtherItem extras on the doing
     * segment. Asking for the segment already shown does nothing.
     */
    private void onChangedData(TabIndex tabIndex) {
        if (currentTab != tabIndex) {
            getAdapter().clearItems();
            setBgColor(tabIndex);
            currentTab = tabIndex;
            List<ChecklistExtra> checklists = new ArrayList<>();
            switch (tabIndex) {
                case DOING:
                    checklists = doIngChecklists;
                    break;
                case DONE:
                    checklists = doneChecklists;
                    // Only the done list is sorted, latest date first; the sort works in place on
                    // the doneChecklists field.
                    onDataCompare(checklists);
                    break;
                case EXPIRED:
                    checklists = expiredChecklists;
                    break;
            }

            getAdapter().addItem(new PlaceholderItem(this, 3 * getResources().getDimensionPixelSize(R.dimen.space_30)));
            if (checklists.size() == 0) {
                // Because && binds tighter than ||, the tall spacer of 5 * space_30 + space_20 is
                // added for an empty programs tab, or for an empty opportunities tab when the
                // choice is EXAMINATION.
                if (currentFragmentTab == ChecklistsTab.PROGRAMS || currentFragmentTab == ChecklistsTab.OPPORTUNITIES && choiceEnum == InterestActivity.ChoiceEnum.EXAMINATION) {
                    getAdapter().addItem(new PlaceholderItem(this, 5 * getResources().getDimensionPixelSize(R.dimen.space_30) + getResources().getDimensionPixelSize(R.dimen.space_20)));
                }
            } else {
                for (final ChecklistExtra checklistExtra : checklists) {
                    if (isCustom) {
                        getAdapter().addItem(new ChecklistsCustomItem(this, checklistExtra));
                    } else {
                        // Non-custom rows use the opportunity layout on the opportunities tab and
                        // the card layout on the programs tab.
                        getAdapter().addItem(new ChecklistsItem(this, checklistExtra, isOpportunity, isOpportunity ? R.layout.view_opportunities : R.layout.view_card_checklists_item));
                    }
                }
            }

            if (tabIndex == TabIndex.DOING) {
                // The number of doing rows tells addOtherItem whether the group title needs top
                // spacing.
                addOtherItem(checklists.size());
            }

            onRefreshComplete();
        }
    }

    /**
     * Appends the tab's extras below the doing rows: suggestion cards and a browse button for
     * opportunities, an add button for programs, and a create dialog for custom checklists.
     */
    private void addOtherItem(int startHeight) {
        switch (currentFragmentTab) {
            case OPPORTUNITIES:
                if (choiceEnum != InterestActivity.ChoiceEnum.EXAMINATION) {
                    // The title's top margin is space_30 when rows sit above it; startHeight 0 (an
                    // empty doing list) gives a margin of 0.
                    getAdapter().addItem(new GroupTitle(this, R.string.checklist_other_title, startHeight > 0 ? R.dimen.space_30 : 0, R.dimen.space_30));
                }

                // Only OVERSEAS, JOB and ACADEMIC add suggestion cards. EXAMINATION gets none, and
                // the check above also hides the title for it.
                switch (choiceEnum) {
                    case OVERSEAS:
                        addItemForList(ChecklistExtra.getOverseasAroundChecklist());
                        break;
                    case JOB:
                        addItemForList(ChecklistExtra.getJobAroundChecklist());
                        break;
                    case ACADEMIC:
                        addItemForList(ChecklistExtra.getAcademicAroundChecklist());
                        break;
                }

                getAdapter().addItem(new ChecklistsButtonItem(this, R.string.checklist_browse_all, new Action0() {
                    @Override
                    public void call() {
                        OpportunitiesActivity.startActivity(getActivity());
                    }
                }));

                break;
            case PROGRAMS:
                getAdapter().addItem(new ChecklistsButtonItem(this, R.string.checklist_add_programs, new Action0() {
                    @Override
                    public void call() {
                        HomeActivity.startActivity(getActivity(), false);
                    }
                }));
                break;
            case CUSTOM:
                getAdapter().addItem(new ChecklistsButtonItem(this, R.string.checklist_customize, new Action0() {
                    @Override
                    public void call() {
                        // Builds the dialog from dialog_add_checklist, using its own yes and no
                        // buttons instead of the builder's buttons.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.dialog_add_checklist, null);
                        final EditText input = (EditText) v.findViewById(R.id.input);
                        input.requestFocus();
                        builder.setView(v);
                        final AlertDialog dialog = builder.create();
                        v.findViewById(R.id.btn_yes).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        String value = input.getText().toString();
                                        // Empty input closes the dialog without sending a request;
                                        // whitespace-only text is not trimmed and is sent as it
                                        // is.
                                        if (!value.isEmpty()) {
                                            Utils.sendTrackerByAction("tolist_custom");
                                            // This ProgressDialog shadows the AlertDialog named
                                            // dialog, so the callbacks below dismiss the progress
                                            // dialog.
                                            final ProgressDialog dialog = ViewUtils.showWaitProgress(getActivity());
                                            new TaskApi().addChecklist(value, null).subscribe(new Action1<ChecklistExtra>() {
                                                @Override
                                                public void call(ChecklistExtra checklistExtra) {
                                                    // Success goes through the handler, so the reload
                                                    // runs on the handler's thread and is skipped if the
                                                    // fragment has lost its activity. Failure only
                                                    // closes the progress dialog.
                                                    handler.sendEmptyMessage(0);
                                                    dialog.dismiss();
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }
                        );

                        v.findViewById(R.id.btn_no).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }
                        );

                        dialog.show();
                        // These window changes come after show(): clearing FLAG_ALT_FOCUSABLE_IM
                        // lets the EditText receive the soft keyboard, and the input mode asks for
                        // the keyboard to be visible.
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }));
                break;
        }
    }

    /**
     * Turns each suggestion into a ChecklistsOtherItem; tapping it opens OpportunitiesActivity
     * with the suggestion's title and scenario text.
     */
    private void addItemForList(final LinkedList<ChecklistExtra.AroundChecklist> list) {
        for (final ChecklistExtra.AroundChecklist aroundChecklist : list) {
            getAdapter().addItem(new ChecklistsOtherItem(this, aroundChecklist.getDrawable(), aroundChecklist.getTitle(), aroundChecklist.getOverview(), new Action0() {
                @Override
                public void call() {
                    String title = getString(aroundChecklist.getTitle());
                    // The career talk suggestion opens under the lecture title instead of its own
                    // title.
                    if (title.equals(getString(R.string.checklist_career_talk_title))) {
                        title = getString(R.string.opportunity_lecture);
                    }
                    int overview = aroundChecklist.getScenario();
                    // A scenario of 0 means no string resource, so the placeholder string is
                    // passed instead.
                    if (overview == 0) {
                        overview = R.string.placeholder;
                    }
                    OpportunitiesActivity.startOpportunityActivity(getActivity(), title, getString(overview), true);
                }
            }));
        }
    }

    /**
     * Sorts in place so that later dates come first, because compare returns 1 when the first date
     * is earlier. Opportunities compare the program's comparison date and other tabs compare the
     * deadline; if either converted date is null, the pair counts as equal.
     */
    private void onDataCompare(List<ChecklistExtra> doneChecklists) {
        Collections.sort(doneChecklists, new Comparator<ChecklistExtra>() {
            @Override
            public int compare(ChecklistExtra checklist, ChecklistExtra latter) {
                Date checklistDate;
                Date latterChecklistDate;
                if (isOpportunity) {
                    checklistDate = Utils.stringToDate(checklist.getProgram().getCompareData());
                    latterChecklistDate = Utils.stringToDate(latter.getProgram().getCompareData());
                } else {
                    checklistDate = Utils.stringToDate(checklist.getDeadline());
                    latterChecklistDate = Utils.stringToDate(latter.getDeadline());
                }

                if (checklistDate != null && latterChecklistDate != null && checklistDate.before(latterChecklistDate)) {
                    return 1;
                } else if (checklistDate != null && latterChecklistDate != null && checklistDate.after(latterChecklistDate)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the tab is read again from the arguments and a
        // tracking event for that tab is sent.
        if (isVisibleToUser) {
            currentFragmentTab = ChecklistsTab.valueOf(getArguments().getString(CURRENT_TAB));
            switch (currentFragmentTab) {
                case OPPORTUNITIES:
                    Utils.sendTrackerByEvent("checklist_opportunity");
                    break;
                case PROGRAMS:
                    Utils.sendTrackerByEvent("checklist_program");
                    break;
                case CUSTOM:
                    Utils.sendTrackerByEvent("checklist_tutorial");
                    break;
            }
        }
    }

    /**
     * Styles the bar as a segmented control: the chosen segment gets its red drawable and white
     * text, and the other two get white drawables and red text.
     */
    private void setBgColor(TabIndex tabIndex) {
        switch (tabIndex) {
            case DOING:
                doingLayout.setBackgroundResource(R.drawable.checklist_left_red_bg);
                doingText.setTextColor(getResources().getColor(R.color.white));
                doneLayout.setBackgroundResource(R.drawable.checklist_center_white_bg);
                doneText.setTextColor(getResources().getColor(R.color.red));
                expiredLayout.setBackgroundResource(R.drawable.checklist_right_white_bg);
                expiredText.setTextColor(getResources().getColor(R.color.red));
                break;
            case DONE:
                doingLayout.setBackgroundResource(R.drawable.checklist_left_white_bg);
                doingText.setTextColor(getResources().getColor(R.color.red));
                doneLayout.setBackgroundResource(R.drawable.checklist_center_red_bg);
                doneText.setTextColor(getResources().getColor(R.color.white));
                expiredLayout.setBackgroundResource(R.drawable.checklist_right_white_bg);
                expiredText.setTextColor(getResources().getColor(R.color.red));
                break;
            case EXPIRED:
                doingLayout.setBackgroundResource(R.drawable.checklist_left_white_bg);
                doingText.setTextColor(getResources().getColor(R.color.red));
                doneLayout.setBackgroundResource(R.drawable.checklist_center_white_bg);
                doneText.setTextColor(getResources().getColor(R.color.red));
                expiredLayout.setBackgroundResource(R.drawable.checklist_right_red_bg);
                expiredText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }
}
