/*
 * Persists the signed-in account as one ORMLite row in the "account" table. The row holds profile
 * fields copied from the server's AccountData, the login token and secret, a serialized Bookmark,
 * and the raw AccountData kept as JSON. The AccountData constructor and update both copy
 * json.account into the flat fields and also write flags into the app's shared preferences; only
 * update sets token and secret. The bio, major, institute, follow and gender accessors read the
 * stored JSON and return null or false when it is absent.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.AccountApi.AccountData;
import com.dorratec.android.dorratec.utils.JsonFieldType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

@DatabaseTable(tableName = "account")
public class Account {
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_GRAVATAR = "gravatar";
  public static final String COLUMN_AVATAR_KEY = "avatar_key";
  public static final String COLUMN_IS_STAFF = "is_staff";
  public static final String COLUMN_IS_TRIAL = "is_trial";
  public static final String COLUMN_TOKEN = "token";
  public static final String COLUMN_SECRET = "secret";
  public static final String COLUMN_BOOKMARK = "bookmark";
  public static final String COLUMN_APPCODE = "app_invitation_code";

  /**
   * Primary key of the row; both the AccountData constructor and update overwrite it from
   * json.account.uuid.
   */
  @DatabaseField(columnName = COLUMN_ID, id = true)
  private String uuid = null;

  @DatabaseField(columnName = COLUMN_NAME)
  private String name = null;

  @DatabaseField(columnName = COLUMN_GRAVATAR)
  private String gravatar = null;

  @DatabaseField(columnName = COLUMN_AVATAR_KEY)
  private String avatar_key = null;

  @DatabaseField(columnName = COLUMN_IS_STAFF)
  private boolean isStaff = false;

  @DatabaseField(columnName = COLUMN_IS_TRIAL)
  private boolean isTrial = false;

  @DatabaseField(columnName = COLUMN_TOKEN)
  private String token = null;

  @DatabaseField(columnName = COLUMN_SECRET)
  private String secret = null;

  /**
   * Stored as a Java-serialized blob of Bookmark and its BookmarkItem list, so changing the fields
   * of either class affects reading rows already on disk.
   */
  @DatabaseField(columnName = COLUMN_BOOKMARK, dataType = DataType.SERIALIZABLE)
  private Bookmark bookmark = null;

  /**
   * Whole server payload, written and read through AccountDataType. An Account built with only a
   * uuid has this null, and the JSON-backed accessors then return null or false.
   */
  @DatabaseField(columnName = "json", persisterClass = AccountDataType.class)
  private AccountData json;

  public Account() {
  }

  public Account(String uuid) {
    this.uuid = uuid;
  }

  /**
   * Both json and json.account must be non-null; token and secret stay null here. The can_debug
   * flag goes to shared preferences with commit, which writes synchronously before returning.
   */
  public Account(AccountData json) {
    this.json = json;
    this.uuid = json.account.uuid;

    setName(json.account.name);
    setGravatar(json.account.gravatar);
    setStaff(json.account.isStaff);
    setTrial(json.account.isTrial);
    setAvatar_key(json.account.avatar_key);
    DorraTecApplication
        .getInstance()
        .getPreferences()
        .edit()
        .putBoolean("account_can_debug", json.account.can_debug)
        .commit();
  }

  /**
   * Builds a PNG URL under a fixed storage prefix, adding a size suffix only for 128 or 32.
   * Example: key "abc" with size 32 gives prefix + "abc-32x32.png", and with size 64 gives prefix
   * + "abc.png". An empty or null key returns null.
   */
  public static String getAvatarUrl(String avatar_key, int size) {
    if (TextUtils.isEmpty(avatar_key)) {
      return null;
    } else {
      String url = "http://cdn.avatar-host.example/storage/" + avatar_key;
      if (size == 128 || size == 32) {
        url += String.format(Locale.getDefault(), "-%dx%d", size, size);
      }
      url += ".png";
      return url;
    }
  }

  public String getAvatarUrl(int size) {
    if (TextUtils.isEmpty(this.avatar_key)) {
      return null;
    } else {
      String url = "http://cdn.avatar-host.example/storage/" + this.avatar_key;
      if (size == 128 || size == 32) {
        url += String.format(Locale.getDefault(), "-%dx%d", size, size);
      }
      url += ".png";
      return url;
    }
  }

  /**
   * Trims surrounding whitespace, so a bio of only spaces comes back as an empty string rather
   * than null.
   */
  public String getBio() {
    return json != null && json.account != null && json.account.bio != null ? json.account.bio
        .trim() : null;
  }

  public Bookmark getBookmark() {
    return bookmark;
  }

  public String getGravatar() {
    return gravatar;
  }

  public String getInstituteName() {
    if (json != null && json.account != null && json.account.institute != null) {
      return Institute.getInstituteName(json.account.institute);
    } else {
      return null;
    }
  }

  public String getMajor() {
    if (json != null && json.account != null) {
      return json.account.major_display;
    } else {
      return null;
    }
  }

  public String getName() {
    return name;
  }

  public String getSecret() {
    return secret;
  }

  public String getToken() {
    return token;
  }

  public String getUuid() {
    return uuid;
  }

  public boolean isFemale() {
    return isSetGender() && json.account.gender.equals("female");
  }

  /**
   * is_followed is a string, and Boolean.parseBoolean is true only for "true" in any letter case,
   * so values such as "1" or "yes" read as not followed.
   */
  public boolean isFollowed() {
    return json != null && json.account != null && json.account
        .is_followed != null && Boolean.parseBoolean(json.account.is_followed);
  }

  public boolean isSetGender() {
    return json != null && json.account != null && !TextUtils.isEmpty(json.account.gender);
  }

  public boolean isStaff() {
    return isStaff;
  }

  public boolean isTrial() {
    return isTrial;
  }

  public void setBookmark(Bookmark in_bm) {
    bookmark = in_bm;
  }

  public void setTrial(boolean in_trial) {
    isTrial = in_trial;
  }

  /**
   * The count includes tombstoned items that have not yet been cleared.
   */
  @Override public String toString() {
    if (bookmark == null) {
      return "<Account with null bookmark>";
    } else {
      return "<Account with bookmark: " + bookmark.listSize() + ">";
    }
  }

  /**
   * Full refresh including credentials. It writes the trial and can_debug flags to preferences in
   * two separate synchronous commits.
   */
  void update(AccountData json, String token, String secret) {
    this.uuid = json.account.uuid;
    this.json = json;

    setName(json.account.name);
    setGravatar(json.account.gravatar);
    setStaff(json.account.isStaff);
    setTrial(json.account.isTrial);
    setAvatar_key(json.account.avatar_key);
    setToken(token);
    setSecret(secret);
    DorraTecApplication
        .getInstance()
        .getPreferences()
        .edit()
        .putBoolean("account_is_trial", json.account.isTrial)
        .commit();
    DorraTecApplication
        .getInstance()
        .getPreferences()
        .edit()
        .putBoolean("account_can_debug", json.account.can_debug)
        .commit();
  }

  private void setAvatar_key(String avatar_key) {
    this.avatar_key = avatar_key;
  }

  private void setGravatar(String gravatar) {
    this.gravatar = gravatar;
  }

  private void setName(String name) {
    this.name = name;
  }

  private void setSecret(String secret) {
    this.secret = secret;
  }

  private void setStaff(boolean in_staff) {
    isStaff = in_staff;
  }

  private void setToken(String token) {
    this.token = token;
  }

  public static class AccountDataType extends JsonFieldType<AccountData> {
    private static final JsonFieldType instance = new AccountDataType();

    protected AccountDataType() {
      super(AccountData.class);
    }

    /**
     * ORMLite obtains a persisterClass through this static getSingleton method, so it must stay
     * static and return the shared instance.
     */
    public static JsonFieldType getSingleton() {
      return instance;
    }
  }
}
