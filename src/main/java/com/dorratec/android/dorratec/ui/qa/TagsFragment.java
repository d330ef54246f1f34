/*
 * Tag browser with a side list of tag kinds and a main deck showing the tags of the selected kind.
 * Startup is a chain of calls. onViewCreated sets a long cache TTL and calls loadFeaturedTags,
 * which keeps the home data's featured tags and then calls loadQATagKinds. That fills the side
 * list, putting a featured entry first when featured tags exist, picks the starting kind and loads
 * its tags. The deck adapter pages with the cursor stored by onRefreshComplete, and a null cursor
 * means a fresh first page. currentTagsKind, featuredTags and tagKindExtraList are shared by the
 * loaders and the side-list click handler.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.TagKindExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.popwindow.SimpleAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class TagsFragment extends DeckFragment {

    /**
     * Kinds in side-list order, without the featured entry; the click handler indexes it by list
     * position.
     */
    LinkedList<TagKindExtra> tagKindExtraList = new LinkedList<TagKindExtra>();
    TagKindExtra currentTagsKind;
    String defaultTagKindStr;
    ListView tagKindsList;
    SimpleAdapter adapter;
    /**
     * Passed with each tag request; onViewCreated sets it to 604800 seconds (7 × 24 × 3600, seven
     * days) and a pull-to-refresh drops it to 1.
     */
    private int cacheTtlSec = 1;

    List<QATagApi.QAJson.Tag> featuredTags = new ArrayList<QATagApi.QAJson.Tag>();

    /**
     * Returns true, and shows the featured tags, only when selectItem equals the featured label
     * and there is at least one featured tag; with an empty featured list the label returns false.
     */
    final boolean addFeaturedTag(String selectItem) {

        boolean isFeaturedTag = false;

        if (selectItem.equals(getString(R.string.featuredTags)) &&
                featuredTags.size() > 0) {
            isFeaturedTag = true;
        }
        if (isFeaturedTag) {

            addTagItem(null, featuredTags);
        }
        return isFeaturedTag;
    }

    final void addTagItem(String cursor, List<QATagApi.QAJson.Tag> tags) {
        // A null cursor means a first page, so old items are cleared and the list is scrolled to
        // the top after filling.
        if (cursor == null) {
            getAdapter().clearItems();
        }

        // empty
        if (tags == null) {
            // With no tag list the paging cursor is cleared, so no further page is requested.
            onRefreshComplete(null);
        } else {
            int size = tags.size();

            for (QATagApi.QAJson.Tag tag : tags) {
                getAdapter().addItem(new TagsItem(this, tag));
            }

            // Utils.getNextCursor works out the next cursor from the current one, the page size
            // super.size and the number of tags received.
            onRefreshComplete(Utils.getNextCursor(cursor, super.size, size));

            if (cursor == null) {
                getListView().setSelection(0);
            }
        }
    }

    public static TagsFragment createFragment() {
        TagsFragment fragment = new TagsFragment();
        return fragment;
    }

    boolean isRecommend = false;

    private void loadFeaturedTags() {

        unsubscribeWhenStopped(
                wrapObservable(QATagApi.getQAHomeJson(false))
                        .subscribe(new Action1<QATagApi.QAHomeJson>() {
                            @Override
                            public void call(QATagApi.QAHomeJson qaJson) {
                                // Featured tags are kept only when the response carries them, but
                                // loadQATagKinds runs either way, so kinds still load without
                                // featured tags.
                                if (qaJson != null && qaJson.tags.tags != null) {
                                    featuredTags = qaJson.tags.tags;
                                }
                                loadQATagKinds();
                            }
                        })
        );
    }

    final void loadQATagKinds() {

        unsubscribeWhenStopped(
                wrapObservable(new TagApi().getTagsKind())
                        .subscribe(new Action1<List<TagKindExtra>>() {
                            @Override
                            public void call(List<TagKindExtra> rows) {
                                if (rows != null && rows.size() != 0) {
                                    int currentIndex = 0;
                                    int index = 0;
                                    // Side-list labels, in the order the rows are shown; the
                                    // featured label comes first when present, which shifts every
                                    // kind down one row.
                                    LinkedList<String> set = new LinkedList<String>();
                                    if (featuredTags != null && featuredTags.size() > 0) {
                                        set.add(getResources().getString(R.string.featuredTags));
                                    }
                                    // When the default kind key is "tuijian", isRecommend forces
                                    // the highlight onto row 0 below.
                                    isRecommend = !TextUtils.isEmpty(defaultTagKindStr) && defaultTagKindStr.equals("tuijian");
                                    for (TagKindExtra iter : rows) {
                                        // Null rows are skipped and not counted in index.
                                        if (iter != null) {
                                            if (!TextUtils.isEmpty(defaultTagKindStr) && iter.getKey().equals(defaultTagKindStr)) {
                                                currentTagsKind = iter;
                                                // Index plus one is the kind's row position when the
                                                // featured entry takes row 0; for example the third
                                                // kind, index 2, sits at row 3.
                                                currentIndex = index + 1;
                                            }
                                            tagKindExtraList.add(iter);
                                            set.add(iter.getTagName());
                                            index++;
                                        }
                                    }

                                    if (tagKindExtraList.size() == 0) {
                                        onRefreshComplete(null);
                                    } else {
                                        // With no matching default kind, or when isRecommend is
                                        // set, row 0 is highlighted.
                                        if (currentTagsKind == null || isRecommend) {

                                            currentIndex = 0;
                                        }
                                        adapter.setDataList(set, currentIndex);
                                        tagKindsList.setAdapter(adapter);

                                        // No default kind matched: show the featured tags if there
                                        // are any and stop, otherwise fall back to the first kind.
                                        if (currentTagsKind == null) {
                                            boolean addFeature = addFeaturedTag(getString(R.string.featuredTags));
                                            if (addFeature) {
                                                return;
                                            }
                                            currentTagsKind = tagKindExtraList.get(0);
                                        }
                                        loadTags(null);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * The cursor stored here drives the adapter's load(); null stops paging.
     */
    public final void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }


    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // have more data
                if ((cursor != null)) {
                    // Asks for the page after cursor for the current kind.
                    loadTags(cursor);
                }
            }
        };
    }

    /**
     * With no kind selected the deck is emptied; otherwise it asks for one page of size tags using
     * the kind's labels string and the current cache TTL.
     */
    public void loadTags(final String cursor) {

        if (currentTagsKind == null) {
            getAdapter().clearItems();
            onRefreshComplete(null);
        } else {

            unsubscribeWhenStopped(
                    wrapObservable(QATagApi.getTagsJson(null, cursor, size, currentTagsKind.getLabelsStr(), cacheTtlSec))
                            .subscribe(new Action1<QATagApi.TagsInfoJson>() {
                                @Override
                                public void call(QATagApi.TagsInfoJson tagListJson) {
                                    if (tagListJson != null) {
                                        addTagItem(cursor, tagListJson.tags);
                                    }
                                }
                            })
            );
        }

    }

    /**
     * A failure event flagged as an error item replaces the deck with a retry item; retrying
     * re-inits the adapter and reloads the first page of the current kind.
     */
    @Override
    public void onEventMainThread(FailureEvent ev) {
        // clear page and show error
        if (ev.isErrorItem()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadTags(null);
                }
            }));

            // clear footer view
            onRefreshComplete(null);
        }
    }


    @Override
    public void onRefreshStarted() {
        // From now on tag requests pass a TTL of 1 instead of 604800.
        cacheTtlSec = 1;
        // Before any kind is picked, a refresh shows the featured tags when there are some instead
        // of loading a kind.
        if (currentTagsKind == null && addFeaturedTag(getString(R.string.featuredTags))) {
            return;
        }
        loadTags(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagKindsList = (ListView) view.findViewById(R.id.tags_speciality_list);
        final Bundle bundle = getArguments();
        // The default kind key is matched against the kind keys in loadQATagKinds.
        defaultTagKindStr = bundle.getString(HomeActivity.DEFAULT_TAGS_KIND_KEY);
        view.findViewById(R.id.title).setVisibility(View.VISIBLE);
        cacheTtlSec = 604800;
        // The side-list adapter is set up before loadFeaturedTags starts, since the kinds callback
        // fills and attaches it.
        adapter = new SimpleAdapter(this);
        adapter.layoutId = R.layout.fragment_tag_header_expand_item;
        adapter.fontColor = R.color.charcoal;
        loadFeaturedTags();
        tagKindsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row label is compared with the featured label inside addFeaturedTag.
                String selectItem = "" + adapter.getItem(position);
                adapter.setSelectedPosition(position);

                boolean isFeaturedTag = addFeaturedTag(selectItem);
                if (isFeaturedTag) {
                    addTagItem(null, featuredTags);
                } else {
                    // the featured entry, when present, occupies the first row
                    int selectIndex;
                    if (featuredTags.size() > 0) {
                        // For example, with a featured entry, row 3 maps to kind index 2.
                        selectIndex = position - 1;
                    } else {
                        selectIndex = position;
                    }
                    TagKindExtra tagKindExtra = tagKindExtraList.get(selectIndex);
                    if (tagKindExtra != null) {
                        currentTagsKind = tagKindExtra;
                        loadTags(null);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The tracking event is sent each time the fragment becomes visible to the user.
            Utils.sendTrackerByEvent("qa_tag_list");
        }
    }

    /**
     * Stores the new default key and re-runs kind loading, which matches it again and reloads the
     * tags.
     */
    public void updateSelectedTagKind(String defaultTagsKind) {
        defaultTagKindStr = defaultTagsKind;
        loadQATagKinds();
    }
}
