/*
 * Wraps a Career API record and turns its nested, often optional fields into values ready for
 * display. Each getter walks down from json and returns null when a level is missing or a list is
 * empty. Otherwise it returns the raw value or a converted copy: a numeric list, an ordered or
 * keyed map, or new wrapper objects. The constructor copies the key and, when GraphQL errors came
 * with the record, reports them through Utils.sendGraphQLError tagged with that key. Two static
 * maps link category names to string and drawable resources. getAbilities sorts the record's own
 * list in place, so it changes state that other getters and holders of the record share.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Book;
import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.api.models.NameDescription;
import com.dorratec.android.dorratec.api.models.Person;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CareerExtra {

  /**
   * ImmutableMap keeps insertion order, so iterating the map returned by getCareerCategory yields
   * these seven categories in the order written here.
   */
  static final Map<String, Integer> CAREER_CATEGORY = ImmutableMap.<String, Integer>builder()
      .put("Math and Natural Sciences", R.string.career_math_and_natural)
      .put("Engineering and Technology", R.string.career_engineering)
      .put("Life Sciences and Medicine", R.string.career_life_sciences)
      .put("Social Sciences", R.string.career_social_sciences)
      .put("Arts and Humanities", R.string.career_arts)
      .put("Business and Management", R.string.career_business).put("Others", R.string.career_others)
      .build();
  /**
   * Uses the same seven names as CAREER_CATEGORY; a name absent here makes getCareerCategoryIcon
   * fall back to the Others drawable.
   */
  static final Map<String, Integer> CAREER_CATEGORY_ICON =
      ImmutableMap.<String, Integer>builder()
          .put("Math and Natural Sciences", R.drawable.career_math_and_natural)
          .put("Engineering and Technology", R.drawable.career_engineering)
          .put("Life Sciences and Medicine", R.drawable.career_life_sciences)
          .put("Social Sciences", R.drawable.career_social_sciences)
          .put("Arts and Humanities", R.drawable.career_arts)
          .put("Business and Management", R.drawable.career_business)
          .put("Others", R.drawable.career_others).build();

  private String key;

  /**
   * Package-private raw record that every getter reads through; isEmpty only tests it for null, so
   * it is null only if same-package code assigns it.
   */
  Career json;

  public CareerExtra(Career data) {
    this(data, null);
  }

  /**
   * The constructor reads data.key before any check, so a null data throws NullPointerException;
   * errors may be null, in which case nothing is reported.
   */
  public CareerExtra(Career data, List<GraphQLError> errors) {
    json = data;
    key = data.key;
    if (errors != null) {
      Utils.sendGraphQLError(errors, getKey());
    }
  }

  public static Map<String, Integer> getCareerCategory() {
    return CAREER_CATEGORY;
  }

  /**
   * Example: "Social Sciences" maps to R.drawable.career_social_sciences, while an unlisted name
   * such as "History" gets R.drawable.career_others.
   */
  public static int getCareerCategoryIcon(String key) {
    Integer icon = CAREER_CATEGORY_ICON.get(key);
    return icon != null ? icon : R.drawable.career_others;
  }

  /**
   * Example: id "abc" becomes the path "career/icons/abc.png", which Utils.buildStorageUrl turns
   * into the final URL.
   */
  public static String getIconUrl(String id) {
    return Utils.buildStorageUrl(String.format("career/icons/%s.png", id));
  }

  /**
   * Only getFieldOfStudies uses this, to append the main fields after the regular ones; it returns
   * null rather than an empty list when there are none.
   */
  private List<FieldOfStudyExtra> getMainFieldOfStudies() {
    if (!isEmpty() && json.mainFieldOfStudies != null && json.mainFieldOfStudies.size() > 0) {
      List<FieldOfStudyExtra> fields = new ArrayList<>();
      for (FieldOfStudy f : json.mainFieldOfStudies) {
        fields.add(new FieldOfStudyExtra(f));
      }
      return fields;
    }
    return null;
  }


  private boolean isEmpty() {
    return json == null;
  }

  public List<Career.InfoRelevantAbilities> getAbilities() {
    if (!isEmpty() && json.info != null && json.info.relevantAbilities != null
        && json.info.relevantAbilities.size() > 0) {
      // The sort runs on json's own list, so the descending order persists and is seen by every
      // later caller. Example: importances 3, 7, 5 become 7, 5, 3. Collections.sort is stable, so
      // equal importances keep their relative order.
      Collections.sort(json.info.relevantAbilities, new Comparator<Career.InfoRelevantAbilities>() {
        @Override
        public int compare(Career.InfoRelevantAbilities lhs, Career.InfoRelevantAbilities rhs) {
          return lhs.importance > rhs.importance ? -1 : (lhs.importance < rhs.importance ? 1 : 0);
        }
      });
      return json.info.relevantAbilities;
    }
    return null;
  }

  public ArrayList<Integer> getAnnualSalaryAfterGraduation() {
    // Returns null only when all five values are zero. Otherwise all five are added in the order
    // year02, year24, year46, year68, year810, so index 4 is always year810 whatever order the
    // condition tests them in. Zero values stay in: year24 = 5000 alone gives [0, 5000, 0, 0, 0].
    if (!isEmpty() && json.careerPath != null && json.careerPath.annualSalaryAfterGraduation != null
        && (json.careerPath.annualSalaryAfterGraduation.year02 != 0
            || json.careerPath.annualSalaryAfterGraduation.year810 != 0
            || json.careerPath.annualSalaryAfterGraduation.year24 != 0
            || json.careerPath.annualSalaryAfterGraduation.year46 != 0
            || json.careerPath.annualSalaryAfterGraduation.year68 != 0)) {
      ArrayList<Integer> list = new ArrayList<>();
      list.add(json.careerPath.annualSalaryAfterGraduation.year02);
      list.add(json.careerPath.annualSalaryAfterGraduation.year24);
      list.add(json.careerPath.annualSalaryAfterGraduation.year46);
      list.add(json.careerPath.annualSalaryAfterGraduation.year68);
      list.add(json.careerPath.annualSalaryAfterGraduation.year810);
      return list;
    }
    return null;
  }

  public List<Book> getBooks() {
    if (!isEmpty() && json.info != null && json.info.relevantBooksValue != null
        && json.info.relevantBooksValue.size() > 0) {
      return json.info.relevantBooksValue;
    }
    return null;
  }

  /**
   * The LinkedHashMap keeps insertion order year02, year26, year610, and a pair goes in only when
   * both its name and value are non-null. An existing careerCycle with every pair incomplete
   * therefore yields an empty map rather than null. If two names are equal, the later value
   * overwrites the first but keeps the first position.
   */
  public LinkedHashMap<String, String> getCareerCycle() {
    if (!isEmpty() && json.careerPath != null && json.careerPath.careerCycle != null) {
      LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
      if (json.careerPath.careerCycle.year02Name != null && json.careerPath.careerCycle.year02 != null) {
        linkedHashMap.put(json.careerPath.careerCycle.year02Name, json.careerPath.careerCycle.year02);
      }
      if (json.careerPath.careerCycle.year26Name != null && json.careerPath.careerCycle.year26 != null) {
        linkedHashMap.put(json.careerPath.careerCycle.year26Name, json.careerPath.careerCycle.year26);
      }
      if (json.careerPath.careerCycle.year610Name != null && json.careerPath.careerCycle.year610 != null) {
        linkedHashMap.put(json.careerPath.careerCycle.year610Name, json.careerPath.careerCycle.year610);
      }
      return linkedHashMap;
    }
    return null;
  }

  public String getCategory1() {
    if (!isEmpty() && json.category1 != null) {
      return json.category1;
    }
    return null;
  }

  public String getCategory2() {
    if (!isEmpty() && json.category2 != null) {
      return json.category2;
    }
    return null;
  }

  public List<NameDescription> getCertifications() {
    if (!isEmpty() && json.info != null && json.info.relevantCertificates != null
        && json.info.relevantCertificates.size() > 0) {
      return json.info.relevantCertificates;
    }
    return null;
  }

  /**
   * The map is keyed by slug in a HashMap, so it has no order and a repeated slug keeps the last
   * name. Each course core's name must be non-null, because localized() is called on it.
   */
  public Map<String, String> getCourseCore() {
    if (!isEmpty() && json.info != null && json.info.relevantCourseCores != null
        && json.info.relevantCourseCores.size() > 0) {
      Map<String, String> courseCore = new HashMap<>();
      for (CourseCore c : json.info.relevantCourseCores) {
        courseCore.put(c.slug, c.name.localized());
      }
      return courseCore;
    }
    return null;
  }

  /**
   * Returns null only when all five shares are zero. Otherwise the list always runs highSchool,
   * juniorCollege, bachelor, master, doctorate at indexes 0 to 4, including any zeros.
   */
  public ArrayList<Float> getDegreeDistribution() {
    if (!isEmpty() && json.info != null && json.info.degreeDistribution != null
        && (json.info.degreeDistribution.highSchool != 0
            || json.info.degreeDistribution.juniorCollege != 0
            || json.info.degreeDistribution.bachelor != 0
            || json.info.degreeDistribution.master != 0
            || json.info.degreeDistribution.doctorate != 0)) {
      ArrayList<Float> list = new ArrayList<>();
      list.add(json.info.degreeDistribution.highSchool);
      list.add(json.info.degreeDistribution.juniorCollege);
      list.add(json.info.degreeDistribution.bachelor);
      list.add(json.info.degreeDistribution.master);
      list.add(json.info.degreeDistribution.doctorate);
      return list;
    }
    return null;
  }

  public String getEnglishName() {
    // Unlike getName, this does not check json.name, so a record without a name throws
    // NullPointerException here.
    return isEmpty() ? null : json.name.en;
  }

  /**
   * Builds wrappers for fieldOfStudies first and main fields second, then drops repeats by id so
   * the first occurrence keeps its place. Example: regular A, B and main B, C give A, B, B, C. The
   * loop records ids A, B, C and collects the second B wrapper into remove, which removeAll then
   * takes out.
   */
  public List<FieldOfStudyExtra> getFieldOfStudies() {
    if (!isEmpty() && json.fieldOfStudies != null && json.fieldOfStudies.size() > 0) {
      List<FieldOfStudyExtra> fields = new ArrayList<>();
      for (FieldOfStudy f : json.fieldOfStudies) {
        fields.add(new FieldOfStudyExtra(f));
      }
      // Each call to getMainFieldOfStudies builds fresh wrappers, so the check and the addAll work
      // on two separate lists.
      if (getMainFieldOfStudies() != null) {
        fields.addAll(getMainFieldOfStudies());
      }

      List<String> temp = new ArrayList<>();
      List<FieldOfStudyExtra> remove = new ArrayList<>();
      for (FieldOfStudyExtra i : fields) {
        if (temp.contains(i.getId())) {
          remove.add(i);
        } else {
          temp.add(i.getId());
        }
      }
      fields.removeAll(remove);
      return fields;
    }
    return null;
  }

  public List<Career.InfoTask> getInfoTask() {
    if (!isEmpty() && json.info != null && json.info.task != null && json.info.task.size() > 0) {
      return json.info.task;
    }
    return null;
  }

  public String getIntermediate() {
    // Can return null even when positionExamples exists, if its intermediate field is null;
    // getJunior and getSenior follow the same pattern.
    return !isEmpty() && json.info != null && json.info.positionExamples != null
        ? json.info.positionExamples.intermediatePositionExamples
        : null;
  }

  public String getIntroduction() {
    // An empty string passes through unchanged here, whereas getPositionRequirement uses
    // TextUtils.isEmpty and turns "" into null.
    return !isEmpty() && json.briefIntroduction != null ? json.briefIntroduction : null;
  }

  public String getJunior() {
    return !isEmpty() && json.info != null && json.info.positionExamples != null
        ? json.info.positionExamples.juniorPositionExamples
        : null;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    if (!isEmpty() && json.name != null) {
      return json.name.localized();
    }
    return null;
  }

  public List<Person> getParagons() {
    if (!isEmpty() && json.info != null && json.info.relevantCelebrities != null
        && json.info.relevantCelebrities.size() > 0) {
      return json.info.relevantCelebrities;
    }
    return null;
  }

  public ArrayList<Integer> getPathRecent5yearSalary() {
    if (!isEmpty() && json.careerPath != null && json.careerPath.recent5yearSalary != null
        && (json.careerPath.recent5yearSalary.year2012 != 0
            || json.careerPath.recent5yearSalary.year2013 != 0
            || json.careerPath.recent5yearSalary.year2014 != 0
            || json.careerPath.recent5yearSalary.year2015 != 0
            || json.careerPath.recent5yearSalary.year2016 != 0)) {
      ArrayList<Integer> list = new ArrayList<>();
      list.add(json.careerPath.recent5yearSalary.year2012);
      list.add(json.careerPath.recent5yearSalary.year2013);
      list.add(json.careerPath.recent5yearSalary.year2014);
      list.add(json.careerPath.recent5yearSalary.year2015);
      list.add(json.careerPath.recent5yearSalary.year2016);
      return list;
    }
    return null;
  }

  public String getPositionRequirement() {
    if (json != null && !TextUtils.isEmpty(json.positionRequirement)) {
      return json.positionRequirement;
    }
    return null;
  }

  public List<CareerExtra> getRelevantCareer() {
    // Related careers are wrapped with the one-argument constructor, so no errors are reported for
    // them. Each entry must be non-null, because that constructor reads its key.
    if (!isEmpty() && json.relevantCareers != null && json.relevantCareers.size() > 0) {
      List<CareerExtra> careers = new ArrayList<>();
      for (Career f : json.relevantCareers) {
        careers.add(new CareerExtra(f));
      }
      return careers;
    }
    return null;
  }

  public List<InstituteExtra> getRelevantCompany() {
    if (!isEmpty() && json.info != null && json.info.relevantCompanies != null
        && json.info.relevantCompanies.size() > 0) {
      List<InstituteExtra> company = new ArrayList<>();
      for (Institute institute : json.info.relevantCompanies) {
        company.add(new InstituteExtra(institute));
      }
      return company;
    }
    return null;
  }

  public Map<String, String> getRelevantQuestionAnswer() {
    // Maps threadID to title in a HashMap, so list order is lost and a repeated threadID keeps the
    // last title.
    if (!isEmpty() && json.info != null && json.info.relevantQuestionAnswer != null
        && json.info.relevantQuestionAnswer.size() > 0) {
      Map<String, String> questionAnswer = new HashMap<>();
      for (com.dorratec.android.dorratec.api.models.Thread.Ref qa : json.info.relevantQuestionAnswer) {
        questionAnswer.put(qa.threadID, qa.title);
      }
      return questionAnswer;
    }
    return null;
  }

  public String getSenior() {
    return !isEmpty() && json.info != null && json.info.positionExamples != null
        ? json.info.positionExamples.seniorPositionExamples
        : null;
  }

  public List<NameDescription> getSkills() {
    if (!isEmpty() && json.info != null && json.info.relevantSkills != null
        && json.info.relevantSkills.size() > 0) {
      return json.info.relevantSkills;
    }
    return null;
  }
}
