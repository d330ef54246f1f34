/*
 * Renders a paged row of icon shortcuts. Each map entry becomes a tile that uses its value as the
 * image and its key as the label, with four tiles per ViewPager page and page dots when there is
 * more than one page. Tapping a tile opens the activity chosen from the click map. Each tile's
 * image view is kept by key so a guide can find it through getView. Views are built only in
 * updateView; the constructor just stores the inputs.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.api.DeckApi;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity;
import com.dorratec.android.dorratec.ui.offer.OfferActivity;
import com.dorratec.android.dorratec.ui.qa.QATagsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

public class HomeHeaderItem extends HomePointItem {

    /**
     * Pages for the pager, cleared and rebuilt on each updateView.
     */
    private List<View> mViewList = new ArrayList<>();
    private LinearLayout mNumLayout;
    /**
     * Tiles per page; slot ids are looked up by name from 1 up to this value. Five entries give
     * pages of 4 and 1.
     */
    private int pagerNumber = 4;
    private DeckApi.HomeV2Json homeJson;
    private Map<Integer, Integer> data;
    /**
     * Maps each key to its tile image. It is not cleared between updates; an entry is replaced
     * when its key is seen again.
     */
    private Map<Integer, View> iconMap = new HashMap<>();
    private Map<Integer, DiscoverActivity.LaunchItem> clickKeyData;
    Fragment fragment;
    Action0 action0;



    /**
     * Returns null for a key that has no tile, or before updateView has run.
     */
    public View getView(Integer key) {
        if (iconMap == null) {
            return null;
        } else {
            return iconMap.get(key);
        }
    }

    public HomeHeaderItem(final Fragment fragment, final DeckApi.HomeV2Json json,
                          final Map<Integer, Integer> data, final Map<Integer, DiscoverActivity.LaunchItem> clickKeyData
            ,final Action0 action) {

        // Passes the item layout id to the parent; the header views themselves are built later, in
        // updateView.
        super(fragment, 2130968663);
        this.fragment = fragment;
        this.homeJson = json;
        this.data = data;
        this.clickKeyData = clickKeyData;
        this.action0 = action;
    }

    @Override
    public void updateView(final View view, Item.ItemContext itemContext) {

        mViewList.clear();

        int count = 0;
        int curr = 0;
        View v = null;
        // Tiles follow the map's iteration order; an ImmutableMap keeps insertion order, so tile
        // positions match the order in which the map was built.
        for (final Map.Entry<Integer, Integer> entry : data.entrySet()) {

            // Every pagerNumber entries, a new page is inflated and the slot index restarts. With
            // five entries, count 0 opens page one with slots 1 to 4, and count 4 opens page two
            // with slot 1.
            if (count % pagerNumber == 0) {
                curr = 0;
                v = fragment.getActivity().getLayoutInflater().inflate(2130968664, null);
            }
            count++;
            curr++;
            if (v != null) {
                //头标
                int imageId = fragment.getResources().getIdentifier("img_home_" + curr, "id", fragment.getActivity().getPackageName());
                ImageView imageView = (ImageView) v.findViewById(imageId);
                if (imageId > 0) {
                    imageView.setImageResource(entry.getValue());
                }
                //text
                int textId = fragment.getResources().getIdentifier("text_home_" + curr, "id", fragment.getActivity().getPackageName());
                if (textId > 0) {
                    TextView textView = (TextView) v.findViewById(textId);
                    // The key is passed as a resource id, so setText(int) shows that string
                    // resource.
                    textView.setText(entry.getKey());
                }

                int parentLayoutId = fragment.getResources().getIdentifier("layout_home_" + curr, "id", fragment.getActivity().getPackageName());
                // Looked up once per tile and captured by the click listener.
                final DiscoverActivity.LaunchItem item = clickKeyData.get(entry.getKey());
                if (parentLayoutId > 0) {
                    v.findViewById(parentLayoutId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tile with no click entry ignores taps. LAUNCH_DEFAULT keys go
                            // through the switch, where keys without a case do nothing; any other
                            // launch item opens DiscoverActivity with it.
                            if (item != null) {
                                if (item == DiscoverActivity.LaunchItem.LAUNCH_DEFAULT) {
                                    switch (entry.getKey()) {
                                        case 2131231062:
                                            ApplyActivity.startActivity(fragment.getActivity(),
                                                    ApplyActivity.ApplyItem.COMPREHENSIVE,null,true);
                                            break;

                                        case 2131231070:
                                            ApplyActivity.startActivity(fragment.getActivity(),
                                                    ApplyActivity.ApplyItem.COMPREHENSIVE,null,false);
                                            break;

                                        case 2131231059:
                                            com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(fragment.getActivity(), false, null);
                                            break;

                                        case 2131231064:
                                            OfferActivity.startActivity(fragment.getActivity());
                                            break;

                                        case 2131231068:
                                            QATagsActivity.startActivity(fragment.getActivity(), "misc", null);
                                            break;
                                        case 2131231260:
                                            com.dorratec.android.dorratec.ui.qa.HomeActivity.startActivity(fragment.getActivity(), false);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    DiscoverActivity.startActivity(fragment.getActivity(), item);
                                }
                            }
                        }
                    });
                }

                iconMap.put(entry.getKey(), imageView);
                // Only the first tile on a page adds the page, so each page is listed once and
                // carries that first tile's launch item as its tag.
                if (!mViewList.contains(v)) {
                    v.setTag(item);
                    mViewList.add(v);
                }

            }
        }

        ViewPager mViewPager = (ViewPager) view.findViewById(2131624025);
        mViewPager.setAdapter(new MyPagerAdapter(mViewList, false));
        int len = mViewList.size();
        // Dots appear only for two or more pages, and their callback calls action0 only when it is
        // non-null.
        if (len > 1) {
            mNumLayout = (LinearLayout) view.findViewById(2131624195);
            addPointInit(mViewPager, mNumLayout, mViewList, 2131558439, 2131558440
                    , new Action0() {
                        @Override
                        public void call() {
                            if (action0 != null){
                                action0.call();
                            }
                        }
                    });
        }
    }

}
