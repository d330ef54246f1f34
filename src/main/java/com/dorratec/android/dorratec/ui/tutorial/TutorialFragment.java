/*
 * Fragment inside TutorialActivity that fetches one tutorial by id and lays it out as a deck of
 * cards. Its adapter loads nothing on its own. The activity's onResume calls loadTutorial with the
 * matched checklist, and loadTutorial clears and rebuilds the deck: top spacer, summary card,
 * numbered step cards, tips, a checklist card, an optional "more" card and a bottom spacer. For
 * trial-login users the deck stops after the second step. After building, it calls back into the
 * activity's setCheckListState, and it keeps the loaded tutorial for the activity's share menu.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TutorialApi;
import com.dorratec.android.dorratec.api.models.Tutorial;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.TutorialExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import javax.annotation.Nullable;

import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class TutorialFragment extends DeckFragment {
    BehaviorSubject<TutorialExtra> tutorial = BehaviorSubject.create();
    /**
     * Set on each successful load and read by the activity through getTutorialItem.
     */
    private TutorialExtra tutorialItem;
    private final static String ARG_ID = "id";
    private final static String ARG_FROM_LIST = "from_list";
    /**
     * Read from the arguments in onViewCreated; false appends the "more" card.
     */
    private boolean isFromList = true;

    /**
     * Stores both values in the arguments bundle rather than in fields.
     */
    public static TutorialFragment createFragment(String tutorialId, boolean isFromList) {
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(tutorialId, isFromList);
        return fragment;
    }

    /**
     * Expects arguments set through createFragment or setArguments.
     */
    private String getTutorialId() {
        final Bundle bundle = getArguments();
        return bundle.getString(ARG_ID);
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        // load does nothing, so the deck is filled only by loadTutorial.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    public TutorialExtra getTutorialItem() {
        return tutorialItem;
    }

    public void loadTutorial(final ChecklistExtra checklistItem, int intervalSecond) {
        TutorialApi tutorialApi = new TutorialApi();
        // The tutorial id from the arguments and intervalSecond go to the request, and the
        // subscription ends when the fragment stops. A null result leaves the deck unchanged.
        unsubscribeWhenStopped(wrapObservable(tutorialApi.getTutorial(getTutorialId(), intervalSecond)).subscribe(new Action1<TutorialExtra>() {
            @Override
            public void call(TutorialExtra item) {
                if (item != null) {
                    getActivity().findViewById(R.id.layout_checklist_group).setVisibility(View.VISIBLE);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof TutorialActivity) {
                        ((TutorialActivity) activity).setTitle(item.getTitle());
                    }
                    // Cleared first because loadTutorial runs on every resume and would otherwise
                    // stack cards.
                    getAdapter().clearItems();
                    // Spacer the height of the title bar, so the first card starts below it.
                    getAdapter().addItem(new PlaceholderItem(TutorialFragment.this,
                            R.dimen.title_view_height, 0));
                    tutorialItem = item;
                    getAdapter().addItem(new TutorialCard(TutorialFragment.this, item));
                    if (item.getSteps() != null) {
                        int index = 0;
                        for (Tutorial.Steps step : item.getSteps()) {
                            // index counts from 1 and becomes the step label, so the third step is
                            // labelled "3".
                            ++index;
                            getAdapter().addItem(new TutorialStepCard(TutorialFragment.this, step.title,
                                    step.content, Integer.toString(index), step.imageURL, index == 2 ? Utils.isTrialLoggedIn() : false));
                            // For trial logins the deck ends after step 2: checklist state is set,
                            // the refresh finishes, and the tips, checklist card, "more" card,
                            // bottom spacer and animation are all skipped. A five-step tutorial
                            // shows only steps 1 and 2.
                            if (index == 2 && Utils.isTrialLoggedIn()) {
                                if (getActivity() instanceof TutorialActivity) {
                                    ((TutorialActivity) getActivity()).setCheckListState(item.getId(), checklistItem);
                                }
                                onRefreshComplete();
                                return;
                            }
                        }
                    }
                    if (item.getTips() != null) {
                        // Tips and checklist cards use "T" and "C" as labels in place of a step
                        // number.
                        getAdapter().addItem(new TutorialStepCard(TutorialFragment.this, getActivity().getApplicationContext().getString(R.string.tutorial_tips),
                                item.getTips().content, "T", item.getTips().imageURL));
                    }
                    // The checklist group shows whenever the checklist list is non-null, even if
                    // empty, while the card below is added only when it has entries.
                    getActivity().findViewById(R.id.layout_checklist_group).setVisibility(item.getChecklist() != null ? View.VISIBLE : View.GONE);
                    if (item.getChecklist() != null && item.getChecklist().size() > 0) {
                        // Checklist titles become one HTML list: titles "A" and "B" give
                        // "<ul><li>A</li><li>B</li></ul>", shown with no image.
                        getAdapter().addItem(new TutorialStepCard(TutorialFragment.this, getString(R.string.text_task_checklist), "<ul>" + Joiner.on("").join(Iterables.transform(item.getChecklist(), new Function<Tutorial.Checklist, String>() {
                            @Override
                            public
                            @Nullable
                            String apply(@Nullable Tutorial.Checklist itemData) {
                                return "<li>" + itemData.title + "</li>";
                            }
                        })) + "</ul>", "C", null));
                    }
                    if (!isFromList) {
                        getAdapter().addItem(new TutorialMoreItem(TutorialFragment.this));
                    }
                    // Reported after the cards are built, and on every non-trial load.
                    if (getActivity() instanceof TutorialActivity) {
                        ((TutorialActivity) getActivity()).setCheckListState(item.getId(), checklistItem);
                    }
                    getAdapter().addItem(new PlaceholderItem(TutorialFragment.this,
                            R.dimen.space_40, 0));
                    onRefreshComplete();
                    // Animates the root layout, title bar and checklist group in the activity.
                    setViewAnimation(getActivity(), new int[]{R.id.rlayout_root, R.id.title_bg, R.id.layout_checklist_group});
                }
            }
        }));

    }

    @Override
    public void onDestroyView() {
        // isDragging is true while the view exists and false once it is destroyed.
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        // Until the view is created, isFromList keeps its default of true.
        isFromList = getArguments().getBoolean(ARG_FROM_LIST);
    }

    /**
     * Replaces any earlier arguments with a new bundle holding both values.
     */
    public void setArguments(String id, boolean isFromList) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        bundle.putBoolean(ARG_FROM_LIST, isFromList);
        setArguments(bundle);
    }
}
