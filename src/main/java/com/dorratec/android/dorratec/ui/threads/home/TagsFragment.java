/*
 * Shows a list of tag kinds beside a list of tags for the selected kind, with an optional
 * featured-tags tab at the top. Loading runs in a fixed order. First the home-thread request fills
 * featuredTags. Then the tag-kind request builds the tab labels and picks the selected kind.
 * Finally loadTags fetches the tags for that kind, or the featured tags are shown directly.
 * Choosing a tab, picking a label in the title item or paging with a cursor all end in addTagItem,
 * which rebuilds the list on a first page and appends otherwise. A refresh or a retry after
 * failure starts the chain again from the featured request.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.TagSummaryParams;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.TagKindExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class TagsFragment extends DataFragment {

    private ListView tagKindsList;
    private SimpleAdapter adapter;
    /**
     * Key of the tag kind to select, taken from the fragment arguments or from
     * updateSelectedTagKind; tuijian forces the first tab.
     */
    private String defaultTagKindStr;
    private boolean isCreate;
    /**
     * Tag kinds in the order returned, without nulls; when the featured tab is shown, an index
     * here is the tab position minus one.
     */
    private LinkedList<TagKindExtra> tagKindExtraList = new LinkedList<>();
    private TagApi tagApi;
    /**
     * Label picked in the title item; when empty, loadTags falls back to all of the kind's labels.
     */
    private String label;
    /**
     * Kind whose tags are shown; null while the featured tab is selected.
     */
    private TagKindExtra currentTagsKind;
    /**
     * Cache lifetime passed to getTags: 604800 seconds (seven days) after the view is created, and
     * 1 second after a pull-to-refresh.
     */
    private int cacheTtlSec = 1;
    private List<TagSummaryExtra> featuredTags = new ArrayList<>();
    private boolean isRecommend = false;
    /**
     * Whether the featured tab is the current selection; decides which tracker event is sent.
     */
    private boolean isFeaturedTag = true;
    /**
     * Last visibility hint, kept so onViewCreated can send the tracker event if the page was
     * already visible.
     */
    private boolean isVisibleToUser = false;

    public static TagsFragment createFragment() {
        return new TagsFragment();
    }

    private void loadFeaturedTags() {
        ThreadApi threadApi = new ThreadApi();

        unsubscribeWhenStopped(wrapObservable(threadApi.getHomeThread(false))
            .subscribe(new Action1<Thread.Home>() {
                 @Override
                 public void call(Thread.Home home) {
                     // If the response or its tags are missing, the previous featuredTags are
                     // kept; the tag-kind request runs in every case.
                     if (home != null && home.tags != null) {
                         featuredTags.clear();
                         for (TagSummary t : home.tags) {
                             featuredTags.add(new TagSummaryExtra(t));
                         }
                     }
                     loadQATagKinds();
                 }
             }));

    }


    private void loadQATagKinds() {
        unsubscribeWhenStopped(wrapObservable(tagApi.getTagsKind())
            .subscribe(new Action1<Collection<TagKindExtra>>() {
                @Override
                public void call(Collection<TagKindExtra> list) {
                    if (null != list && list.size() != 0) {
                        LinkedList<String> showTabs = new LinkedList<>();
                        // The featured tab goes first, and only when there are featured tags.
                        if (featuredTags != null && featuredTags.size() > 0) {
                            showTabs.add(getResources().getString(R.string.tags_featured_tags));
                        }
                        isRecommend =
                                defaultTagKindStr != null && defaultTagKindStr.equals("tuijian");
                        int index = 0;
                        int i = 0;
                        for (TagKindExtra item : list) {
                            if (item != null) {
                                if (!TextUtils.isEmpty(defaultTagKindStr)) {
                                    if (item.getKey().equals(defaultTagKindStr)) {
                                        // One is added to skip the featured tab in front of the
                                        // kinds; for example, a default matching the third kind (i
                                        // = 2) gives index 3.
                                        index = i + 1;
                                        currentTagsKind = item;
                                    }
                                }
                                tagKindExtraList.add(item);
                                showTabs.add(item.getTagName());
                                i++;
                            }
                        }

                        // With no default key, the previously selected kind's label is looked up
                        // among the new tabs, so the same tab stays selected across a refresh.
                        if (TextUtils.isEmpty(defaultTagKindStr)) {
                            if (currentTagsKind != null) {
                                index = showTabs.indexOf(currentTagsKind.getTagName());
                            }
                        }

                        if (tagKindExtraList.size() == 0) {
                            onRefreshComplete(null);
                        } else {
                            // tag selection:
                            // 1. default selection: index
                            // 2. selection by api: index + 1 (offset for featured tags)
                            // 3. recommend list: offset to 0
                            index = currentTagsKind == null || isRecommend? 0 : index;
                            adapter.setDataList(showTabs, index);

                            tagKindsList.setAdapter(adapter);
                            // With no kind chosen, the featured tags are shown when there are any
                            // and no tag request is made; otherwise the first kind is selected.
                            if (currentTagsKind == null) {
                                boolean isFeatured =
                                        addFeaturedTag(getString(R.string.tags_featured_tags));
                                if (isFeatured) {
                                    return;
                                }

                                currentTagsKind = tagKindExtraList.get(0);
                            }

                            loadTags(null, label);
                        }
                    }
                }
            }));
    }

    private boolean addFeaturedTag(String selected) {
        // True only when the given label is the featured tab's text and featured tags exist; in
        // that case the featured tags are also put on the list.
        boolean isFeatured = selected.equals(getString(R.string.tags_featured_tags)) &&
                featuredTags.size() > 0;
        if (isFeatured) {
            addTagItem(null, featuredTags);
        }

        return isFeatured;
    }

    @Override
    public DeckAdapter createDeckAdapter(final View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadTags(cursor, label);
                }
            }
        };
    }

    public void loadTags(final String cursor, String label) {
        // With the featured tab selected there is no kind to query, so the list is emptied and
        // paging stops.
        if (currentTagsKind == null) {
            getAdapter().clearItems();
            onRefreshComplete(null);
        } else {
            TagSummaryParams tagSummaryParams = new TagSummaryParams(size, cursor);
            // A label picked in the title item takes priority; when it is empty, the kind's own
            // labels string is sent.
            tagSummaryParams.label = TextUtils.isEmpty(label) ?
                    currentTagsKind.getLabelsStr() : label;
            // Tags a2:smq and _not_a_question are excluded from every tag request.
            tagSummaryParams.exclude_tags = "a2:smq,_not_a_question";
            unsubscribeWhenStopped(wrapObservable(tagApi.getTags(tagSummaryParams, cacheTtlSec))
                .subscribe(new Action1<Collection<TagSummaryExtra>>() {
                    @Override
                    public void call(Collection<TagSummaryExtra> tagSummaryExtras) {
                        // A null response leaves the list unchanged and does not end the refresh.
                        if (tagSummaryExtras != null) {
                            addTagItem(cursor, tagSummaryExtras);
                        }
                    }
                }));
        }
    }

    private void addTagItem(String cursor, Collection<TagSummaryExtra> tagSummaryExtras) {
        // A null cursor marks a first page. The list is rebuilt, starting with a title item for
        // the current kind, and a label chosen there reloads the first page with that label.
        if (cursor == null) {
            getAdapter().clearItems();
            if (currentTagsKind != null) {
                getAdapter().addItem(new TagsTitleItem(this, currentTagsKind, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        label = s;
                        loadTags(null, label);
                    }
                }));
            }
        }

        if (tagSummaryExtras == null) {
            onRefreshComplete(null);
        } else {
            int itemSize = tagSummaryExtras.size();
            for (TagSummaryExtra item : tagSummaryExtras) {
                TagsItem tagsItem = new TagsItem(this, item);
                getAdapter().addItem(tagsItem);
            }
            // The cursor returned here becomes the adapter's cursor for the next load call.
            String nextCursor = Utils.getNextCursor(cursor, TagsFragment.this.size, itemSize);
            onRefreshComplete(nextCursor);
            if (cursor == null) {
                // A first page scrolls the list back to the top.
                getListView().setSelection(0);
            }
        }
    }

    @Override
    public void onEventMainThread(FailureEvent result) {
        // Acts only for error events meant as list items, and only while resumed; the retry item
        // reinitialises the adapter and restarts from the featured request.
        if (result.isErrorItem() && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadFeaturedTags();
                }
            }));
            onRefreshComplete(null);
        }
    }

    @Override
    public void onRefreshStarted() {
        // A refresh bypasses the long cache by asking for a one-second lifetime.
        cacheTtlSec = 1;
        loadFeaturedTags();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagKindsList = (ListView) view.findViewById(R.id.tags_list);
        defaultTagKindStr = getArguments().getString(HomeActivity.DEFAULT_TAGS_KIND_KEY);
        // A default key equal to the featured tab's text shows the featured tags at once, before
        // any request returns.
        if (!TextUtils.isEmpty(defaultTagKindStr)) {
            isFeaturedTag = addFeaturedTag(defaultTagKindStr);
        }

        tagApi = new TagApi();
        view.findViewById(R.id.layout_tags_list).setVisibility(View.VISIBLE);
        cacheTtlSec = 604800;
        adapter = new SimpleAdapter(this);
        adapter.layoutId = R.layout.view_thread_tag_kinds_item;
        adapter.fontColor = R.color.level_3_color;
        loadFeaturedTags();
        tagKindsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String onItemStr = "" + adapter.getItem(position);
                adapter.setSelectedPosition(position);
                isFeaturedTag = addFeaturedTag(onItemStr);
                if (isFeaturedTag) {
                    currentTagsKind = null;
                    addTagItem(null, featuredTags);
                    Utils.sendTrackerByEvent("qa_tag");
                } else {
                    // When featured tags exist, tab 0 is the featured tab, so a click on tab 2
                    // maps to tagKindExtraList index 1.
                    int pos = featuredTags.size() > 0 ? position - 1 : position;
                    TagKindExtra kind = tagKindExtraList.get(pos);
                    if (kind != null) {
                        // The label choice is reset so the new kind loads with all of its labels.
                        label = null;
                        currentTagsKind = kind;
                        Utils.sendTrackerByEvent(TagKindExtra.GA_TAG_LIST
                                .get(currentTagsKind.getKey()));
                        loadTags(null, label);
                    }
                }
            }
        });

        // Sends the event here when the page was already visible before the view was built.
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent(isFeaturedTag ? "qa_tag" :
                    TagKindExtra.GA_TAG_LIST.get(defaultTagKindStr));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isCreate) {
            String googleAnalyticsLabel;
            if (isFeaturedTag) {
                googleAnalyticsLabel = "qa_tag";
            } else if (currentTagsKind == null) {
                return;
            } else {
                googleAnalyticsLabel = TagKindExtra.GA_TAG_LIST.get(currentTagsKind.getKey());
            }
            Utils.sendTrackerByEvent(googleAnalyticsLabel);
        }
    }

    /**
     * Sets the kind to select and reruns only the tag-kind request, reusing the current
     * featuredTags.
     */
    public void updateSelectedTagKind(String defaultTagsKindKey) {
        defaultTagKindStr = defaultTagsKindKey;
        loadQATagKinds();
    }
}
