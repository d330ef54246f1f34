/*
 * Wraps a Kase record and exposes its application, decision, background and summary parts for
 * display. Most getters dereference data and its nested objects without checks. Callers are
 * expected to test isValid, or the lighter isGokaoValid, before using them. Only a few getters,
 * such as getExam, getMaster, getSource and getUndergrad, tolerate a null data. Field-of-study
 * titles are joined with ", ", and getKey strips a "case:" prefix from the id.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaseExtra {
  public Kase data;

  public CaseExtra(Kase data) {
    this.data = data;
  }

  public CaseExtra(Kase data, List<GraphQLError> errors) {
    this.data = data;
    if (errors != null) {
      // getKey is called only when an id exists, because it calls startsWith on the id; otherwise
      // the errors are sent with a null key.
      Utils.sendGraphQLError(errors, data != null && data.id != null ? getKey() : null);
    }
  }

  public List<Kase.AdmissionResults> getAdmissionResults() {
    // A missing list yields a fresh empty list on every call; it is not stored back into data.
    return data.admissionResults == null ? new ArrayList<Kase.AdmissionResults>()
        : data.admissionResults;
  }

  /**
   * Looks each application key up in marks and skips any key with no entry. If nothing matches,
   * Joiner returns an empty string rather than null. fieldOfStudyKeys must be non-null once
   * application exists.
   */
  public String getBookedFieldOfStudyTitle(HashMap<String, FieldOfStudyExtra> marks) {
    if (data.application == null) {
      return null;
    }

    List<String> titles = new ArrayList<>();
    for (String key : data.application.fieldOfStudyKeys) {
      FieldOfStudyExtra field = marks.get(key);
      if (field != null) {
        titles.add(field.getName());
      }
    }

    return Joiner.on(", ").join(titles);
  }

  public String getContent() {
    return data.content;
  }

  public int getDegreeStringResource() {
    if (data != null && data.application != null && data.application.degree != null) {
      // "mix" is handled here before delegating, so ProgramExtra never receives it.
      if (data.application.degree.equals("mix")) {
        return R.string.master_or_phd;
      }

      return ProgramExtra.getDegreeStringResource(data.application.degree);
    }

    return R.string.placeholder;
  }

  public Kase.Exam getExam() {
    return data == null ? null : data.exam;
  }

  public List<FieldOfStudy> getFieldOfStudies() {
    return data.application == null ? null : data.application.fieldOfStudies;
  }

  public String getFieldOfStudyId() {
    // Assumes application is non-null, which isValid checks; it returns only the first key, e.g.
    // ["cs", "math"] gives "cs".
    return data.application.fieldOfStudyKeys != null && data.application.fieldOfStudyKeys.size() > 0
        ? data.application.fieldOfStudyKeys.get(0) : null;
  }

  public String getFieldOfStudyTitle() {
    List<FieldOfStudy> fields = getFieldOfStudies();
    if (fields == null) {
      return null;
    }

    List<String> titles = new ArrayList<>();
    for (FieldOfStudy field : fields) {
      titles.add(field.name.localized());
    }

    return Joiner.on(", ").join(titles);
  }

  public String getFirstFieldOfStudyIcon() {
    String key = getFieldOfStudyId();
    return key == null ? null : FieldOfStudyExtra.getIconUrl(key);
  }

  public String getId() {
    return data.id;
  }

  public InstituteExtra getInstitute() {
    return new InstituteExtra(data.decision.institute);
  }

  /**
   * Example: "case:42" becomes "42", and an id without the prefix, such as "42", is returned as
   * is. The id must be non-null.
   */
  public String getKey() {
    // $case:$key
    String caseId = getId();
    String prefix = "case:";
    if (caseId.startsWith(prefix)) {
      return caseId.substring(prefix.length(), caseId.length());
    } else {
      return caseId;
    }
  }

  public Kase.BackgroundMaster getMaster() {
    return data != null && data.background != null ? data.background.master : null;
  }

  public String getProvince() {
    return data.province;
  }

  public Kase.Source getSource() {
    return data == null ? null : data.source;
  }

  public List<String> getSummaryTags() {
    return data.summary.tags;
  }

  public int getTermStringResource() {
    if (data != null && data.application != null && data.application.term != null) {
      return ProgramExtra.getTermStringResource(data.application.term);
    }

    return R.string.placeholder;
  }

  public Kase.BackgroundUndergrad getUndergrad() {
    return data != null && data.background != null ? data.background.undergrad : null;
  }

  public int getYear() {
    return data.application.year;
  }

  public String instituteSlug() {
    return data != null && data.decision != null ? data.decision.instituteSlug : null;
  }

  /**
   * Checks only what getInstitute and getKey need, not the application and summary fields that
   * isValid requires.
   */
  public boolean isGokaoValid() {
    return data != null &&
      data.id != null &&
      data.decision != null &&
      data.decision.institute != null;
  }

  /**
   * When true, getFieldOfStudyId, getYear, getSummaryTags, getKey and getBookedFieldOfStudyTitle
   * can run without hitting a null in the parts they read.
   */
  public boolean isValid() {
    return data != null &&
            data.id != null &&
            data.application != null &&
            data.application.fieldOfStudyKeys != null &&
            data.application.fieldOfStudyKeys.size() > 0 &&
            data.application.degree != null &&
            data.application.year != 0 &&
            data.summary != null &&
            data.summary.tags != null;
  }
}
