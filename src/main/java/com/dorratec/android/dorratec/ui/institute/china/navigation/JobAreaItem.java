/*
 * Shows a list row with a number, a title and, optionally, a percentage and note. When the row has
 * a key, tapping it opens one of two screens. Industry rows open the companies home screen;
 * institute rows open the institutes home screen filtered by location. For institute rows the
 * constructor resolves the key once into two string resource ids, state and country, and
 * updateView binds the text and installs the click listener.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Map;

public class JobAreaItem extends LayoutItem {

    private String title;
    private String note;
    private String number;
    private float value;
    private String key;
    /**
     * Both hold string resource ids; 0 means no filter and becomes null when the institutes screen
     * is started.
     */
    private Integer state = 0;
    private Integer country = 0;
    private Kind kind;

    /**
     * NONE rows are never clickable; INDUSTRY and INSTITUTE choose which screen a tap opens.
     */
    enum Kind {
        INDUSTRY,
        INSTITUTE,
        NONE
    }

    public JobAreaItem(Fragment fragment, String title, float value, String note, String number, String key, Kind type) {
        super(fragment, R.layout.view_institute_job_area);
        this.number = number;
        this.title = title;
        this.value = value;
        this.note = note;
        this.kind = type;
        this.key = key;
        // Resolution runs only for INSTITUTE rows with a non-empty key; all other rows keep both
        // ids at 0.
        if (type != Kind.INSTITUTE || TextUtils.isEmpty(key))
            return;
        for (Map.Entry<Integer, String> stringIntegerEntry : InstituteExtra.INSTITUTE_COUNTRY.entrySet()) {
            // This is a substring match: the first entry in the map's iteration order whose value
            // contains the key wins.
            if (stringIntegerEntry.getValue().contains(key)) {
                state = stringIntegerEntry.getKey();
                break;
            }
        }
        // "us" uses institute_us_univ_all_united_states, and "uk" and "ca" get no country. Any
        // other key needs an exact value match in INSTITUTE_STATE_COUNTRY_VALUE, otherwise it
        // stays 0.
        if (key.equals("us")) {
            country = R.string.institute_us_univ_all_united_states;
        } else if (key.equals("uk") || key.equals("ca")) {
            country = 0;
        } else {
            for (Map.Entry<Integer, String> stringIntegerEntry : InstituteExtra.INSTITUTE_STATE_COUNTRY_VALUE.entrySet()) {
                if (stringIntegerEntry.getValue().equals(key)) {
                    country = stringIntegerEntry.getKey();
                    break;
                }
            }
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        TextView num = (TextView) view.findViewById(R.id.number);
        num.setText(number);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        final TextView valueView = (TextView) view.findViewById(R.id.value);
        final TextView noteView = (TextView) view.findViewById(R.id.note);
        // The value and note appear together, and only for a positive value, which
        // Utils.getPercentNumberByFour formats.
        if (value > 0) {
            valueView.setText(Utils.getPercentNumberByFour(value));
            noteView.setText(note);
            valueView.setVisibility(View.VISIBLE);
            noteView.setVisibility(View.VISIBLE);
        } else {
            valueView.setVisibility(View.GONE);
            noteView.setVisibility(View.GONE);
        }

        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        // Rows with no target get a transparent background, and any listener already on the view
        // is removed.
        if (kind == Kind.NONE || TextUtils.isEmpty(key)) {
            root.setBackgroundResource(R.drawable.transparent);
            view.setOnClickListener(null);
        } else {
            root.setBackgroundResource(R.drawable.view_card_background);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(key))
                        return;
                    switch (kind) {
                        case INDUSTRY:
                            com.dorratec.android.dorratec.ui.companies.HomeActivity.startActivity(fragment.getActivity(), false, true, key, title);
                            break;
                        case INSTITUTE:
                            com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(fragment.getActivity(), true, null,
                                    state == 0 ? null : fragment.getString(state),
                                    country == 0 ? null : fragment.getString(country));
                            break;
                    }
                }
            });
        }
    }

}
