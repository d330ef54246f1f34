/*
 * Builds a card that shows up to five academic counts for one institute, plus a teacher line. The
 * constructor captures the institute data, an inflater and a fixed cell width. Each updateView
 * call clears the grid and inflates one cell per non-null count, in a fixed order: science
 * fellows, PhD, master, PhD sub, master sub. Every cell uses the same item layout and differs only
 * in its number, label, icon glyph, icon colour and note.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

public class AcademicItem extends IntervalCardItem {

    /**
     * Source of every count and of the teacher text; it is read afresh on each updateView call
     * rather than copied into fields.
     */
    private InstituteExtra institute;
    private LayoutInflater mLayoutInflater;
    /**
     * Pixel width given to every grid cell, fixed at construction to a third of the screen width;
     * for example, 1080 px gives 360 px, and integer division drops any remainder.
     */
    private int width;

    public AcademicItem(Fragment fragment, InstituteExtra institute) {
        super(fragment, R.layout.view_institute_academic);
        this.institute = institute;
        // Created once and reused for every cell in every bind.
        mLayoutInflater = LayoutInflater.from(fragment.getActivity().getApplicationContext());
        width = Utils.getScreenWidth(fragment.getActivity()) / 3;
    }

    @Override
    public void updateView(View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        FixGridLayout fix_grid = (FixGridLayout) convertView.findViewById(R.id.fix_grid);
        // The same convertView can be bound again, so old cells are removed first; without this,
        // each bind would append another set of cells.
        fix_grid.removeAllViews();

        View academic_item_1;
        View academic_item_2;
        View academic_item_3;
        View academic_item_4;
        View academic_item_5;
        // A null count hides its cell entirely, so the grid can hold anywhere from zero to five
        // cells.
        if (institute.getChinaScienceFellow() != null) {
            // Inflating with fix_grid as the parent but without attaching yields layout params
            // generated by fix_grid. The next line casts them to RelativeLayout.LayoutParams, so
            // any other params type there would throw ClassCastException.
            academic_item_1 = mLayoutInflater.inflate(R.layout.view_institute_academic_item, fix_grid, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) academic_item_1.getLayoutParams();
            lp.width = width;
            academic_item_1.setLayoutParams(lp);
            ((TextView) academic_item_1.findViewById(R.id.number)).setText(institute.getChinaScienceFellow());
            ((TextView) academic_item_1.findViewById(R.id.name)).setText(R.string.institute_academy);
            // The icon is a TextView whose glyph comes from a string resource, so it is tinted
            // with setTextColor.
            TextView img_uses = (TextView) academic_item_1.findViewById(R.id.img);
            img_uses.setText(R.string.fa_users);
            img_uses.setTextColor(fragment.getResources().getColor(R.color.institute_blue));
            ((TextView) academic_item_1.findViewById(R.id.note)).setText(R.string.institute_academy_note);
            fix_grid.addView(academic_item_1);
        }

        if (institute.getPHD() != null) {
            academic_item_2 = mLayoutInflater.inflate(R.layout.view_institute_academic_item, fix_grid, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) academic_item_2.getLayoutParams();
            lp.width = width;
            academic_item_2.setLayoutParams(lp);
            ((TextView) academic_item_2.findViewById(R.id.number)).setText(institute.getPHD());
            ((TextView) academic_item_2.findViewById(R.id.name)).setText(R.string.institute_phd);
            TextView img_bank_2 = (TextView) academic_item_2.findViewById(R.id.img);
            img_bank_2.setText(R.string.fa_bank);
            img_bank_2.setTextColor(fragment.getResources().getColor(R.color.institute_green));
            ((TextView) academic_item_2.findViewById(R.id.note)).setText("");
            fix_grid.addView(academic_item_2);
        }

        if (institute.getMaster() != null) {
            academic_item_3 = mLayoutInflater.inflate(R.layout.view_institute_academic_item, fix_grid, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) academic_item_3.getLayoutParams();
            lp.width = width;
            academic_item_3.setLayoutParams(lp);
            ((TextView) academic_item_3.findViewById(R.id.number)).setText(institute.getMaster());
            ((TextView) academic_item_3.findViewById(R.id.name)).setText(R.string.institute_master);
            TextView img_build_3 = (TextView) academic_item_3.findViewById(R.id.img);
            img_build_3.setText(R.string.fa_building_o);
            img_build_3.setTextColor(fragment.getResources().getColor(R.color.institute_orange));
            ((TextView) academic_item_3.findViewById(R.id.note)).setText("");
            fix_grid.addView(academic_item_3);
        }

        // The PhD sub cell reuses the PhD icon and green colour, and the master sub cell below
        // reuses the master icon and orange, so only the label tells each pair apart.
        if (institute.getPhdSub() != null) {
            academic_item_4 = mLayoutInflater.inflate(R.layout.view_institute_academic_item, fix_grid, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) academic_item_4.getLayoutParams();
            lp.width = width;
            academic_item_4.setLayoutParams(lp);
            ((TextView) academic_item_4.findViewById(R.id.number)).setText(institute.getPhdSub());
            ((TextView) academic_item_4.findViewById(R.id.name)).setText(R.string.institute_phd_sub);
            TextView img_bank_4 = (TextView) academic_item_4.findViewById(R.id.img);
            img_bank_4.setText(R.string.fa_bank);
            img_bank_4.setTextColor(fragment.getResources().getColor(R.color.institute_green));
            ((TextView) academic_item_4.findViewById(R.id.note)).setText("");
            fix_grid.addView(academic_item_4);
        }

        if (institute.getMasterSub() != null) {
            academic_item_5 = mLayoutInflater.inflate(R.layout.view_institute_academic_item, fix_grid, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) academic_item_5.getLayoutParams();
            lp.width = width;
            academic_item_5.setLayoutParams(lp);
            ((TextView) academic_item_5.findViewById(R.id.number)).setText(institute.getMasterSub());
            ((TextView) academic_item_5.findViewById(R.id.name)).setText(R.string.institute_master_sub);
            TextView img_build_5 = (TextView) academic_item_5.findViewById(R.id.img);
            img_build_5.setText(R.string.fa_building_o);
            img_build_5.setTextColor(fragment.getResources().getColor(R.color.institute_orange));
            ((TextView) academic_item_5.findViewById(R.id.note)).setText("");
            fix_grid.addView(academic_item_5);
        }

        ((TextView) convertView.findViewById(R.id.teacher)).setText(institute.getTeacher());
    }
}
