/*
 * Serializable value for one bookmark, identified by entity kind plus id, carrying a title, a
 * subtitle and a tombstone flag that marks soft removal.
 */
package com.dorratec.android.dorratec.models;

import java.io.Serializable;

public class BookmarkItem implements Serializable {
  private String entityKind;

  private String entityId;

  private String title;

  private String subTitle;

  private boolean tombStone;

  /**
   * Copies kind, id and text but not tombStone, so the copy always starts live.
   */
  public BookmarkItem(BookmarkItem bookmarkItem) {
    this(bookmarkItem.entityKind, bookmarkItem.entityId, bookmarkItem.title, bookmarkItem.subTitle);
  }

  public BookmarkItem(String in_kind, String in_id, String in_title, String in_sub_title) {
    entityId = in_id;
    entityKind = in_kind;
    title = in_title;
    subTitle = in_sub_title;
  }

  public String getEntityId() {
    return entityId;
  }

  public String getEntityKind() {
    return entityKind;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getTitle() {
    return title;
  }

  public boolean isTombStone() {
    return tombStone;
  }

  public void setTombStone(boolean in_ts) {
    tombStone = in_ts;
  }
}
