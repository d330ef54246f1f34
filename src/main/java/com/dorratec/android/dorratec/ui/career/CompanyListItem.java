/*
 * Lists institutes inside a read-more card, one row each with the name, logo and a grid of
 * career-level labels. Companies use their company icon instead of the logo, get a card background
 * and open the company home screen by slug when tapped. Other institutes get a transparent
 * background and no click handler. Rows are added while expanded or until preview rows exist, and
 * isShowMore is true when the list is longer than preview.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;

public class CompanyListItem extends ReadMoreListItem {

    private List<InstituteExtra> instituteExtraList;
    private Context mContext;

    public CompanyListItem(Fragment fragment, List<InstituteExtra> map, int preview) {
        super(fragment, false, true);
        instituteExtraList = map;
        this.preview = preview;
        // The application context is kept for inflating rows and chips, so the fragment must be
        // attached at construction.
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        super.updateView(v, context);
        LinearLayout layoutReadMore = (LinearLayout) v.findViewById(R.id.layout_read_more);
        LinearLayout middleLayout = (LinearLayout) v.findViewById(R.id.middle);

        middleLayout.removeAllViews();
        isShowMore = instituteExtraList.size() > preview;

        for (final InstituteExtra institute : instituteExtraList) {
            // These labels fill the level grid, and the size of the list also decides whether the
            // grid is shown at all.
            List<String> list = institute.getCareerLevel();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_company, middleLayout, false);

            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(institute.getInstituteName());

            ImageView logo = (ImageView) view.findViewById(R.id.logo);
            String logoUrl = institute.getLogoUrl();
            // For companies the icon URL replaces the logo URL. When the chosen URL is empty, no
            // image is loaded and the ImageView keeps what the inflated layout gives it.
            if (institute.isCompany()) {
                logoUrl = institute.getCompanyIconUrl();
            }
            if (!TextUtils.isEmpty(logoUrl)) {
                Utils.loadImageBasedOnNetworkType(logoUrl, logo);
            }

            FixGridLayout levelLayout = (FixGridLayout) view.findViewById(R.id.layout_level);

            // Chips, background and click handling are set only on rows that will be added, and
            // the first row past the limit ends the loop. Example: preview 2 with 5 institutes,
            // collapsed, gives 2 rows and isShowMore true.
            if (isExpanded || middleLayout.getChildCount() < preview) {
                levelLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);

                for (String title : list) {
                    LayoutInflater inflaterChild = LayoutInflater.from(mContext);
                    View child = inflaterChild.inflate(R.layout.view_company_child, null);

                    TextView childName = (TextView) child.findViewById(R.id.text_title);
                    childName.setText(title);

                    levelLayout.addView(child);
                }

                if (institute.isCompany()) {
                    view.setBackgroundResource(R.drawable.view_card_background);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.dorratec.android.dorratec.ui.company.HomeActivity.startActivity(CompanyListItem.this.fragment.getActivity(), institute.getSlug());
                        }
                    });
                } else {
                    view.setBackgroundResource(R.drawable.transparent);
                }

                middleLayout.addView(view);
            } else {
                break;
            }
        }

        setReadMore(layoutReadMore, isShowMore, v, context, middleLayout);

        v.findViewById(R.id.list_top_line).setVisibility(View.GONE);
        v.findViewById(R.id.read_more_top_padding_line).setVisibility(View.GONE);
    }
}
