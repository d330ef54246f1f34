/*
 * Base for deck fragments that filter by reference book through a popup list.
 * showReferenceBookPopWindow opens the popup over backView, switches the spinner text, and lists
 * the map's keys. Choosing a key sets the title text, calls onSearch with it and remembers it in
 * compareValue, so choosing the same key again only closes the popup. disappearPopWindow restores
 * the spinner text and dismisses the popup.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class QAReferenceBookFragment extends DeckFragment {

    private PopupWindow popWindow;

    /**
     * Last chosen key; cleared on every view creation so the first choice after that always
     * triggers a search.
     */
    String compareValue;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        compareValue = null;
    }

    /**
     * Always resets the spinner text, and returns true only when it dismissed a popup that was
     * showing.
     */
    final boolean disappearPopWindow(final TextView textSpinner) {
        textSpinner.setText(R.string.source_book);
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            // Cleared so later calls return false until a new popup is shown.
            popWindow = null;
            return true;
        }
        return false;
    }

    public void showReferenceBookPopWindow(HashMap<String, LinkedHashMap<String, String>> dataMap,
                                             final Action1<String> onSearch, final TextView textSpinner,
                                             final TextView textTitle, View backView, final boolean isInstitute) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_window_qa, null);
        // The Action0 handed to Utils.showPopWindow runs disappearPopWindow, which resets the
        // spinner text and clears popWindow.
        popWindow = Utils.showPopWindow(
                popView,
                new Action0() {
                    @Override
                    public void call() {
                        disappearPopWindow(textSpinner);
                    }
                },
                backView,
                R.anim.anim_abc_fade_in
        );
        // Marks the spinner as open; disappearPopWindow switches it back.
        textSpinner.setText(R.string.source_book_up);
        ListView listView = (ListView) popView.findViewById(R.id.listView);
        final QAReferenceBookAdapter adapter = new QAReferenceBookAdapter(this, isInstitute);
        adapter.setDataList(dataMap);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with an empty string turns the adapter item into a String.
                final String value = "" + adapter.getItem(position);
                // Re-picking the current key closes the popup without calling onSearch again.
                if (compareValue != null && compareValue.equals(value)) {
                    disappearPopWindow(textSpinner);
                    return;
                }
                textTitle.setText(QAExtra.getReferenceBookTitle(value, isInstitute));
                onSearch.call(value);
                compareValue = value;
                disappearPopWindow(textSpinner);
            }
        });
    }

}
