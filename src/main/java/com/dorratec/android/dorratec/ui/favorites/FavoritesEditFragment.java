/*
 * Builds a deck of cards for choosing favorite features. One MyFavoritesItem shows the chosen
 * keys, and FavoritesItem cards show the recent, daily campus, career, study abroad, NCEE and
 * research groups, followed by a spacer. Every card is given the same editList object, so an add
 * or remove in any card changes the list the activity later saves. Toggling edit mode sets the
 * flag on each card and redraws the adapter.
 */
package com.dorratec.android.dorratec.ui.favorites;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.HomeFeatureExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.ArrayList;
import java.util.List;

public class FavoritesEditFragment extends DeckFragment{

    /**
     * Shared by reference with every card, so it must be changed in place and never reassigned.
     */
    private List<String> editList = new ArrayList<String>();
    /**
     * Starts empty and is filled in place by recentItem.setList when the fragment resumes.
     */
    private List<String> recentList = new ArrayList<String>();
    private MyFavoritesItem meItem;
    private FavoritesItem recentItem;
    private FavoritesItem dailyItem;
    private FavoritesItem careerItem;
    private FavoritesItem studyItem;
    private FavoritesItem nceeItem;
    private FavoritesItem researchItem;

    private boolean isEdit;

    public static FavoritesEditFragment createFragment() {
        FavoritesEditFragment fragment = new FavoritesEditFragment();
        return fragment;
    }

    /**
     * Works only when the fragment is hosted by FavoritesEditActivity, because of the cast. If
     * nothing is stored the current contents are kept; initially the list is empty. The list is
     * cleared and refilled rather than replaced, so the cards keep seeing the same object.
     */
    public void addEditList() {
        List<String> list = HomeFeatureExtra.getFavoritesEditList(((FavoritesEditActivity)getActivity()).getInterestChoice());
        if(list!=null){
            editList.clear();
            editList.addAll(list);
        }
    }

    @Override
    public void onDestroy() {
        isDragging = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // recentItem is created in onViewCreated, which runs before onResume, so it is set by the
        // time this refresh runs.
        List<String> temp = HomeFeatureExtra.getFavoritesRecentList(getActivity());
        if(temp!=null){
            recentItem.setList(temp);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        Utils.sendTrackerByEvent("all_topics");
        HomeFeatureExtra extra = new HomeFeatureExtra();

        // Must run before the cards are built, so MyFavoritesItem first draws with the saved
        // favorites.
        addEditList();

        meItem = new MyFavoritesItem(this, R.string.topic_my_favorites, editList);
        getAdapter().addItem(meItem);

        recentItem = new FavoritesItem(this, R.string.topic_recent, recentList, editList);
        getAdapter().addItem(recentItem);

        dailyItem = new FavoritesItem(this, R.string.topic_daily_campus, extra.getDailyCampus(), editList);
        getAdapter().addItem(dailyItem);

        careerItem = new FavoritesItem(this, R.string.topic_career, extra.getCareer(), editList);
        getAdapter().addItem(careerItem);

        studyItem = new FavoritesItem(this, R.string.topic_study_abroad, extra.getStudyAbroad(), editList);
        getAdapter().addItem(studyItem);

        nceeItem = new FavoritesItem(this, R.string.topic_ncee, extra.getNCEE(), editList);
        getAdapter().addItem(nceeItem);

        researchItem = new FavoritesItem(this, R.string.topic_research, extra.getResearch(), editList);
        getAdapter().addItem(researchItem);

        PlaceholderItem placeholderItem = new PlaceholderItem(this, R.dimen.space_20, R.color.white);
        getAdapter().addItem(placeholderItem);

        // The adapter's load does nothing, so the deck's contents are only the items added above.
        onRefreshComplete();
    }


    /**
     * Each card reads its flag only when it redraws, so the adapter is notified after all seven
     * flags are set.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;

        Utils.sendTrackerByEvent(isEdit ? "topic_customize":"all_topics");

        meItem.setEdit(isEdit);
        recentItem.setEdit(isEdit);
        dailyItem.setEdit(isEdit);
        careerItem.setEdit(isEdit);
        nceeItem.setEdit(isEdit);
        studyItem.setEdit(isEdit);
        researchItem.setEdit(isEdit);

        getAdapter().notifyDataSetChanged();
    }

    public boolean getEdit(){
        return isEdit;
    }

    public List<String> getEditList(){
      return editList;
    }



    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Leaves load empty because every item is added by hand in onViewCreated.
        DeckAdapter deckAdapter = new DeckAdapter(getActivity().getApplicationContext()) {

            @Override
            public void load() {

            }
        };

        return deckAdapter;
    }

}
