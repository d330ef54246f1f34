/*
 * Keeps an account's bookmarks as a list of BookmarkItem values that is serialized with the
 * Account, with removals recorded as tombstones: unbookmarking only flags an item, and
 * clearTombstone later drops flagged ones. The nested Manager changes the list only inside
 * AccountManager update callbacks and pairs each local change with a BookmarkApi call.
 * reloadBookmarkInAccount replaces the whole list with one rebuilt from server data. Lookups match
 * items by entity kind and id, not by object identity.
 */
package com.dorratec.android.dorratec.models;

import android.util.Log;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.BookmarkApi;
import com.dorratec.android.dorratec.api.BookmarkApi.BookmarkData;
import com.dorratec.android.dorratec.api.CaseStudyApi.CaseStudyData;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Bookmark implements Serializable {

  /**
   * Account stores this object through Java serialization, so changing this value makes previously
   * stored bookmarks fail to deserialize.
   */
  static final long serialVersionUID = 1L;
  /**
   * Holds live and tombstoned items together; callers that want only live bookmarks must check
   * isTombStone.
   */
  ArrayList<BookmarkItem> bookmarkItemList;

  public Bookmark(ArrayList<BookmarkItem> bookmarkItemList) {
    this.bookmarkItemList = bookmarkItemList;
  }

  /**
   * Copies into a new ArrayList because Collections2.filter returns a live view. Null entries are
   * dropped along with tombstoned ones.
   */
  final void clearTombstone() {
    bookmarkItemList = new ArrayList<>(Collections2.filter(bookmarkItemList,
        new Predicate<BookmarkItem>() {
          @Override public boolean apply(@Nullable BookmarkItem input) {
            return input != null && !input.isTombStone();
          }
        }));
  }

  private Optional<BookmarkItem> getBookmark(BookmarkItem bookmarkItem) {
    return getBookmark(bookmarkItem.getEntityKind(), bookmarkItem.getEntityId());
  }

  /**
   * Returns the first item whose id and kind both equal the given ones, or absent if none matches.
   */
  private Optional<BookmarkItem> getBookmark(final String entityKind, final String entityId) {
    return Iterables.tryFind(bookmarkItemList, new Predicate<BookmarkItem>() {
      @Override public boolean apply(BookmarkItem bookmarkItem) {
        return bookmarkItem.getEntityId().equals(entityId) && bookmarkItem.getEntityKind().equals
            (entityKind);
      }
    });
  }

  /**
   * Adding either revives a matching item, tombstoned or not, or appends a copy of new_item whose
   * tombstone flag starts false. Removing only flags a matching item, and removing an absent item
   * does nothing. The list therefore never gains a duplicate kind and id pair from this method.
   */
  final void setBookmark(final BookmarkItem new_item, boolean in_bookmark) {
    Optional<BookmarkItem> oldItem = getBookmark(new_item.getEntityKind(), new_item.getEntityId());

    if (in_bookmark) {
      oldItem.or(new Supplier<BookmarkItem>() {
        @Override public BookmarkItem get() {
          BookmarkItem new_one = new BookmarkItem(new_item);
          bookmarkItemList.add(new_one);
          return new_one;
        }
      }).setTombStone(false);
    } else if (oldItem.isPresent()) {
      oldItem.get().setTombStone(true);
    }
  }

  public List<BookmarkItem> bookmarkItems() {
    return bookmarkItemList;
  }

  /**
   * Returns a live filtered view that includes tombstoned items, unlike hasBookmarksWithKind.
   */
  public Iterable<BookmarkItem> getBookmarkItemsOfKind(final String kind) {
    return Iterables.filter(bookmarkItemList, new Predicate<BookmarkItem>() {
      @Override public boolean apply(@Nullable BookmarkItem bookmarkItem) {
        return bookmarkItem != null && bookmarkItem.getEntityKind().equals(kind);
      }
    });
  }

  public boolean hasBookmarksWithKind(final String in_kind) {
    return Iterables.any(bookmarkItemList, new Predicate<BookmarkItem>() {
      @Override public boolean apply(BookmarkItem item) {
        return item.getEntityKind().equals(in_kind) && !item.isTombStone();
      }
    });
  }

  /**
   * A tombstoned match counts as not bookmarked.
   */
  public boolean isBookmarkSet(BookmarkItem in_bookmark) {
    Optional<BookmarkItem> item = getBookmark(in_bookmark);

    return item.isPresent() && !item.get().isTombStone();
  }

  public int listSize() {
    return bookmarkItemList.size();
  }

  @Override public String toString() {
    return bookmarkItemList.toString();
  }

  public static class Manager {
    AccountManager accountManager = null;

    public Manager(AccountManager in_am) {
      accountManager = in_am;
    }

    /**
     * A null payload gives an empty Bookmark. Only case studies whose CaseStudy passes isValid are
     * added, so invalid server entries are dropped silently.
     */
    final Bookmark createBookmark(BookmarkData bookmarkData) {
      final ArrayList<BookmarkItem> list = new ArrayList<BookmarkItem>();

      if (bookmarkData == null) {
        // empty
        return new Bookmark(list);
      }

      if (bookmarkData.caseStudies != null) {
        for (CaseStudyData caseData : bookmarkData.caseStudies) {
          CaseStudy caseItem = new CaseStudy(caseData);
          if (caseItem.isValid()) {
            list.add(caseItem.getBookmarkItem());
          }
        }
      }

      return new Bookmark(list);
    }

    public void clearTombstone() {
      accountManager.updateAccount(new Func1<Account, Account>() {
        @Override public Account call(Account input) {
          input.getBookmark().clearTombstone();
          return input;
        }
      });
    }

    /**
     * Fetches bookmark data, moves the work to the io scheduler, and builds the new Bookmark
     * inside a database transaction. The account's list is then replaced wholesale, so local
     * tombstones not yet cleared are discarded. A SQLException becomes an error in the returned
     * Observable.
     */
    public Observable<Account> reloadBookmarkInAccount() {
      return BookmarkApi.bookmarkDataObservable().observeOn(Schedulers
          .io())
                                     .flatMap(new Func1<BookmarkData, Observable<? extends
                                         Account>>() {
                                       @Override public Observable<? extends Account> call(
                                           final BookmarkData in_bm) {
                                         Log.i("bookmark", "start updating entities to db.");

                                         Database db = DorraTecApplication.getInstance()
                                                                             .getDatabase();
                                         try {
                                           final Bookmark bm = db.transactional(
                                               new Callable<Bookmark>() {
                                                 @Override public Bookmark call() {
                                                   return createBookmark(in_bm);
                                                 }
                                               });
                                           Log.i("bookmark", "finished updating entities to db.");
                                           return accountManager.updateAccountNoWaitForInit(
                                               new Func1<Account, Account>() {
                                                 @Override public Account call(Account input) {
                                                   input.setBookmark(bm);
                                                   return input;
                                                 }
                                               }
                                           );
                                         } catch (SQLException e) {
                                           e.printStackTrace();
                                           return Observable.error(e);
                                         }
                                       }
                                     });
    }

    /**
     * Updates the local account first and then sends the server call without waiting for it. A
     * failed call is only logged, and the local change is not rolled back. The action receives
     * SUCCESS only on the add path, right after the call is sent.
     */
    public void setBookmark(final Action1<BookmarkResult> action, final BookmarkItem bookmarkItem,
        final boolean in_bookmark) {
      accountManager.updateAccount(new Func1<Account, Account>() {
        @Override public Account call(Account input) {
          input.getBookmark().setBookmark(bookmarkItem, in_bookmark);
          return input;
        }
      });
      if (in_bookmark) {
        BookmarkApi.addBookmark(bookmarkItem.getEntityKind(), bookmarkItem.getEntityId())
            .subscribe(new Action1<Object>() {
              @Override public void call(Object o) {
              }
            }, new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
                Log.e("bookmark", "add bookmark failed", throwable);
              }
            });
        if (action != null) {
          action.call(BookmarkResult.SUCCESS);
        }
      } else {
        BookmarkApi.removeBookmark(bookmarkItem.getEntityKind(), bookmarkItem.getEntityId())
            .subscribe(new Action1<Object>() {
              @Override public void call(Object o) {
              }
            }, new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
                Log.e("bookmark", "remove bookmark failed", throwable);
              }
            });
      }
    }

    /**
     * Trial users get LOGIN, and nothing changes. Otherwise the current state is flipped; a null
     * bookmark counts as not bookmarked, so a click adds. action is called without a null check on
     * the trial path, so it must be non-null there.
     */
    public View.OnClickListener toggleBookmarkOnClick(final Action1<BookmarkResult> action,
        final Bookmark bookmark, final BookmarkItem bookmarkItem) {
      return new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (Utils.isTrialLoggedIn()) {
            action.call(BookmarkResult.LOGIN);
          } else {
            if (bookmarkItem.getEntityKind().equals("case_study")) {
              Utils.sendTrackerByAction("save_case");
            }
            boolean isBookmarked = bookmark != null && bookmark.isBookmarkSet(bookmarkItem);

            setBookmark(action, bookmarkItem, !isBookmarked);
          }
        }
      };
    }
  }

  public enum BookmarkResult {
    LOGIN, SUCCESS
  }
}
