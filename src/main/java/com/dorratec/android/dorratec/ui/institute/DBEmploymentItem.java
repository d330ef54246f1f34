/*
 * Writes a list of job names into numbered text views of a card, resolving each view id by name at
 * runtime from the app's package.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import java.util.List;

public class DBEmploymentItem extends CardTopItem {

    private List<String> jobs = null;

    public DBEmploymentItem(Fragment fragment,List<String> jobs) {
        super(fragment, 2130968819);
        this.jobs = jobs;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        for(int i=0; i< jobs.size(); i++){
            String pkgName = fragment.getActivity().getPackageName();
            String job = jobs.get(i);

            // views are looked up by name: best_job_1, best_job_2, ...
            String id = "best_job_" + (i+1);
            int resId = fragment.getResources().getIdentifier(id, "id", pkgName);
            // getIdentifier returns 0 for an unknown name, so extra jobs are dropped silently. For
            // example, with four jobs and no best_job_4 id, the fourth is skipped.
            if(resId > 0) {
               ((TextView) view.findViewById(resId)).setText(job);
            }
        }
    }
}
