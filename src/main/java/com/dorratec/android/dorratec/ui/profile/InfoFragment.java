/*
 * Builds the profile tab as a deck of card rows and keeps its counters current. Every resume or
 * refresh enqueues a FetchAccountJob, and each AccountEvent handled here rebuilds all rows from
 * the account it carries. The handler then starts a strict chain of requests. Checklists set the
 * opportunity and program counts; the action summary then updates the header and bookmark rows
 * using those counts; only after that does the unread message count drive the badge and the host
 * activity's profile icon. The counts and the last summary live in fields, so a rebuilt header
 * starts with the most recent values.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.MessageApi;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.api.models.UserActionSummary;
import com.dorratec.android.dorratec.events.AccountEvent;
import com.dorratec.android.dorratec.jobs.FetchAccountJob;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.ui.HomeBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.dorratec.android.dorratec.ui.message.MyMessageGroupActivity;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class InfoFragment extends DeckFragment {
    private ImageView background;

    private LinearLayout messageLayout;
    private LinearLayout messageNumLayout;
    private TextView messageNum;
    private RelativeLayout messageRoot;

    /**
     * Last summary received, kept so a header rebuilt by a later account event starts with these
     * counts instead of zeros; it is null until the first summary arrives, which InfoTitleItem
     * tolerates.
     */
    private UserActionSummary actionSummary;
    /**
     * Rows that the async callbacks update in place; they stay null until the first account event
     * builds them, and the callbacks test them for that.
     */
    private InfoTitleItem myInfoItem;
    private InfoImageItem bookmarkItem;
    private InfoImageItem instituteItem;

    /**
     * Checklist sizes; they stay 0 when a checklist or its list is null and keep their previous
     * value across deck rebuilds.
     */
    private int opportunityCount = 0;
    private int programCount = 0;

    public InfoFragment() {
        super(R.layout.fragment_profile);
    }

    public static InfoFragment createFragment() {
        return new InfoFragment();
    }

    /**
     * First step of the refresh chain: stores the checklist sizes, then calls loadMyActionNumber,
     * so the header update there sees the new counts. Example: 4 opportunities and 2 programs set
     * the counts to 4 and 2 before the summary request starts.
     */
    private void loadChecklists() {
        Observable<Checklist> observable = wrapObservable(
                new TaskApi().getChecklists()
        );

        unsubscribeWhenStopped(observable.subscribe(new Action1<Checklist>() {
            @Override
            public void call(Checklist checklist) {
                // Each list is checked on its own, so a missing program list leaves programCount
                // at its old value while the opportunity count still updates.
                if (checklist != null && checklist.opportunities != null) {
                    opportunityCount = checklist.opportunities.size();
                }
                if (checklist != null && checklist.programs != null) {
                    programCount = checklist.programs.size();
                }
                loadMyActionNumber();
            }
        }));
    }

    /**
     * Second step: caches the summary, totals the bookmark count, pushes both into the existing
     * rows, redraws, and only then asks for unread messages.
     */
    private void loadMyActionNumber() {
        Observable<UserActionSummary> observable = wrapObservable(
                new AccountApi().getActionSummary(null)
        );

        unsubscribeWhenStopped(observable.subscribe(new Action1<UserActionSummary>() {
            @Override
            public void call(UserActionSummary userActionSummary) {
                // Cached before the null check so a header built by a later event still receives
                // it.
                actionSummary = userActionSummary;

                // Before any account event has built the rows there is nothing to update;
                // returning here also skips loadNotification, so the badge is not refreshed on
                // this pass.
                if (myInfoItem == null || bookmarkItem == null) return;

                // The bookmark count is the sum of all liked and followed entries
                int bookmarkNum = 0;

                // Null fields count as zero; e.g. 2 liked responses, no liked threads, 3 followed
                // opportunities, 1 followed program and 0 tags give 6, shown as "6".
                if (actionSummary.likeResponse != null) {
                    bookmarkNum += actionSummary.likeResponse;
                }

                if (actionSummary.likeThread != null) {
                    bookmarkNum += actionSummary.likeThread;
                }

                if (actionSummary.numFollowedOpportunities != null) {
                    bookmarkNum += actionSummary.numFollowedOpportunities;
                }

                if (actionSummary.numFollowedPrograms != null) {
                    bookmarkNum += actionSummary.numFollowedPrograms;
                }

                if (actionSummary.numFollowedTags != null) {
                    bookmarkNum += actionSummary.numFollowedTags;
                }

                // Uses the counts loadChecklists just stored; notifyDataSetChanged is needed
                // because update only changes the items' fields, not their views.
                myInfoItem.update(actionSummary, programCount, opportunityCount);
                bookmarkItem.update(bookmarkNum + "");
                getAdapter().notifyDataSetChanged();

                loadNotification();
            }
        }));
    }

    /**
     * Final step of the chain: reflects the unread count in the message badge and in the host
     * activity's profile icon.
     */
    private void loadNotification() {
        Observable<Integer> observable = wrapObservable(
                new MessageApi().getMessageNumber()
        );

        unsubscribeWhenStopped(observable.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A built myInfoItem shows that an account event has run and the message bar was
                // set up; the host activity must be a HomeBaseActivity for the cast below.
                if (myInfoItem != null) {
                    // Example: 5 shows the badge with "5"; 0 or less hides the badge entirely.
                    if (integer > 0) {
                        messageNumLayout.setVisibility(View.VISIBLE);
                        messageNum.setText(integer + "");
                    } else {
                        messageNumLayout.setVisibility(View.GONE);
                    }

                    ((HomeBaseActivity) getActivity()).updateProfileIcon(integer > 0);
                }
            }
        }));
    }

    /**
     * Shows the message bar and routes its tap: trial accounts go to login, others to their
     * message groups.
     */
    private void setMessageView(final AccountExtra account) {
        messageLayout.setVisibility(View.VISIBLE);

        // On KitKat and later the bar's top margin is set to the status bar height; setMargins
        // replaces the margins, so repeated account events do not stack the offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageRoot.getLayoutParams();
            layoutParams.setMargins(0, Utils.getStatusBarHeight(getActivity()), 0, 0);
            messageRoot.setLayoutParams(layoutParams);
        }

        messageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (account.isTrial()) {
                    UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    Utils.sendTrackerByAction("me_message");
                    MyMessageGroupActivity.startActivity(getActivity());
                }
            }
        });
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        // load() is empty because onEventMainThread adds the rows directly instead of the adapter
        // fetching them.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the school picked in SchoolActivity, which the institute row starts with this
        // request code, and shows its name in that row; it applies whenever data comes back,
        // whatever the result code.
        if (requestCode == InfoActivity.UNIVERSITY_REQUEST_CODE && data != null) {
            String university = data.getStringExtra("university_name");
            if (instituteItem != null) {
                instituteItem.update(university);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the background and message bar and drops the background bitmap before the base class
     * tears down the view; isDragging is reset to undo the value set in onViewCreated.
     */
    @Override public void onDestroyView() {
        isDragging = false;
        background.setVisibility(View.GONE);
        background.setImageBitmap(null);
        messageLayout.setVisibility(View.GONE);
        super.onDestroyView();
    }

    /**
     * Rebuilds the whole deck from the event's account; events whose job has no state are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final AccountEvent event) {
        if (event.getJob().getState() == null) {
            return;
        }

        final AccountExtra account = event.getAccount();
        // Clearing first keeps repeated events from appending duplicate rows.
        getAdapter().clearItems();

        // The stored preference must be the exact name of a ChoiceEnum constant, since valueOf
        // throws for any other string; the choice selects the header background image.
        InterestActivity.ChoiceEnum choice = InterestActivity.ChoiceEnum.valueOf(Utils.getPreferencesValue("interest_choice"));
        switch (choice) {
            case ACADEMIC:
                Utils.loadImageByDrawable(R.drawable.my_academic, background);
                break;
            case OVERSEAS:
                Utils.loadImageByDrawable(R.drawable.my_overseas, background);
                break;
            case EXAMINATION:
                Utils.loadImageByDrawable(R.drawable.my_gaokao, background);
                break;
            case JOB:
                Utils.loadImageByDrawable(R.drawable.my_work, background);
                break;
            default:
                break;
        }

        background.setVisibility(View.VISIBLE);

        setMessageView(account);

        // The header starts with the cached summary and counts; loadChecklists at the end
        // refreshes them.
        myInfoItem = new InfoTitleItem(this, account, actionSummary, programCount, opportunityCount);
        getAdapter().addItem(myInfoItem);
        // The history row shows the current history list size as its value text.
        getAdapter().addItem(new InfoImageItem(this, R.drawable.ic_profile_browse, R.string.my_history, HistoryExtra.getListSize() + "", new Action0() {
            @Override
            public void call() {
                HistoryActivity.startAtivity(getActivity());
            }
        }, true));

        // Captured once: the row's tap chooses between the school picker and the institute page by
        // this name, not by a value later set through update in onActivityResult.
        final String instituteName = event.getAccount().getInstituteName();
        instituteItem = new InfoImageItem(this, R.drawable.ic_profile_institute, R.string.my_school, instituteName, new Action0() {
            @Override
            public void call() {
                if (event.getAccount().isTrial()) {
                    UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    Utils.sendTrackerByAction("me_myschool");
                    Utils.sendTrackerByEvent("my_myschool");
                    // With no institute the school picker opens for a result handled in
                    // onActivityResult; otherwise the institute home opens by slug and type.
                    if (TextUtils.isEmpty(instituteName)) {
                        SchoolActivity.startActivity(getActivity(), InfoActivity.UNIVERSITY_REQUEST_CODE);
                    } else {
                        String slug = event.getAccount().getInstituteSlug();
                        HomeActivity.startActivity(getActivity(), null, slug,
                                event.getAccount().getInstituteType());
                    }
                }
            }
        }, true);
        getAdapter().addItem(instituteItem);

        // The value starts null, so the count text stays hidden until loadMyActionNumber supplies
        // the total.
        bookmarkItem = new InfoImageItem(this, R.drawable.ic_profile_collection, R.string.my_bookmark, null, new Action0() {
            @Override
            public void call() {
                if (event.getAccount().isTrial()) {
                    UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    Utils.sendTrackerByAction("me_bookmark");
                    Utils.sendTrackerByEvent("my_bookmark");
                    ActionActivity.startActivity(getActivity(), null);
                }
            }
        }, true);
        getAdapter().addItem(bookmarkItem);

        // Opens the assessment home activity from another package, with the same login gate for
        // trial accounts.
        getAdapter().addItem(new InfoImageItem(this, R.drawable.ic_profile_assessment, R.string.my_assessment, null, new Action0() {
            @Override
            public void call() {
                if (event.getAccount().isTrial()) {
                    UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    com.dorratec.android.dorratec.ui.cepings.HomeActivity.startActivity(getActivity(), true);
                }
            }
        }, true));

        // The service row opens a web page and has no login gate.
        getAdapter().addItem(new InfoImageItem(this, R.drawable.ic_profile_service, R.string.my_a2_plus, null, new Action0() {
            @Override
            public void call() {
                Utils.sendTrackerByAction("me_ineedservice");
                Utils.sendTrackerByEvent("my_ineedservice");
                WebViewActivity.startActivity(getActivity(), "https://www.plus-service.example/plus-cn/?channel=android_set");
            }
        }, true));
        getAdapter().addItem(new InfoImageItem(this, R.drawable.ic_profile_setup, R.string.my_setting, null, new Action0() {
            @Override
            public void call() {
                SettingsActivity.startActivity(getActivity());
            }
        }, true));
        getAdapter().addItem(new InfoImageItem(this, R.drawable.ic_profile_feedback, R.string.action_feedback, null, new Action0() {
            @Override
            public void call() {
                FeedbackActivity.startActivity(getActivity(), null);
            }
        }, true));
        // The last row passes false so no divider is drawn under it.
        getAdapter().addItem(new InfoImageItem(this, R.drawable.ic_profile_dorratec, R.string.my_about, null, new Action0() {
            @Override
            public void call() {
                AboutActivity.startActivity(getActivity());
            }
        }, false));

        // Ends the refresh indicator once the rows exist, before the counts arrive.
        onRefreshComplete();

        // Starts the checklist, summary and notification chain.
        loadChecklists();
    }

    /**
     * Re-fetches the account through the application's job manager; the AccountEvent handler
     * rebuilds the rows, not this method.
     */
    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        DorraTecApplication app = DorraTecApplication.getInstance();
        app.getJobManager().addJob(new FetchAccountJob(this, null, null, null));
    }

    /**
     * Every resume enqueues a fresh account fetch, the same as a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        DorraTecApplication app = DorraTecApplication.getInstance();
        app.getJobManager().addJob(new FetchAccountJob(this, null, null, null));
    }

    /**
     * Binds the background and message views that the event handler and onDestroyView use; they
     * must be bound before any account event is handled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;

        background = (ImageView) view.findViewById(R.id.profile_background);
        messageLayout = (LinearLayout) view.findViewById(R.id.layout_message);
        messageNumLayout = (LinearLayout) view.findViewById(R.id.message_num_layout);
        messageRoot = (RelativeLayout) view.findViewById(R.id.root_message);
        messageNum = (TextView) view.findViewById(R.id.message_num);
        Utils.sendTrackerByEvent("my");
    }
}
