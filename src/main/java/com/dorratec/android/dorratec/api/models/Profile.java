/*
 * Holds a user profile as Gson reads it from JSON: each field's @SerializedName gives the exact
 * JSON key, so a Java field can be renamed freely but the annotation string must match the key the
 * server sends. Nested inner classes model the embedded objects, such as the account user,
 * address, app info, bookmarks, checklists, email settings and notifications, and list fields hold
 * several of them or plain strings. Numbers and flags use Integer and Boolean, so a missing or
 * null key leaves null rather than 0 or false. Dates and exam scores stay as raw strings, and no
 * parsing or range check happens here.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile {
    /**
     * Gson maps the underscore-prefixed keys _id and _rev onto these plain Java names.
     */
    @SerializedName("_id")
    public String id;

    @SerializedName("_rev")
    public String rev;

    @SerializedName("avatar_key")
    public String avatarKey;

    /**
     * Non-static inner class: Gson fills it while reading a Profile, but other code needs an
     * enclosing instance to build one (profile.new AccountUser()). PublicProfile reuses this type,
     * so a change here changes how both models parse.
     */
    public class AccountUser {
        @SerializedName("name")
        public String name;

        @SerializedName("email")
        public String email;

        /**
         * Typed as one String, so a JSON array under this key would make Gson fail, while the
         * top-level permission_tags further down is a List<String>.
         */
        @SerializedName("permission_tags")
        public String permissionTags;
    }

    @SerializedName("account_user")
    public AccountUser accountUser;

    /**
     * Read from the top level of the JSON, apart from accountUser.email, and the two values are
     * not kept in step by this class.
     */
    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("gender")
    public String gender;

    @SerializedName("school")
    public String school;

    @SerializedName("institute")
    public Institute institute;

    @SerializedName("opportunity_institute_slug")
    public String opportunityInstituteSlug;

    /**
     * Kept as a string, so whatever text the server sends is stored unchanged and no numeric range
     * is checked.
     */
    @SerializedName("toefl")
    public String toefl;

    @SerializedName("ielts")
    public String ielts;

    @SerializedName("gmat")
    public String gmat;

    @SerializedName("gre")
    public String gre;

    @SerializedName("grade")
    public String grade;

    @SerializedName("major")
    public String major;

    /**
     * The plain major string and this FieldOfStudy object come from separate keys, and Gson fills
     * each only when its own key is present.
     */
    @SerializedName("major_info")
    public FieldOfStudy majorInfo;

    @SerializedName("aim")
    public String aim;

    /**
     * Also used by PublicProfile under the same address key.
     */
    public class Address {
        @SerializedName("doc_type")
        public String docType;

        @SerializedName("phone")
        public String phone;

        @SerializedName("address1")
        public String address1;

        @SerializedName("address2")
        public String address2;

        @SerializedName("zipcode")
        public String zipcode;
    }

    @SerializedName("address")
    public Address address;

    public class AppInfo {
        @SerializedName("doc_type")
        public String docType;

        @SerializedName("device_identifier")
        public String deviceIdentifier;

        @SerializedName("invitation_code")
        public String invitationCode;

        @SerializedName("language")
        public String language;
    }

    @SerializedName("app_info")
    public AppInfo appInfo;

    /**
     * Declares no fields, so Gson accepts a JSON object here but keeps none of its keys and only
     * null or non-null is recorded. A JSON array or primitive under applications would make
     * parsing fail.
     */
    public class Applications {

    }

    @SerializedName("applications")
    public Applications applications;

    @SerializedName("badges")
    public List<String> badges;

    @SerializedName("bio")
    public String bio;

    @SerializedName("birthdate")
    public String birthdate;

    public class Bookmark {
        @SerializedName("doc_type")
        public String docType;

        @SerializedName("programs")
        public List<String> programs;

        @SerializedName("institutes")
        public List<String> institutes;

        @SerializedName("field_of_study_keys")
        public List<String> fieldOfStudyKeys;

        @SerializedName("professor_ids")
        public List<String> professorIDs;

        @SerializedName("program_ids")
        public List<String> programIDs;

        @SerializedName("case_study_ids")
        public List<String> caseStudyIDs;
    }

    @SerializedName("bookmark")
    public Bookmark bookmark;

    /**
     * Like the other field-less classes, this keeps only whether a visit object was present.
     */
    public class CepingVisit {

    }

    public class Ceping {
        @SerializedName("visit")
        public CepingVisit visit;
    }

    @SerializedName("ceping")
    public Ceping ceping;

    public class ChecklistTaskStates {

    }

    public class ChecklistTask2 {

    }

    public class ChecklistTasks2 {

    }

    /**
     * Describes one checklist with its ids and deadline as raw strings, and the JSON key task maps
     * to a list of Task rather than a single object.
     */
    public class Checklist {
        @SerializedName("doc_type")
        public String docType;

        @SerializedName("caption")
        public String caption;

        @SerializedName("key")
        public String key;

        @SerializedName("program_id")
        public String programID;

        @SerializedName("institute_id")
        public String instituteID;

        @SerializedName("profile_id")
        public String profileID;

        @SerializedName("tutorial_id")
        public String tutorialID;

        @SerializedName("offer_id")
        public String offerID;

        @SerializedName("deadline")
        public String deadline;

        @SerializedName("task_states")
        public ChecklistTaskStates taskStates;

        @SerializedName("task2")
        public ChecklistTask2 task2;

        @SerializedName("tasks2")
        public ChecklistTasks2 tasks2;

        @SerializedName("task")
        public List<Task> task;

        /**
         * Embeds a full Program object, read from its own key and separate from the program_id
         * string above.
         */
        @SerializedName("program")
        public Program program;
    }

    public class Checklists {

    }

    @SerializedName("checklists")
    public Checklists checklists;

    @SerializedName("created")
    public String created;

    @SerializedName("degree")
    public String degree;

    /**
     * Carries only the ids, kind, caption and deadline, without the task list or embedded program
     * that Checklist has.
     */
    public class EditChecklist {
        @SerializedName("institute_id")
        public String instituteID;

        @SerializedName("program_id")
        public String programID;

        @SerializedName("tutorial_id")
        public String tutorialID;

        @SerializedName("kind")
        public String kind;

        @SerializedName("caption")
        public String caption;

        @SerializedName("deadline")
        public String deadline;
    }

    /**
     * One checklist task. Position and hidden are boxed, so a task missing them reads as null, and
     * code that sorts by position or tests hidden must handle that.
     */
    public class Task {
        @SerializedName("application_uuid")
        public String applicationUUID;

        @SerializedName("status")
        public String status;

        @SerializedName("memo")
        public String memo;

        @SerializedName("position")
        public Integer position;

        @SerializedName("caption")
        public String caption;

        @SerializedName("key")
        public String key;

        @SerializedName("hidden")
        public Boolean hidden;

        @SerializedName("help")
        public String help;

        @SerializedName("kind")
        public String kind;

        @SerializedName("checklist_key")
        public String checklistKey;
    }


    public class EmailPreference {
        @SerializedName("doc_type")
        public String docType;

        /**
         * Kept as an Integer, so a JSON number with a fraction would fail to parse into it.
         */
        @SerializedName("daily_digest_int")
        public Integer dailyDigestInt;

        @SerializedName("text_only")
        public Boolean textOnly;
    }

    @SerializedName("email_preference")
    public EmailPreference emailPreference;

    @SerializedName("forms")
    public List<String> forms;

    @SerializedName("gpa")
    public String gpa;

    @SerializedName("grad_gpa")
    public String gradGpa;

    @SerializedName("grad_school")
    public String gradSchool;

    @SerializedName("grad_major")
    public String gradMajor;

    @SerializedName("has_intern")
    public Boolean hasIntern;

    public class Info {

    }

    @SerializedName("info")
    public Info info;

    @SerializedName("is_trial")
    public Boolean isTrial;

    public class Notification {
        @SerializedName("is_seen")
        public Boolean isSeen;

        @SerializedName("content")
        public String content;

        @SerializedName("doc_type")
        public String docType;
    }

    @SerializedName("notifications")
    public List<Notification> notifications;

    @SerializedName("num_patents")
    public Integer numPatents;

    @SerializedName("num_publications")
    public Integer numPublications;

    @SerializedName("modified")
    public String modified;

    @SerializedName("modifier")
    public String modifier;

    @SerializedName("publications")
    public String publications;

    @SerializedName("permission_tags")
    public List<String> permissionTags;

    @SerializedName("primary_field")
    public String primaryField;

    /**
     * rcd_letter is read as a string while abroad_rcd_letter below is an Integer, so the two keys
     * expect different JSON types.
     */
    @SerializedName("rcd_letter")
    public String rcdLetter;

    @SerializedName("last_login")
    public String lastLogin;

    @SerializedName("can_debug")
    public Boolean canDebug;

    @SerializedName("abroad_rcd_letter")
    public Integer abroadRcdLetter;

    /**
     * Groups query values: q, offset and size, plus list filters for grade, major, aim and
     * opportunity_institute_slug, which the profile itself stores as single strings.
     */
    public class SearchParams {
        @SerializedName("q")
        public String q;

        @SerializedName("offset")
        public Integer offset;

        @SerializedName("size")
        public Integer size;

        @SerializedName("grade")
        public List<String> grade;

        @SerializedName("major")
        public List<String> major;

        @SerializedName("aim")
        public List<String> aim;

        @SerializedName("opportunity_institute_slug")
        public List<String> opportunityInstituteSlug;
    }

    @SerializedName("secondary_field")
    public String secondaryField;

    @SerializedName("target_year")
    public String targetYear;

    @SerializedName("target_season")
    public String targetSeason;

    @SerializedName("target_school")
    public String targetSchool;

    @SerializedName("target_degree")
    public String targetDegree;

    @SerializedName("tracking")
    public Tracking tracking;

    public class Tracking {

    }

    @SerializedName("task_states")
    public TaskStates taskStates;

    public class TaskStates {

    }

    /**
     * The referrers key maps to one object, not a list, so a JSON array here would fail to parse.
     */
    public class Referrers {
        @SerializedName("name")
        public String name;

        @SerializedName("ref_type")
        public String refType;

        @SerializedName("is_abroad")
        public Boolean isAbroad;
    }

    @SerializedName("referrers")
    public Referrers referrers;

    @SerializedName("doc_type")
    public String docType;

    @SerializedName("num_datums")
    public Integer numDatums;

    @SerializedName("user_log")
    public UserLog userLog;

    public class UserLog {
        @SerializedName("doc_type")
        public String docType;

        @SerializedName("last_daily_email_sent")
        public String lastDailyEmailSent;

        @SerializedName("last_batch_email_sent")
        public String lastBatchEmailSent;
    }

    @SerializedName("last_update")
    public String lastUpdate;

    /**
     * Read from its own uuid key and separate from the _id held in id.
     */
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("is_followed")
    public Boolean isFollowed;
}
