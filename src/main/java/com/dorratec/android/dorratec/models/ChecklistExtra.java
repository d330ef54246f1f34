/*
 * Wraps a Profile.Checklist, or a bare caption, id and tutorial id, for a checklist screen.
 * Caption, id and tutorialId are copied at construction. The other getters read data and return
 * null, or an empty list, when the three-string constructor left data null. getTasks rebuilds Task
 * copies on every call, so toggling a returned Task does not change data, and the counters each
 * rebuild the list too. Static factories return fixed lists of AroundChecklist resource sets for
 * the academic, job and overseas sections.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.ui.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChecklistExtra {
  public static String APPLICATION = "applications";
  public static String CHECKLIST = "checklists";
  private Profile.Checklist data;
  private String id = null;
  private String caption;

  private String tutorialId;


  /**
   * json must be non-null, since its key is read at once; unlike the errors constructor, this one
   * reports nothing.
   */
  public ChecklistExtra(Profile.Checklist json) {
    data = json;
    id = data.key;
    caption = data.caption;
    tutorialId = data.tutorialID;
  }

  public ChecklistExtra(Profile.Checklist data, List<GraphQLError> errors) {
    this.data = data;
    this.id = data.key;
    this.caption = data.caption;
    this.tutorialId = data.tutorialID;
    if (errors != null) {
      Utils.sendGraphQLError(errors, id);
    }
  }

  /**
   * data stays null, so getDeadline, getOfferId, getProgram and getProgramId return null and
   * getTasks returns an empty list.
   */
  public ChecklistExtra(String caption, String id, String tutorialId) {
    this.caption = caption;
    this.id = id;
    this.tutorialId = tutorialId;
  }

  public static LinkedList<AroundChecklist> getAcademicAroundChecklist() {
    LinkedList<AroundChecklist> list = new LinkedList<>();
    list.add(new AroundChecklist(R.drawable.checklist_lecture_forum,
        R.string.opportunity_lecture,
        R.string.checklist_lecture_annotations));
    list.add(new AroundChecklist(R.drawable.checklist_competition,
        R.string.opportunity_competition,
        R.string.checklist_competition_annotations));
    list.add(new AroundChecklist(R.drawable.checklist_public_service,
        R.string.opportunity_service,
        R.string.checklist_public_service_annotations));
    list.add(new AroundChecklist(R.drawable.checklist_activity,
        R.string.opportunity_activities,
        R.string.checklist_activity_annotations));
    list.add(new AroundChecklist(R.drawable.checklist_internship,
        R.string.opportunity_internship,
        R.string.checklist_internship_annotations));
    return list;
  }

  public static LinkedList<AroundChecklist> getJobAroundChecklist() {
    LinkedList<AroundChecklist> list = new LinkedList<>();
    list.add(new AroundChecklist(R.drawable.checklist_internship,
        R.string.opportunity_internship,
        R.string.checklist_internship_annotations,
        R.string.opportunity_industry_employment));
    list.add(new AroundChecklist(R.drawable.checklist_full_time_job,
        R.string.opportunity_full_time_job,
        R.string.checklist_full_time_job_annotations,
        R.string.opportunity_industry_employment));
    list.add(new AroundChecklist(R.drawable.checklist_job_fair,
        R.string.opportunity_job_fair,
        R.string.checklist_job_fair_annotations,
        R.string.opportunity_industry_employment));
    // 0 stands in for the annotation resource. Android never assigns 0 as a resource id, so
    // callers must read 0 as "no annotation".
    list.add(new AroundChecklist(R.drawable.checklist_career_talk,
        R.string.checklist_career_talk_title,
        0,
        R.string.opportunity_industry_employment));
    return list;
  }

  public static LinkedList<AroundChecklist> getOverseasAroundChecklist() {
    LinkedList<AroundChecklist> list = new LinkedList<>();
    list.add(new AroundChecklist(R.drawable.checklist_phd_opening,
        R.string.opportunity_phd,
        R.string.checklist_phd_annotations,
        R.string.opportunity_abroad_advanced_study));
    list.add(new AroundChecklist(R.drawable.checklist_lab_intern,
        R.string.opportunity_lab_intern,
        R.string.checklist_lab_intern_annotations,
        R.string.opportunity_abroad_advanced_study));
    list.add(new AroundChecklist(R.drawable.checklist_summer_school,
        R.string.opportunity_summer,
        R.string.checklist_summer_annotations,
        R.string.opportunity_abroad_advanced_study));
    list.add(new AroundChecklist(R.drawable.checklist_competition,
        R.string.opportunity_competition,
        R.string.checklist_competition_annotations));
    // The three-argument constructor leaves scenario at 0, so this entry, like the competition one
    // before it, has no scenario resource.
    list.add(new AroundChecklist(R.drawable.checklist_seminar,
        R.string.opportunity_seminar,
        0));
    list.add(new AroundChecklist(R.drawable.checklist_conference,
        R.string.opportunity_conference,
        0,
        R.string.opportunity_abroad_advanced_study));
    return list;
  }

  public String getCaption() {
    return caption;
  }

  public String getDeadline() {
    return data == null ? null : data.deadline;
  }

  /**
   * Counts tasks whose status equals "done"; a null status is skipped instead of compared.
   * Example: statuses done, null, undone, done give 2.
   */
  public int getDoneTasksCount() {
    int count = 0;
    for (Task task : getTasks()) {
      if (task.status != null) {
        count = task.status.equals(Task.STATUS_DONE) ? count + 1 : count;
      }
    }
    return count;
  }

  public String getId() {
    return id;
  }

  public String getOfferId() {
    return data == null ? null : data.offerID;
  }

  public ProgramExtra getProgram() {
    return data == null || data.program == null ? null : new ProgramExtra(data.program);
  }

  public String getProgramId() {
    return data == null ? null : data.programID;
  }

  public List<Task> getTasks() {
    List<Task> t = new ArrayList<>();
    if (data != null) {
      // When data exists, data.task must be non-null, or the loop throws NullPointerException.
      for (Profile.Task task : data.task) {
        t.add(new Task(task));
      }
    }
    return t;
  }

  public int getTotalTasksCount() {
    return getTasks().size();
  }

  public String getTutorialId() {
    return tutorialId;
  }

  /**
   * Ignores the checklist's own state and only compares the argument with APPLICATION; a null or
   * empty id returns false.
   */
  public boolean isApplication(String id) {
    return !TextUtils.isEmpty(id) && id.equals(APPLICATION);
  }

  public static class AroundChecklist {
    private int icon;
    private int title;
    private int overview;
    private int scenario;
    /**
     * Delegates with scenario 0, which AroundChecklist uses to mean no scenario resource.
     */
    public AroundChecklist(int icon, int title, int overview) {
      this(icon, title, overview, 0);
    }

    public AroundChecklist(int icon, int title, int overview, int scenario) {
      this.icon = icon;
      this.overview = overview;
      this.title = title;
      this.scenario = scenario;
    }

    public int getDrawable() {
      return icon;
    }

    public int getOverview() {
      return overview;
    }

    public int getScenario() {
      return scenario;
    }

    public int getTitle() {
      return title;
    }
  }

  /**
   * Detached copy of a Profile.Task. Its fields are Strings and an int, so the whole object
   * serializes with default Java serialization.
   */
  public static class Task implements Serializable {
    public static final String KEY_CUSTOM_PREFIX = "custom_";
    public static final String STATUS_DONE = "done";
    public static final String STATUS_UNDONE = "undone";
    public String key;
    public String caption;
    public String help;
    public String status;
    public String memo;
    public int position;

    public Task(String key, String caption, String help, String status,
        String memo, int position) {
      this.key = key;
      this.caption = caption;
      this.help = help;
      this.status = status;
      this.memo = memo;
      this.position = position;
    }

    public Task(Profile.Task json) {
      this(json.key, json.caption, json.help, json.status, json.memo, json.position);
    }

    /**
     * key must be non-null; a custom task is one whose key starts with "custom_", e.g. "custom_1".
     */
    public boolean isCustom() {
      return key.startsWith(KEY_CUSTOM_PREFIX);
    }

    public boolean isStatusDone() {
      // Calling equals on the constant means a null status returns false rather than throwing.
      return STATUS_DONE.equals(status);
    }

    public void toggleStatus() {
      // Any status other than "done", including null, becomes "done", and "done" becomes "undone";
      // only this copy changes.
      status = isStatusDone() ? STATUS_UNDONE : STATUS_DONE;
    }
  }
}
