/*
 * Writes a list of city names into numbered text views of a card, resolving each view id by name
 * at runtime from the app's package.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import java.util.List;

public class DBCityItem extends CardTopItem {

    private List<String> cities = null;

    public DBCityItem(Fragment fragment, List<String> cities) {
        super(fragment, 2130968817);
        this.cities = cities;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        for(int i=0; i< cities.size(); i++){
            String pkgName = fragment.getActivity().getPackageName();
            String city = cities.get(i);

            // views are looked up by name: job_location_1, job_location_2, ...
            String id = "job_location_" + (i+1);
            int resId = fragment.getResources().getIdentifier(id, "id", pkgName);
            // getIdentifier returns 0 when no id has that name, so list entries beyond the ids
            // that exist are skipped. For example, with three cities and no job_location_3 id,
            // only the first two are shown.
            if(resId > 0) {
                ((TextView) view.findViewById(resId)).setText(city);
            }
        }
    }
}
