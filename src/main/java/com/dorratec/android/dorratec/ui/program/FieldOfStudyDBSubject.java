/*
 * Fills a subject card with a category label and a grid of tags, one tag for each string from
 * getLevel. The tag section is hidden when that array is null.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.opportunity.FixGridLayout;

public class FieldOfStudyDBSubject extends CardItem{
    private FieldOfStudyDetail fieldOfStudyDetail;

    public  FieldOfStudyDBSubject(Fragment fragment, FieldOfStudyDetail fieldOfStudyDetail){
        super(fragment, R.layout.card_fos_subject);
        this.fieldOfStudyDetail = fieldOfStudyDetail;

    }
    @Override
    public void updateView(View convertView, ItemContext context) {

        ((TextView) convertView.findViewById(2131624177)).setText(fieldOfStudyDetail.getCategoryStringResource());
        String[] subjectGroups = fieldOfStudyDetail.getLevel();
        FixGridLayout addSubjectLayout = (FixGridLayout) convertView.findViewById(R.id.fix_grid_layout_add_subject);
        // Clearing the grid before adding tags keeps rebinding from piling up duplicate tags.
        addSubjectLayout.removeAllViews();

        // A null array adds no tags and hides the section. An empty array also adds none, but
        // leaves the section visible and blank.
        if (subjectGroups != null) {
            for (String name : subjectGroups) {
                View addSubjectView = LayoutInflater.from(convertView.getContext())
                        .inflate(R.layout.list_item_tag, null);
                ((TextView) addSubjectView.findViewById(2131624051)).setText(name);
                addSubjectLayout.addView(addSubjectView);
            }
        }

        // The check is against null only, so an array of length zero still counts as present.
        convertView.findViewById(R.id.add_subject_view).setVisibility(subjectGroups != null ?
                View.VISIBLE : View.GONE);

    }
}
