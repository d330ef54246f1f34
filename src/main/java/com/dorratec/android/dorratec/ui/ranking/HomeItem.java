/*
 * Binds one ranked institute to a ranking-list card row showing its rank, name, logo, description
 * and one sort-dependent figure with unit and label. The constructor fixes the institute, rank and
 * sort mode, and may add a custom display name and a ratio. `updateView` reads these fields each
 * time it fills a view. A null institute yields a placeholder row that shows only the custom name
 * and any ratio. Otherwise the row also gets a click handler that opens an institute page chosen
 * by the sort mode.
 */
package com.dorratec.android.dorratec.ui.ranking;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

/**
 * Card row whose fields stay fixed after construction; `updateView` may run on any row view and
 * rewrites its rank, texts and click listener from these fields.
 */
public class HomeItem extends CardBottomItem {

    /**
     * May be null, which makes `updateView` draw the placeholder row instead of the institute's
     * details.
     */
    InstituteExtra institute;
    /**
     * Chooses both the figure shown on the right of the row and the page a tap opens.
     */
    HomeActivity.SortIndex sortIndex;
    /**
     * Shown exactly as given, with no offset, so callers pass the 1-based rank they want
     * displayed.
     */
    private int index;
    /**
     * A fraction; `updateView` multiplies it by 100 for display and hides it unless it is above
     * zero. It stays 0 when the first constructor is used, so ratio-based figures show blank then.
     */
    private float ratio;
    /**
     * Overrides the institute's own name whenever it is non-empty.
     */
    private String custom;

    /**
     * Leaves `ratio` at 0 and `custom` null, so the row shows the institute's own name.
     */
    public HomeItem(Fragment fragment, InstituteExtra institute, int index, HomeActivity.SortIndex sortIndex) {
        super(fragment, R.layout.view_ranking_item);
        this.institute = institute;
        this.index = index;
        this.sortIndex = sortIndex;
    }

    /**
     * Used when a custom label or a ratio figure is needed; with a null institute only `custom`
     * and `ratio` reach the screen.
     */
    public HomeItem(Fragment fragment, InstituteExtra institute, String custom, float ratio, int index, HomeActivity.SortIndex sortIndex) {
        super(fragment, R.layout.view_ranking_item);
        this.institute = institute;
        this.index = index;
        this.sortIndex = sortIndex;
        this.ratio = ratio;
        this.custom = custom;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ViewGroup top = (ViewGroup) view.findViewById(R.id.top);

        TextView rank = (TextView) top.findViewById(R.id.rank);
        rank.setText(String.valueOf(index));

        TextView name = (TextView) top.findViewById(R.id.name);
        ImageView logo = (ImageView) top.findViewById(R.id.logo);
        TextView englishName = (TextView) top.findViewById(R.id.english_name);


        TextView description = (TextView) top.findViewById(R.id.description);

        // Set before the null-institute branch so that placeholder rows can still show a label.
        if (!TextUtils.isEmpty(custom)) {
            name.setText(custom);
        }

        // Placeholder row: only acceptance-rate and overseas modes get a label, but any ratio
        // above zero still shows its value and "%". A ratio of 0.253 is passed to
        // `Utils.numberFormat` as 25.3.
        if (institute == null) {
            TextView v1 = (TextView) view.findViewById(R.id.sort_value);
            v1.setText(ratio > 0 ? Utils.numberFormat(ratio * 100) : "");

            TextView v2 = (TextView) view.findViewById(R.id.sort_unit);
            v2.setText(ratio > 0 ? "%" : "");

            String sortType = "";
            switch (sortIndex) {
                case SORT_BY_ACCEPTANCE_RATE:
                    sortType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_institute);
                    break;
                case SORT_BY_OVERSEAS:
                    sortType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_overseas);
                    break;
            }
            TextView v3 = (TextView) view.findViewById(R.id.sort_type);
            v3.setText(ratio > 0 ? sortType : "");

            // Clears any listener on this view so a tap does nothing on a placeholder row.
            top.setOnClickListener(null);

            // Resets the logo and blanks the texts so the view does not keep an earlier
            // institute's details.
            Utils.loadImageByDrawable(R.drawable.institute_default, logo);
            englishName.setText("");

            description.setText("");

