/*
 * Loads the available tag kinds once the view exists, keeps those matching the type passed in the
 * arguments, hands them to the hosting QATagsActivity and then searches tags for a chosen kind's
 * labels. Searches are paged: a null cursor replaces the list, while a non-null cursor appends the
 * next page. The adapter's load and pull-to-refresh both call onSearch again with currentLabel, so
 * they reuse the labels of the last search. Arguments must be set through createFragment before
 * onViewCreated reads them.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.models.TagsKind;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class QATagsFragment extends DeckFragment {
    String defaultTagsKindKey;
    QATagsActivity.TagsKindType tagsKindType;

    String currentLabel;
    boolean isLoad = false;

    /**
     * tagsKindType must be null or the exact name of a TagsKindType constant, since onViewCreated
     * passes it to valueOf.
     */
    public static QATagsFragment createFragment(String defaultTagsKindKey, String tagsKindType) {
        QATagsFragment fragment = new QATagsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(QATagsActivity.DEFAULT_TAGS_KIND_KEY, defaultTagsKindKey);
        bundle.putString(QATagsActivity.TAGS_KIND_TYPE, tagsKindType);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The cursor stored here drives paging: a null cursor stops further loads, because load only
     * searches when it is non-null.
     */
    public final void onRefreshComplete(String cursor) {
        setRefreshComplete();
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        return new DeckAdapter(rootView.getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    onSearch(cursor, currentLabel);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Refresh always restarts from the first page, using the labels of the last non-empty
        // search.
        onSearch(null, currentLabel);
    }

    public void onSearch(final String cursor, String labelsStr) {
        // Empty or null labels send no request: the list is cleared and the cursor reset, while
        // currentLabel keeps its old value.
        if (TextUtils.isEmpty(labelsStr)) {
            getAdapter().clearItems();
            onRefreshComplete(null);
        } else {
            // Saved before the request, so paging and refresh repeat these labels even if this
            // request fails.
            currentLabel = labelsStr;

            unsubscribeWhenStopped(wrapObservable(QATagApi.getTagsJson(null, cursor, size, labelsStr)).subscribe(new Action1<QATagApi.TagsInfoJson>() {
                @Override
                public void call(QATagApi.TagsInfoJson tagsInfoJson) {
                    // Clearing inside the callback keeps the old items visible until first-page
                    // data arrives; later pages append instead.
                    if (cursor == null) {
                        getAdapter().clearItems();
                    }

                    if (tagsInfoJson != null && tagsInfoJson.tags != null) {
                        int count = tagsInfoJson.tags.size();

                        for (QATagApi.QAJson.Tag tag : tagsInfoJson.tags) {
                            getAdapter().addItem(new QATagItem(QATagsFragment.this, tag, true));
                        }
                        onRefreshComplete(Utils.getNextCursor(cursor, size, count));
                        if (cursor == null) {
                            // Only a first-page load jumps to the top, so appending a page does
                            // not move the user's scroll position.
                            getListView().setSelection(0);
                        }
                    } else {
                        // A null response or missing tag list ends paging without touching the
                        // items already shown.
                        onRefreshComplete(null);
                    }
                }
            }));

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        defaultTagsKindKey = getArguments().getString(QATagsActivity.DEFAULT_TAGS_KIND_KEY);
        String tagsKindTypeStr = getArguments().getString(QATagsActivity.TAGS_KIND_TYPE);
        if (tagsKindTypeStr != null) {
            // valueOf throws IllegalArgumentException if the string names no constant.
            tagsKindType = QATagsActivity.TagsKindType.valueOf(tagsKindTypeStr);
        }

        unsubscribeWhenStopped(wrapObservable(QATagApi.getTagsKind()).subscribe(new Action1<List<TagsKind>>() {
            @Override
            public void call(List<TagsKind> tagsKinds) {
                // isLoad lets only the first non-empty emission build the kinds list; a null or
                // empty list leaves it false, so a later emission can still apply.
                if (tagsKinds != null && tagsKinds.size() != 0 && !isLoad) {

                    isLoad = true;
                    List<TagsKind> list = new ArrayList<>();
                    TagsKind defaultTagsKind = null;

                    for (TagsKind info : tagsKinds) {
                        if (info != null) {

                            // skip kinds that don't belong to the requested type
                            if (tagsKindType != null) {
                                boolean isInstitute = false;
                                // Both "institute_zh" and "institute" count as the institute kind.
                                if (info.getKey() != null && (info.getKey().equals("institute_zh") || info.getKey().equals("institute"))) {
                                    isInstitute = true;
                                }
                                boolean isFiledOfStudy = false;
                                if (info.getKey() != null && info.getKey().equals("field_of_study")) {
                                    isFiledOfStudy = true;
                                }

                                // Example: with INSTITUTE, a kind keyed "field_of_study" hits
                                // continue and is never added; OTHER keeps only kinds that are
                                // neither institute nor field of study.
                                switch (tagsKindType) {
                                    case INSTITUTE:
                                        if (!isInstitute) {
                                            continue;
                                        }
                                        break;
                                    case FIELD_OF_STUDY:
                                        if (!isFiledOfStudy) {
                                            continue;
                                        }
                                        break;
                                    case OTHER:
                                        if (isInstitute || isFiledOfStudy) {
                                            continue;
                                        }
                                }
                            }

                            // The default is chosen only among kinds that passed the filter; if
                            // several match, the last one wins.
                            if (!TextUtils.isEmpty(defaultTagsKindKey) && defaultTagsKindKey.equals(info.getKey())) {
                                defaultTagsKind = info;
                            }

                            list.add(info);
                        }
                    }

                    // When filtering leaves nothing, the refresh is ended and neither the activity
                    // nor a search is triggered.
                    if (list.size() <= 0) {
                        onRefreshComplete(null);
                    } else {
                        if (defaultTagsKind == null) {
                            defaultTagsKind = list.get(0);
                        }

                        ((QATagsActivity) getActivity()).showTagsKindHorizontal(list, defaultTagsKind);
                        // The first search uses the chosen kind's labels; if those are empty,
                        // onSearch just clears the list.
                        onSearch(null, defaultTagsKind.getLabelsStr());
                    }
                }
            }
        }));
    }
}
