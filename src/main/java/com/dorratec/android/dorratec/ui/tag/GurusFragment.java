/*
 * Lists the people linked to a tag by fetching a tag summary and rebuilding the deck from scratch.
 * The rebuilt deck holds a titled group of selected gurus, a titled group of replied users with
 * their counts, and a closing placeholder. Loading runs when the view is created and again on each
 * refresh. The adapter's own load step is empty, so loadGurus is the only source of items.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.api.models.UserRef;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.List;

import rx.functions.Action1;

public class GurusFragment extends DeckFragment {
  private String tags;

  public static GurusFragment createFragment(String tags) {
    GurusFragment result = new GurusFragment();
    Bundle bundle = new Bundle();
    // The literal key must equal GurusActivity.TAGS, the constant onViewCreated uses to read the
    // value back.
    bundle.putString("tags", tags);
    result.setArguments(bundle);
    return result;
  }

  private void loadGurus() {
    unsubscribeWhenStopped(wrapObservable(new TagApi().getTag(tags))
        .subscribe(new Action1<TagSummaryExtra>() {
          @Override public void call(TagSummaryExtra response) {
            if (response != null) {
              // Clearing first makes each refresh replace the list instead of appending to it; a
              // null response leaves the old items in place and skips setRefreshComplete.
              getAdapter().clearItems();

              List<TagSummary.RelatedSelectedGurus> data = response.getSelectedGurus();
              if (data != null && data.size() > 0) {
                getAdapter().addItem(
                    new GroupTitle(GurusFragment.this, R.string.tag_daren, R.dimen.space_30,
                        R.dimen.space_7));
                // Gurus carry a short intro and no count, while replied users below carry a count
                // and no intro; GurusItem shows whichever is non-null. Entries without a user are
                // skipped: two gurus, one with a null user, plus three replied users give seven
                // items: a title, one guru, a title, three users and the placeholder.
                for (TagSummary.RelatedSelectedGurus informationItem : data) {
                  UserRef userRef = informationItem.user;
                  if (userRef != null) getAdapter().addItem(
                      new GurusItem(GurusFragment.this, userRef, null, informationItem.introHTMLShort));
                }
              }

              List<TagSummary.RelatedRepliedUsers> data1 = response.getRelatedRepliedUsers();
              if (data1 != null && data1.size() > 0) {
                getAdapter().addItem(
                    new GroupTitle(GurusFragment.this, R.string.tag_top_answerers, R.dimen.space_30,
                        R.dimen.space_7));
                for (TagSummary.RelatedRepliedUsers informationItem : data1) {
                  UserRef userRef = informationItem.user;
                  if (userRef != null) {
                    Integer count = informationItem.count;
                    getAdapter().addItem(new GurusItem(GurusFragment.this, userRef,
                            count == null ? "0" : "" + count, null));
                  }
                }
              }

              getAdapter().addItem(new PlaceholderItem(GurusFragment.this, R.dimen.space_30, R.color.white));
              setRefreshComplete();
              getAdapter().setCursor(null);
              getAdapter().notifyDataSetChanged();
            }
          }
        }));
  }

  @Override public DeckAdapter createDeckAdapter(View view) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override public void load() {

      }
    };
  }

  @Override public void onRefreshStarted() {
    loadGurus();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // tags must be read before the first loadGurus call, because that call passes it to
    // TagApi.getTag.
    tags = getArguments().getString(GurusActivity.TAGS);
    loadGurus();
  }
}
