/*
 * Lists the selectable languages as settings rows. The two maps share their keys, one language
 * code per entry, so each row takes its label from one map and its locale from the other.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.me.SettingsActivity;
import com.dorratec.android.dorratec.ui.me.SettingsItem;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

public class LanguageFragment extends DeckFragment {
    /**
     * ImmutableMap keeps insertion order, so rows appear as zh, then en; any key added here needs
     * a matching LANGUAGE_LOCALE entry, or its row gets a null locale.
     */
    public static final Map<String, Integer> LANGUAGE_RESOURCES = ImmutableMap.of(
        "zh", R.string.language_zh,
        "en", R.string.language_en
    );
    public static final Map<String, Locale> LANGUAGE_LOCALE = ImmutableMap.of(
        "zh", Locale.SIMPLIFIED_CHINESE,
        "en", Locale.US
    );

    public static LanguageFragment createFragment() {
        return new LanguageFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        return new DeckAdapter(this.getActivity().getApplicationContext()) {
            @Override
            public void load() {}
        };
    }

    @Override
    public void onDestroyView() {
        // Resets isDragging to undo the value set in onViewCreated.
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        isDragging = true;
        // Clearing before adding keeps a recreated view from duplicating rows; a white spacer item
        // leads the list.
        getAdapter().clearItems();
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_15, R.color.white));
        int counter = 0;
        for (String language : LANGUAGE_RESOURCES.keySet()) {
            // With two languages, counter reaches 2 on "en", so only that row is flagged as last.
            counter += 1;
            // The last language item is marked so it can be drawn without a divider
            getAdapter().addItem(new SettingsItem(
                this, SettingsActivity.SetItem.SET_LANGUAGE, LANGUAGE_RESOURCES.get(language),
                LANGUAGE_LOCALE.get(language), counter == LANGUAGE_RESOURCES.size()
            ));
        }
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }
}