            return;
        }


        // Only when no custom name was given, so a custom name is never overwritten here.
        if (TextUtils.isEmpty(custom)) {
            name.setText(institute.getInstituteName());
        }

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sectioned institute page on the tab matching the ranked figure: info
                // for ratio and count modes, graduation for salary, academic for discipline and
                // master modes. Every other mode opens the general institute page by slug.
                switch (sortIndex) {
                    case SORT_BY_ACCEPTANCE_RATE:
                    case SORT_BY_WOMEN_PERCENTAGE:
                    case SORT_BY_MAN_PERCENTAGE:
                    case SORT_BY_NUM_UNDERGRAD:
                        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug(), com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.INFO);
                        break;
                    case SORT_BY_FIVE_YEAR_SALARY:
                        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug(), com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.GRADUATION);
                        break;
                    case SORT_BY_NATIONAL_KEY_DISCIPLINES:
                    case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES:
                    case SORT_BY_NUM_MASTER_PROGRAMS:
                        com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug(), com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.ACADEMIC);
                        break;
                    default:
                        com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug());
                        break;

                }
            }
        });

        // An empty logo URL falls back to the bundled default image instead of loading over the
        // network.
        if (TextUtils.isEmpty(institute.getFullLogoUrl())) {
            Utils.loadImageByDrawable(R.drawable.institute_default, logo);
        } else {
            Utils.loadImageBasedOnNetworkType(institute.getFullLogoUrl(), logo);
        }

        // The English name is a second line shown only when the app language is Chinese.
        if (Utils.isChineseLanguage()) {
            englishName.setVisibility(View.VISIBLE);
            englishName.setText(institute.getName());
        } else {
            englishName.setVisibility(View.GONE);
        }

        description.setText(institute.getDescription(fragment.getActivity()));

        // Start empty so that modes without a case, and ratio modes whose ratio is not above zero,
        // show blank fields.
        String sortValue = "";
        String sortUnit = "";
        String sortType = "";
        switch (sortIndex) {
            case SORT_BY_ACCEPTANCE_RATE:
                if (this.ratio > 0) {
                    sortValue = Utils.numberFormat(ratio * 100);
                    sortUnit = "%";
                    sortType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_institute);
                }
                break;
            case SORT_BY_OVERSEAS:
                if (this.ratio > 0) {
                    sortValue = Utils.numberFormat(ratio * 100);
                    sortUnit = "%";
                    sortType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_overseas);
                }
                break;
            case SORT_BY_FIVE_YEAR_SALARY:
                sortValue = institute.getFiveYearSalary();
                sortUnit = fragment.getString(R.string.yuan);
                sortType = fragment.getString(R.string.salary);
                break;
            case SORT_BY_NATIONAL_KEY_DISCIPLINES:
                List<String> disciplines = institute.getNationalKeyDisciplines();
                // A null list counts as "0" rather than failing on `size()`.
                sortValue = disciplines != null ? String.valueOf(disciplines.size()) : "0";
                sortUnit = fragment.getString(R.string.individual);
                sortType = fragment.getString(R.string.number);
                break;
            case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES:
                disciplines = institute.getNationalKeyCultivatedDisciplines();
                sortValue = disciplines != null ? String.valueOf(disciplines.size()) : "0";
                sortUnit = fragment.getString(R.string.individual);
                sortType = fragment.getString(R.string.number);
                break;
            case SORT_BY_NUM_MASTER_PROGRAMS:
                sortValue = institute.getMaster();
                sortUnit = fragment.getString(R.string.person);
                sortType = fragment.getString(R.string.master_points);
                break;
            // Keeps only the number from `Utils.getPercentNumber`: a result of "45%" becomes "45",
            // and any result without a trailing "%" shows "0". The unit label adds the "%" back.
            case SORT_BY_WOMEN_PERCENTAGE:
                String perventage = Utils.getPercentNumber(institute.getStudentWomenPercentage());
                if (perventage.endsWith("%")) {
                    sortValue = perventage.substring(0, perventage.length() - 1);
                } else {
                    sortValue = "0";
                }

                sortUnit = "%";
                sortType = fragment.getString(R.string.girl_proportion);
                break;
            case SORT_BY_MAN_PERCENTAGE:
                // The male share is taken as 1 minus the female share, so a female share of 0.45
                // is shown as 0.55 formatted.
                perventage = Utils.getPercentNumber(1 - institute.getStudentWomenPercentage());
                sortType = fragment.getString(R.string.boy_proportion);
                if (perventage.endsWith("%")) {
                    sortValue = perventage.substring(0, perventage.length() - 1);
                } else {
                    sortValue = "0";
                }
                sortUnit = "%";

                break;
            case SORT_BY_NUM_UNDERGRAD:
                sortValue = String.valueOf(institute.getUndergrad());
                sortUnit = fragment.getString(R.string.individual);
                sortType = fragment.getString(R.string.undergraduates);
                break;
        }

        // A getter that returns null, such as for salary or master count, leaves that field with
        // whatever text it already held.
        if (sortValue != null) {
            TextView v1 = (TextView) view.findViewById(R.id.sort_value);
            v1.setText(sortValue);
        }

        if (sortUnit != null) {
            TextView v2 = (TextView) view.findViewById(R.id.sort_unit);
            v2.setText(sortUnit);
        }

        if (sortType != null) {
            TextView v3 = (TextView) view.findViewById(R.id.sort_type);
            v3.setText(sortType);
        }
    }
}
