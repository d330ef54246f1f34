/*
 * Builds a fixed list of choice rows for one settings page, chosen by the SetItem ordinal in its
 * arguments. The language page gets one SettingsItem per language code with a locale. The
 * loading-image page gets one row per boolean choice. Rows are added once in onViewCreated and the
 * cursor is cleared, so load() has nothing to page.
 */
package com.dorratec.android.dorratec.ui.me;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

public class SettingsFragment extends DeckFragment {
	
	/**
	 * ImmutableMap keeps insertion order, so the language rows appear zh then en; both maps share
	 * these keys.
	 */
	public static final Map<String,Integer> LANGUAGE_RESOURCES = ImmutableMap.of("zh", 2131231799, "en", 2131231798);
	public static final Map<String,Locale> LANGUAGE_LOCALE = ImmutableMap.of("zh", Locale.SIMPLIFIED_CHINESE,"en", Locale.US);

	/**
	 * Keys are the loading-image setting; SettingsItem tells the rows apart by the string resource
	 * stored under true.
	 */
	public static final Map<Boolean,Integer> LOADING_IMAGE_RESOURCES = ImmutableMap.of(true, 2131232410,false, 2131232409);
	
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAdapter().clearItems();
       
        int setKey = getArguments().getInt(SettingsActivity.SET_KEY);
        // The stored ordinal indexes SetItem.values(), matching how SettingsActivity wrote it.
        SettingsActivity.SetItem item = SettingsActivity.SetItem.values()[setKey];
        if (item != null) {
        	switch (item) {
			case SET_LANGUAGE:
				if(getActivity() instanceof SettingsActivity){
		  			getActivity().setTitle(2131232407);
				}	
				// Counts rows so only the last gets isEnd: with two languages, i is 1 for zh and 2
				// for en, so en shows the divider.
				int i =0 ;
				for(String locale : LANGUAGE_RESOURCES.keySet()){
					i++;
					getAdapter().addItem(new SettingsItem(this, item,LANGUAGE_RESOURCES.get(locale),LANGUAGE_LOCALE.get(locale),i == LANGUAGE_RESOURCES.size()));
				}
				break;
			case SET_LOADING_IMAGE:
				if(getActivity() instanceof SettingsActivity){
		  			getActivity().setTitle(2131232411);
				}
				for(Boolean is :LOADING_IMAGE_RESOURCES.keySet()){
					// These rows have no locale and pass isEnd as false, so none shows the
					// divider.
					getAdapter().addItem(new SettingsItem(this, item,LOADING_IMAGE_RESOURCES.get(is),null,false));
				}
				break;
			
			default:
				break;
			}
            
        }
        // A null cursor and a refresh finish the list, since there are no more pages.
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }
  
    
    public static SettingsFragment createFragment(int setkey) {
    	SettingsFragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SettingsActivity.SET_KEY, setkey);
        fragment.setArguments(bundle);
        return fragment;
    }
}
