/*
 * Wraps one thread from the QA tag API and exposes null-tolerant accessors that fall back to null,
 * zero, false or "0" when parts of the thread are missing. It also holds static tables and helpers
 * for feeds and guides. The reference-book builders turn the API's resource sections into ordered
 * section-to-entry-to-id maps, and their keys line up with the title and icon tables, so a caller
 * can pass each key to getReferenceBookTitle, getGuideKey or getGuideDrawableKey. The feed helpers
 * find a map entry by comparing a tag string with the localized text of each resource id. The only
 * instance state is the wrapped thread and its id, both set once in the constructor.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dorratec.android.dorratec.api.QATagApi;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QAExtra {

  /**
   * Section keys produced by getInstituteReferenceBook, each mapped to the integer that
   * getReferenceBookTitle returns when isInstitute is true.
   */
  public static final Map<String, Integer> INSTITUTE_REFERENCE_BOOK_RESOURCES = ImmutableMap.of(
      "freshman_guide", 2131231608,
      "xueba_guide", 2131232478,
      "life_guide", 2131231801,
      "graduation_guide", 2131231634
  );

  /**
   * Entry keys inside the institute sections, each mapped to the integer that getGuideKey returns
   * when isInstitute is true. Every key put by getInstituteReferenceBook has an entry here.
   */
  public static final Map<String, Integer> INSTITUTE_GUIDE_TITLE_RESOURCES = ImmutableMap.<String, Integer>builder()
      .put("preparation", 2131231612)
      .put("school_opening", 2131231613)
      .put("arrival", 2131231614)
      .put("first_week", 2131231611)
      .put("campus_info", 2131231609)
      .put("new_life", 2131231610)
      .put("course", 2131232479)
      .put("planning", 2131232481)
      .put("exam", 2131232480)
      .put("research", 2131232482)
      .put("basic", 2131231802)
      .put("service", 2131231804)
      .put("social", 2131231805)
      .put("fun", 2131231803)
      .put("graduate", 2131231637)
      .put("job", 2131231638)
      .put("abroad", 2131231635)
      .put("entrepreneurship", 2131231636)
      .build();

  /**
   * Icon integers for the same institute entry keys, read by getGuideDrawableKey. Some entries
   * share a value: school_opening and arrival have the same one, and so do campus_info and
   * new_life.
   */
  public static final Map<String, Integer> INSTITUTE_GUIDE_ICON_RESOURCES = ImmutableMap.<String, Integer>builder()
      .put("preparation", 2130837687)
        .put("school_opening", 2130837689)
        .put("arrival", 2130837689)
        .put("first_week", 2130837682)
        .put("campus_info", 2130837678)
        .put("new_life", 2130837678)
        .put("course", 2130837679)
        .put("planning", 2130837686)
        .put("exam", 2130837681)
        .put("research", 2130837688)
        .put("basic", 2130837677)
        .put("service", 2130837690)
        .put("social", 2130837691)
        .put("fun", 2130837683)
        .put("graduate", 2130837684)
        .put("job", 2130837685)
        .put("abroad", 2130837676)
        .put("entrepreneurship", 2130837680)
      .build();

  /**
   * Section keys produced by getFieldOfStudyReferenceBook, used by getReferenceBookTitle when
   * isInstitute is false.
   */
  public static final Map<String, Integer> FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES = ImmutableMap.of(
      "gao_kao", 2131231558,
      "newbie_guide", 2131231566,
      "expert_develop", 2131231557,
      "career_choice", 2131231555
  );

  /**
   * Entry keys inside the field-of-study sections, mapped to title integers. "research" also
   * appears in the institute table, so the isInstitute flag decides which value getGuideKey
   * returns.
   */
  public static final Map<String, Integer> FIELD_OF_STUDY_GUIDE_TITLE_RESOURCES = ImmutableMap.<String, Integer>builder()
      .put("major_rank", 2131231563)
      .put("baokao", 2131231553)
      .put("career_preview", 2131231556)
      .put("major_intro", 2131231562)
      .put("match_or_not", 2131231564)
      .put("interesting_news", 2131231560)
      .put("misunderstand", 2131231565)
      .put("basic_work", 2131231554)
      .put("research", 2131231568)
      .put("skill", 2131231570)
      .put("resource", 2131231569)
      .put("job_hunting", 2131231561)
      .put("oversea_study", 2131231567)
      .put("graduate_study", 2131231559)
      .build();

  /**
   * Field-of-study counterpart of the icon table, keyed exactly like the title table above.
   */
  public static final Map<String, Integer> FIELD_OF_STUDY_GUIDE_ICON_RESOURCES = ImmutableMap.<String, Integer>builder()
      .put("major_rank", 2130837662)
      .put("baokao", 2130837655)
      .put("career_preview", 2130837657)
      .put("major_intro", 2130837661)
      .put("match_or_not", 2130837663)
      .put("interesting_news", 2130837659)
      .put("misunderstand", 2130837664)
      .put("basic_work", 2130837656)
      .put("research", 2130837666)
      .put("skill", 2130837668)
      .put("resource", 2130837667)
      .put("job_hunting", 2130837660)
      .put("oversea_study", 2130837665)
      .put("graduate_study", 2130837658)
      .build();

  /**
   * Maps feed keys to string resource ids. getFeedsKey walks it in insertion order, which Guava's
   * ImmutableMap keeps, and resolves each id to compare against a tag.
   */
  public static final Map<String, Integer> FEEDS_INDEX = ImmutableMap.of(
      "institute", 2131231496,
      "fos", 2131231494,
      "other", 2131231498
  );

  /**
   * Keyed by the same resource ids as FEEDS_INDEX, so getHashMapValue can turn a localized feed
   * name into its label.
   */
  public static final Map<Integer, String> FEEDS_GA = ImmutableMap.of(
      2131231496, "a2_tag_institute",
      2131231494, "a2_tag_fos",
      2131231498, "a2_tag_other"
  );

  /**
   * Like FEEDS_GA but with one more id, which getTagsByString(json, type, activity) treats as the
   * merged list of all three tag groups.
   */
  public static final Map<Integer, String> FEEDS_TAG_KIND = ImmutableMap.of(
      2131231496, "institute_zh",
      2131231494, "field_of_study",
      2131231498, "feature_tag",
      2131231502, "tuijian"
  );

  /**
   * Copied from the thread at construction. getId returns this copy, so later changes to the
   * thread's id are not seen.
   */
  private String id = null;
  /**
   * The wrapped thread, package-private. Every instance getter checks it for null before reading
   * through it.
   */
  QATagApi.Threads json;

  /**
   * The thread must be non-null, because t.id is read here and a null argument throws
   * NullPointerException.
   */
  public QAExtra(QATagApi.Threads t) {
    json = t;
    id = t.id;
  }

  /**
   * Finds the FEEDS_INDEX key whose resource string equals tag. For example, a tag equal to the
   * text of the "fos" resource returns "fos".
   */
  public static String getFeedsKey(String tag, Activity activity) {
    for (Map.Entry<String, Integer> entry: FEEDS_INDEX.entrySet()) {
      // The empty-tag test comes first, so a null or empty tag never reaches getResources and
      // always gets the fallback.
      if (!TextUtils.isEmpty(tag) && entry.getValue() != null &&
          activity.getResources().getString(entry.getValue()).equals(tag)) {
        return entry.getKey();
      }
    }
    // With no match, all three keys are returned comma-joined in FEEDS_INDEX order.
    return "institute,fos,other";
  }

  /**
   * Reverse lookup for maps keyed by string resource ids, such as FEEDS_GA or FEEDS_TAG_KIND. The
   * first entry whose resolved string equals tag wins, in the map's iteration order.
   */
  public static String getHashMapValue(Map<Integer, String> hashMap, String tag, Activity activity) {
    for (Map.Entry<Integer, String> entry: hashMap.entrySet()) {
      if (!TextUtils.isEmpty(tag) && entry.getKey() != null &&
          activity.getResources().getString(entry.getKey()).equals(tag)) {
        return entry.getValue();
      }
    }
    // Returns null both for an empty tag and for a tag that matches no resolved string.
    return null;
  }

  /**
   * Returns 0 when the key is null or not in the selected icon table. Lookup in the Guava map with
   * a null key returns null rather than throwing, so this stays inside the same fallback.
   */
  public static int getGuideDrawableKey(String key, boolean isInstitute) {
    Integer type;
    if (isInstitute) {
      type = INSTITUTE_GUIDE_ICON_RESOURCES.get(key);
    } else {
      type = FIELD_OF_STUDY_GUIDE_ICON_RESOURCES.get(key);
    }
    // The Integer is unboxed only after the null check, which keeps an unknown key from throwing.
    return type == null ? 0 : type;
  }

  /**
   * Same lookup as getGuideDrawableKey but on the title tables, with a fixed non-zero fallback
   * integer in place of 0.
   */
  public static int getGuideKey(String key, boolean isInstitute) {
    Integer type;
    if (isInstitute) {
      type = INSTITUTE_GUIDE_TITLE_RESOURCES.get(key);
    } else {
      type = FIELD_OF_STUDY_GUIDE_TITLE_RESOURCES.get(key);
    }
    return type == null ? 2131232323 : type;
  }

  /**
   * Output keys match FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES and
   * FIELD_OF_STUDY_GUIDE_TITLE_RESOURCES. LinkedHashMap keeps the order gao_kao, newbie_guide,
   * expert_develop, career_choice, and the entry order inside each section, exactly as written
   * below.
   */
  public static LinkedHashMap<String, LinkedHashMap<String, String>> getFieldOfStudyReferenceBook(
          QATagApi.QAJson json) {
      LinkedHashMap<String, LinkedHashMap<String, String>> result =
              new LinkedHashMap<>();

      // Any missing level in the chain yields an empty, non-null map, so callers can iterate
      // without a null check.
      if (json == null || json.tag == null ||
              json.tag.field_of_study == null || json.tag.field_of_study.resource == null) {
          return result;
      }

      //gao_kao
      if (json.tag.field_of_study.resource.gaokao != null) {
          // A section object that is present but has no non-null entries still gets an empty inner
          // map. Entry values are the entries' id fields, which may themselves be null.
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.field_of_study.resource.gaokao.major_rank != null) {
              value.put("major_rank", json.tag.field_of_study.resource.gaokao.major_rank.id);
          }
          if (json.tag.field_of_study.resource.gaokao.baokao != null) {
              value.put("baokao", json.tag.field_of_study.resource.gaokao.baokao.id);
          }
          if (json.tag.field_of_study.resource.gaokao.career_preview != null) {
            value.put("career_preview", json.tag.field_of_study.resource.gaokao.career_preview.id);
          }
          // Each section is added only after its entries are filled, so the outer order depends on
          // the order of the blocks, not on which entries exist.
          result.put("gao_kao", value);

      }
      //newbie_guide
      if (json.tag.field_of_study.resource.newbie_guide != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();
          if (json.tag.field_of_study.resource.newbie_guide.major_intro != null) {
              value.put("major_intro", json.tag.field_of_study.resource.newbie_guide.major_intro.id);
          }
          if (json.tag.field_of_study.resource.newbie_guide.match_or_not != null) {
              value.put("match_or_not", json.tag.field_of_study.resource.newbie_guide.match_or_not.id);
          }
          if (json.tag.field_of_study.resource.newbie_guide.interesting_news != null) {
              value.put("interesting_news", json.tag.field_of_study.resource.newbie_guide.interesting_news.id);
          }
          if (json.tag.field_of_study.resource.newbie_guide.misunderstand != null) {
              value.put("misunderstand", json.tag.field_of_study.resource.newbie_guide.misunderstand.id);
          }
          result.put("newbie_guide", value);
      }
      //expert_develop
      if (json.tag.field_of_study.resource.expert_develop != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.field_of_study.resource.expert_develop.basic_work != null) {
              value.put("basic_work", json.tag.field_of_study.resource.expert_develop.basic_work.id);
          }
          if (json.tag.field_of_study.resource.expert_develop.research != null) {
              value.put("research", json.tag.field_of_study.resource.expert_develop.research.id);
          }
          if (json.tag.field_of_study.resource.expert_develop.skill != null) {
              value.put("skill", json.tag.field_of_study.resource.expert_develop.skill.id);
          }
          if (json.tag.field_of_study.resource.expert_develop.resource != null) {
              value.put("resource", json.tag.field_of_study.resource.expert_develop.resource.id);
          }
          result.put("expert_develop", value);
      }
      //career_choice
      if (json.tag.field_of_study.resource.career_choice != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.field_of_study.resource.career_choice.job_hunting != null) {
              value.put("job_hunting", json.tag.field_of_study.resource.career_choice.job_hunting.id);
          }
          if (json.tag.field_of_study.resource.career_choice.oversea_study != null) {
              value.put("oversea_study", json.tag.field_of_study.resource.career_choice.oversea_study.id);
          }
          if (json.tag.field_of_study.resource.career_choice.graduate_study != null) {
              value.put("graduate_study", json.tag.field_of_study.resource.career_choice.graduate_study.id);
          }
          result.put("career_choice", value);
      }

      return result;
  }

  /**
   * Institute counterpart of getFieldOfStudyReferenceBook, with the same null and ordering rules.
   * Sections come out as freshman_guide, xueba_guide, life_guide, graduation_guide, matching
   * INSTITUTE_REFERENCE_BOOK_RESOURCES.
   */
  public static LinkedHashMap<String, LinkedHashMap<String, String>> getInstituteReferenceBook(
          QATagApi.QAJson json) {
      LinkedHashMap<String, LinkedHashMap<String, String>> result =
              new LinkedHashMap<>();

      // Same early return of an empty map when the chain down to the resource object is broken.
      if (json == null || json.tag == null ||
              json.tag.institute == null || json.tag.institute.resource == null) {
          return result;
      }

      //freshman_guide
      if (json.tag.institute.resource.freshman_guide != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.institute.resource.freshman_guide.preparation != null) {
              value.put("preparation", json.tag.institute.resource.freshman_guide.preparation.id);
          }
          if (json.tag.institute.resource.freshman_guide.school_opening != null) {
              value.put("school_opening", json.tag.institute.resource.freshman_guide.school_opening.id);
          }
          if (json.tag.institute.resource.freshman_guide.arrival != null) {
              value.put("arrival", json.tag.institute.resource.freshman_guide.arrival.id);
          }
          if (json.tag.institute.resource.freshman_guide.first_week != null) {
              value.put("first_week", json.tag.institute.resource.freshman_guide.first_week.id);
          }
          if (json.tag.institute.resource.freshman_guide.campus_info != null) {
              value.put("campus_info", json.tag.institute.resource.freshman_guide.campus_info.id);
          }
          if (json.tag.institute.resource.freshman_guide.new_life != null) {
              value.put("new_life", json.tag.institute.resource.freshman_guide.new_life.id);
          }
          // Key names here must stay identical to INSTITUTE_GUIDE_TITLE_RESOURCES and the icon
          // table, or the guide lookups fall back to their defaults.
          result.put("freshman_guide", value);
      }
      //xueba_guide
      if (json.tag.institute.resource.xueba_guide != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.institute.resource.xueba_guide.course != null) {
              value.put("course", json.tag.institute.resource.xueba_guide.course.id);
          }
          if (json.tag.institute.resource.xueba_guide.planning != null) {
              value.put("planning", json.tag.institute.resource.xueba_guide.planning.id);
          }
          if (json.tag.institute.resource.xueba_guide.exam != null) {
              value.put("exam", json.tag.institute.resource.xueba_guide.exam.id);
          }
          if (json.tag.institute.resource.xueba_guide.research != null) {
              value.put("research", json.tag.institute.resource.xueba_guide.research.id);
          }
          result.put("xueba_guide", value);
      }
      //life_guide
      if (json.tag.institute.resource.life_guide != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.institute.resource.life_guide.basic != null) {
              value.put("basic", json.tag.institute.resource.life_guide.basic.id);
          }
          if (json.tag.institute.resource.life_guide.service != null) {
              value.put("service", json.tag.institute.resource.life_guide.service.id);
          }
          if (json.tag.institute.resource.life_guide.social != null) {
              value.put("social", json.tag.institute.resource.life_guide.social.id);
          }
          if (json.tag.institute.resource.life_guide.fun != null) {
              value.put("fun", json.tag.institute.resource.life_guide.fun.id);
          }
          result.put("life_guide", value);
      }
      //graduation_guide
      if (json.tag.institute.resource.graduation_guide != null) {
          LinkedHashMap<String, String> value = new LinkedHashMap<>();

          if (json.tag.institute.resource.graduation_guide.graduate != null){
              value.put("graduate", json.tag.institute.resource.graduation_guide.graduate.id);
          }
          if (json.tag.institute.resource.graduation_guide.job != null) {
              value.put("job", json.tag.institute.resource.graduation_guide.job.id);
          }
          if (json.tag.institute.resource.graduation_guide.abroad != null) {
              value.put("abroad", json.tag.institute.resource.graduation_guide.abroad.id);
          }
          if (json.tag.institute.resource.graduation_guide.entrepreneurship != null) {
              value.put("entrepreneurship", json.tag.institute.resource.graduation_guide.entrepreneurship.id);
          }
          result.put("graduation_guide", value);
      }

      return result;
  }

  /**
   * Turns a section key from the reference-book builders into its title integer, falling back to
   * the same fixed value as getGuideKey.
   */
  public static int getReferenceBookTitle(String key, boolean isInstitute) {
      Integer type;
      if (isInstitute) {
          type = INSTITUTE_REFERENCE_BOOK_RESOURCES.get(key);
      } else {
          type = FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES.get(key);
      }
      return type == null ? 2131232323 : type;
  }

  /**
   * Builds a map from localized sort labels to the sort keys created, active, hot and likes. It is
   * a plain HashMap, so iteration order is unspecified, and two resources with identical text
   * would leave only the later key.
   */
  public static Map<String, String> getQARank(Resources resources) {
    Map<String, String> rankMap = new HashMap<String, String>();
    rankMap.put(resources.getString(2131232344), "created");
    rankMap.put(resources.getString(2131232352), "active");
    rankMap.put(resources.getString(2131232338), "hot");
    rankMap.put(resources.getString(2131232351), "likes");

    return rankMap;
  }

  /**
   * Joins recommended tags with commas. For ["a","b"] the loop builds ",a,b", and dropping the
   * first character gives "a,b". A missing list gives null.
   */
  public static String getRecommendTags(QATagApi.QAJson json) {
    String tags_str = null;

    if (json != null && json.tag != null && json.tag.recommended_tags != null) {
      // Starting from "" lets every tag be prefixed with a comma; the single leading comma is
      // removed afterwards.
      tags_str = "";
      for (String tag : json.tag.recommended_tags) {
        tags_str += "," + tag;
      }

      // An empty list leaves the string empty and becomes null, so callers see null for both "no
      // list" and "no tags".
      if (!TextUtils.isEmpty(tags_str)) {
        tags_str = tags_str.substring(1, tags_str.length());
      } else {
        tags_str = null;
      }
    }

    return tags_str;
  }

  /**
   * Picks the followed-tag list whose localized name equals type. A null json or a type that
   * matches none of the four names gives a new empty list.
   */
  public static List<QATagApi.QAJson.Tag> getTagsByString(QATagApi.MyQAFollowsJson json, String type, Activity activity) {
    List<QATagApi.QAJson.Tag> result = new ArrayList<>();

    if (json != null) {
      // The three single-group branches return the API's list itself, which may be null.
      if (type.equals(activity.getString(2131231496))) {
        result = json.institute_tags;
      } else if (type.equals(activity.getString(2131231494))) {
        result = json.fos_tags;
      } else if (type.equals(activity.getString(2131231498))) {
        result = json.other_tags;
      } else if (type.equals(activity.getString(2131231502))) {
        // The fourth name builds a combined list into the fresh ArrayList, ordered fos, then
        // institute, then other, and skips any null group.
        if (json.fos_tags != null) {
          result.addAll(json.fos_tags);
        }
        if (json.institute_tags != null) {
          result.addAll(json.institute_tags);
        }
        if (json.other_tags != null) {
          result.addAll(json.other_tags);
        }
      }
    }

    return result;
  }

  /**
   * Null when either the thread or its author is missing.
   */
  public String getAuthorName() {
    if (json != null) {
      if (json.author != null) {
        return json.author.name;
      }
    }

    return null;
  }

  public String getAuthorUUID() {
    if (json != null) {
      if (json.author != null) {
        return json.author.uuid;
      }
    }

    return null;
  }

  /**
   * May return null both when the thread is missing and when it carries no comments list.
   */
  public List<QATagApi.Threads.Comments> getComments() {
    if (json == null) {
      return null;
    } else {
      return json.comments;
    }
  }

  /**
   * Unboxes the count only when present, otherwise 0.
   */
  public int getCommentsNumber() {
    if (json != null) {
      if (json.num_comments != null) {
        return json.num_comments;
      }
    }

    return 0;
  }

  /**
   * Null only when the thread or its content object is missing. Otherwise the rendered text is
   * preferred.
   */
  public String getContent() {
    if (json != null) {
      if (json.content != null) {
        String content = json.content.rendered;
        // fall back to the raw body when no rendered content exists
        if (content == null) {
          return json.content.body;
        } else {
          return content;
        }
      }
    }

    return null;
  }

  public String getId() {
    return id;
  }

  /**
   * A missing flag counts as not liked.
   */
  public boolean getLiked() {
    if (json != null) {
      if (json.liked != null) {
        return json.liked;
      }
    }

    return false;
  }

  public int getLikesNumber() {
    if (json != null) {
      if (json.num_like != null) {
        return json.num_like;
      }
    }

    return 0;
  }

  /**
   * Returns the thread's list directly, or null.
   */
  public List<QATagApi.Threads> getRelevantThreads() {
    if (json == null) {
      return null;
    } else {
      return json.relevant_threads;
    }
  }

  public List<QATagApi.Threads.Replies> getReplies() {
    if (json == null) {
      return null;
    } else {
      return json.replies;
    }
  }

  /**
   * Returns the count as a decimal string, with "0" when the count is missing.
   */
  public String getRepliesNumber() {
    if (json != null) {
      if (json.num_replies != null) {
        return "" + json.num_replies;
      }
    }

    return "0";
  }

  /**
   * Returns null when the tag data is missing or marked hidden, and a possibly empty new list
   * otherwise, so callers must handle both.
   */
  public List<QATagApi.QAJson.Tag> getTags() {
    if (json != null && json.tag != null && json.tag.normalized != null) {
      // Boolean.TRUE hides every tag. Null or false falls through to filtering.
      if (json.tag.hidden != null && json.tag.hidden) {
        return null;
      } else {
        // Null tags and tags without a key are dropped before the key checks so equals is never
        // called on null. A null kind counts as visible.
        List<QATagApi.QAJson.Tag> tags = new ArrayList<>();
        for (QATagApi.QAJson.Tag tag: json.tag.normalized) {
          if (tag != null && tag.key != null) {
            // filter out internal and hidden tags
            if (!tag.key.equals("category:uncategorized") &&
                !tag.key.equals("_not_a_question") &&
                !tag.key.equals("a2:smq") &&
                (tag.kind == null || !tag.kind.equals("hidden"))) {
              tags.add(tag);
            }
          }
        }
        return tags;
      }
    }

    return null;
  }

  /**
   * Comma-joined keys of the filtered tags from getTags, for example "x,y". Null when there is no
   * tag data, when tags are hidden, or when filtering leaves nothing.
   */
  public String getTagsByString() {
    String tags_str = null;

    if (json == null || json.tag == null || json.tag.normalized == null) {
      return tags_str;
    }

    // These guards mirror getTags, so the getTags() call below always returns a non-null list.
    if (json.tag.hidden != null && json.tag.hidden) {
      return tags_str;
    }
    tags_str = "";
    // Keys that getTags filters out, such as "_not_a_question", never appear in this string.
    for (QATagApi.QAJson.Tag tag: getTags()) {
      tags_str += "," + tag.key;
    }

    // An empty result becomes null, as in getRecommendTags.
    if (!TextUtils.isEmpty(tags_str)) {
      tags_str = tags_str.substring(1, tags_str.length());
    } else {
      tags_str = null;
    }

    return tags_str;
  }

  /**
   * Trims surrounding whitespace, and returns null when there is no title.
   */
  public String getTitle() {
    if (json != null) {
      if (json.title != null) {
        return json.title.trim();
      }
    }

    return null;
  }

  /**
   * Defaults to true when tag data is absent. It scans the raw normalized list, not getTags,
   * because getTags removes the marker key and would never find it.
   */
  public boolean isQuestion() {
    if (json == null || json.tag == null || json.tag.normalized == null) {
      return true;
    } else {
      for (QATagApi.QAJson.Tag tag: json.tag.normalized) {
        if (tag != null && tag.key != null) {
          // A single marker tag is enough to return false, and the hidden flag does not affect
          // this check.
          if (tag.key.equals("_not_a_question")) {
            return false;
          }
        }
      }

      return true;
    }
  }
}
