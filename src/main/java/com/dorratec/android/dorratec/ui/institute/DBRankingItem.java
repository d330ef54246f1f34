/*
 * Lists an institute's positions in a fixed set of rankings, one inflated row per ranking the
 * institute has a number for. Each row holds the rank, a localized ranking name, and next and
 * previous buttons. Both buttons share this item as their click listener and carry the ranking
 * link as their view tag. onClick reads that tag and opens the neighbouring institute's page in
 * HomeActivity.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class DBRankingItem extends LayoutItem implements View.OnClickListener {

    /**
     * Keys are ranking identifiers looked up on the institute; values are string resources for
     * each ranking's label. Guava's ImmutableMap keeps insertion order, so rows appear in the
     * order listed here.
     */
    public final static Map<String, Integer> INSTITUTE_RANKING_DESCRIPTION_MAP =
            new ImmutableMap.Builder<String, Integer>()
                    .put("qs", R.string.nation_ranking)
                    .put("times", R.string.institute_ranking)
                    .put("arwu", R.string.alumni_ranking)
                    .put("usnews_global", R.string.usnews_ranking)
                    .put("cn_china15", R.string.zhongguo_xiaoyouhuishuiping_zongpaiming)
                    .put("cn_zonghelei15", R.string.zhongguo_xiaoyouhuishuiping_zhonghelei)
                    .put("cn_ligonglei15", R.string.zhongguo_xiaoyouhuishuiping_ligonglei)
                    .put("cn_caijinglei15", R.string.zhongguo_xiaoyouhuishuiping_caijinglei)
                    .put("cn_shifanlei15", R.string.zhongguo_xiaoyouhuishuiping_shifanlei)
                    .put("cn_yiyaolei15", R.string.zhongguo_xiaoyouhuishuiping_yiyaolei)
                    .put("cn_zhengfalei15", R.string.zhongguo_xiaoyouhuishuiping_zhengfalei)
                    .put("cn_yuyanlei15", R.string.zhongguo_xiaoyouhuishuiping_yuyanlei)
                    .put("cn_nonglinlei15", R.string.zhongguo_xiaoyouhuishuiping_nonglinlei)
                    .put("cn_minzulei15", R.string.zhongguo_xiaoyouhuishuiping_minzulei)
                    .put("cn_yishulei15", R.string.zhongguo_xiaoyouhuishuiping_yishulei)
                    .put("cn_tiyulei15", R.string.zhongguo_xiaoyouhuishuiping_tiyulei)
                    .put("usnews", R.string.national_universities)
                    .put("usnews_liberal_arts_college", R.string.undergrad_liberal_arts_college_department)
                    .put("usnews_school_engineering",
                            R.string.undergrad_best_engineering_programs_department)
                    .put("usnews_school_law", R.string.law_department)
                    .put("usnews_school_business", R.string.undergrad_business_department)
                    .put("usnews_school_medical_primary_care",
                            R.string.primary_care_department)
                    .put("usnews_school_medical_research",
                            R.string.top_medicine_research_department)
                    .put("usnews_school_fine_arts", R.string.arts_department)
                    .build();

    private InstituteExtra institute;
    /**
     * Entries past this position in the map get the alternate number background.
     */
    private int DEFAULT_NORMAL_NUMBER = 4;

    public DBRankingItem(Fragment fragment, InstituteExtra institute) {
        super(fragment, R.layout.item_institute_ranking);
        this.institute = institute;
    }

    @Override
    public void onClick(View v) {
        String docID = null;

        // The tag is set to the RankingLink in updateView; any view without that tag would make
        // this cast fail.
        Institute.RankingLink link = (Institute.RankingLink) v.getTag();
        switch (v.getId()) {
            case R.id.next:
                docID = link.nextDocID;
                break;
            case R.id.prev:
                docID = link.prevDocID;
                break;
            default:
                break;
        }
        // A click on a view other than next or prev, or a link with no neighbour id, leaves docID
        // null and nothing opens.
        if (docID != null) {
            HomeActivity.startActivity(fragment.getActivity(), docID, null,
                    HomeActivity.InstituteIndex.DATABASE);
        }
    }

    @Override
    public void updateView(final View view, final ItemContext context) {
        // update Ranking Info
        ViewGroup rankingLayout = (ViewGroup) view.findViewById(R.id.ranking);
        // Cleared because the same view can be rebound, and rows would otherwise be duplicated.
        rankingLayout.removeAllViews();
        // i counts every map entry, including rankings the institute lacks. For example,
        // "cn_china15" is entry 5, so it gets shape_bg_ranking even if it is the first row shown.
        int i = 0;
        for (Map.Entry<String, Integer> pairs : INSTITUTE_RANKING_DESCRIPTION_MAP.entrySet()) {
            i++;
            String key = pairs.getKey();
            Integer value = pairs.getValue();
            Institute.RankingLink ranking = institute.rankingLink(key);
            // Rankings missing from the institute, or present with a null number, produce no row.
            if (ranking != null && ranking.number != null) {
                View item = LayoutInflater.from(view.getContext()).inflate(
                        R.layout.item_institute_ranking_item, rankingLayout, false);
                TextView number = (TextView) item.findViewById(R.id.number_text);
                number.setText(String.valueOf(ranking.number));
                if (i > DEFAULT_NORMAL_NUMBER) {
                    number.setBackgroundResource(R.drawable.shape_bg_ranking);
                }
                TextView introduction = (TextView) item
                        .findViewById(R.id.introduction_text);
                // The map value is unboxed to the int resource id; a plain Integer would choose
                // the CharSequence overload of setText and show the number itself.
                introduction.setText((int) value);
                rankingLayout.addView(item);

                View nextButton = item.findViewById(R.id.next);
                nextButton.setOnClickListener(this);
                nextButton.setTag(ranking);

                TextView prevButton = (TextView) item.findViewById(R.id.prev);
                // Only a rank of 1 recolours the prev button, using the ranking_1 colour.
                if (ranking.number == 1) {
                    prevButton.setTextColor(fragment.getResources().getColor(R.color.ranking_1));
                }
                prevButton.setOnClickListener(this);
                prevButton.setTag(ranking);
            }
        }
    }

}
