package com.dorratec.android.dorratec.ui.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.MessageApi;
import com.dorratec.android.dorratec.events.AccountEvent;
import com.dorratec.android.dorratec.jobs.FetchAccountJob;
import com.dorratec.android.dorratec.ui.HomeBaseActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import rx.functions.Action1;

/**
 * Deck list holding the account header and the settings item. Its content comes only from
 * AccountEvent, not from the adapter's load().
 */
public class MySettingsFragment extends DeckFragment {

  MySettingsItem mySettingsItem;

  private MyInfoAccountItem myInfoAccountItem;

  public static MySettingsFragment createFragment() {
    MySettingsFragment fragment = new MySettingsFragment();
    return fragment;
  }

  /**
   * The account is fetched again on every resume, so the list is rebuilt after returning from any
   * screen it opens.
   */
  @Override public void onResume() {
    super.onResume();
    DorraTecApplication.getInstance()
        .getJobManager()
        .addJob(new FetchAccountJob(this, null, null, null));
  }

  @Override public void onRefreshStarted() {
    super.onRefreshStarted();
    DorraTecApplication.getInstance()
        .getJobManager()
        .addJob(new FetchAccountJob(this, null, null, null));
  }

  @Override public DeckAdapter createDeckAdapter(View parent) {
    return new DeckAdapter(parent.getContext()) {
      // Left empty because items are added only in onEventMainThread.
      @Override public void load() {

      }
    };
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Events whose job state is null are ignored. The list is cleared first so repeated events do
   * not duplicate the rows. mySettingsItem is set before loadNotification, whose callback uses it.
   */
  public void onEventMainThread(AccountEvent event) {
    if (event.getJob().getState() != null) {
      getAdapter().clearItems();
      myInfoAccountItem = new MyInfoAccountItem(this, event.getAccount(), true, true);
      getAdapter().addItem(myInfoAccountItem);
      mySettingsItem = new MySettingsItem(this, event.getAccount());
      getAdapter().addItem(mySettingsItem);
      setRefreshComplete();
      getAdapter().setCursor(null);
      getAdapter().notifyDataSetChanged();
      loadNotification();
    }
  }

  /**
   * The subscription is dropped when the fragment stops. A count above 0 lights the profile icon,
   * and the cast expects a HomeBaseActivity host.
   */
  private void loadNotification() {
    unsubscribeWhenStopped(wrapObservable(MessageApi.getMessageNumberJson())
        .subscribe(new Action1<MessageApi.NotificationJson>() {
          @Override public void call(MessageApi.NotificationJson response) {
            int count = response.num_unread_messages;
            mySettingsItem.updateMessageCount(count);
            getAdapter().notifyDataSetChanged();
            ((HomeBaseActivity) getActivity()).updateProfileIcon(count > 0);
          }
        }));
  }

  /**
   * Does nothing if no account event has built the header yet.
   */
  public void updateHead(Bitmap cropBitmap) {
    if (myInfoAccountItem != null) {
      myInfoAccountItem.updateHead(cropBitmap);
    }
  }
}
