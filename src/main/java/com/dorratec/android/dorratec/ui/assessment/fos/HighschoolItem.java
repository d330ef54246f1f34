/*
 * A tappable list row that shows a school name followed by its city and runs the supplied action
 * when tapped. The base text colour is resolved once in the constructor. updateView styles the
 * city part with spans.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class HighschoolItem extends CardBottomItem {

    private String name;
    private String city;
    private Action0 action0;
    private int color;

    public HighschoolItem(Fragment fragment, String name, String city, int color, Action0 action0) {
        super(fragment, R.layout.view_highschool_item, LineType.BOTTOM);
        this.name = name;
        this.city = city;
        this.action0 = action0;
        // The color argument is a resource id; it is resolved here into the colour value used for
        // the name.
        this.color = fragment.getResources().getColor(color);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        // Name and city are joined by four spaces, and the city's span range is measured back from
        // the end. For example, name "North" and city "Lyon" give a 13-character string, with the
        // name bolded over 0..5 and the city styled over 9..13.
        String temp = name + "    " + city;
        // With no city, the joined text is trimmed and no spans are added, so the name is neither
        // bold nor re-coloured.
        SpannableString text = new SpannableString(TextUtils.isEmpty(city) ? temp.trim() : temp);
        if (!TextUtils.isEmpty(city)) {
            text.setSpan(new AbsoluteSizeSpan(12, true), temp.length() - city.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.NORMAL), temp.length() - city.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.level_3_color)), temp.length() - city.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView position = (TextView) view.findViewById(R.id.school_name);
        // The base colour applies to the name; the city's colour span overrides it within the city
        // range.
        position.setTextColor(color);
        position.setText(text);

        // The tap listener sits on the row's root view, so anywhere on the row triggers action0,
        // which must be non-null.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });
    }
}
