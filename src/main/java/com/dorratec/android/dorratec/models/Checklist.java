/*
 * Stores a checklist in the database: a prefixed string id, a caption, a deadline, a foreign
 * Program, offer and tutorial objects held as JSON columns, and its tasks as one serialized Java
 * list. createOrUpdate loads the existing row through getById, which blocks on an observable, or
 * starts a new one. It then overwrites every field through update and writes the row. Id builds
 * raw keys with an "application:" or "checklist:" prefix and strips them back off. Task is one
 * checklist item whose status is "done" or "undone".
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.TaskApi.TasksApiJson;
import com.dorratec.android.dorratec.api.TaskApi.TasksApiJson.Offer;
import com.dorratec.android.dorratec.api.TutorialApi;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.utils.JsonFieldType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;

@DatabaseTable(tableName = "checklist")
public class Checklist {
    /**
     * The prefix records where an id came from: uuid "abc" becomes "application:abc" and key "x"
     * becomes "checklist:x".
     */
    private static final String ID_PREFIX_APPLICATION = "application:";
    private static final String ID_PREFIX_CHECKLIST = "checklist:";

    public static final String COLUMN_ID = "_id";
    @DatabaseField(columnName = COLUMN_ID,
                   id = true)
    private String id = null;

    @DatabaseField(columnName = "caption")
    private String caption = null;

    public static final String COLUMN_DEADLINE = "deadline";
    @DatabaseField(columnName = COLUMN_DEADLINE)
    private String deadline = null;

    public static final String COLUMN_PROGRAM = "program_id";
    /**
     * foreignAutoRefresh makes ORMLite load the full Program row when a checklist is read, not
     * only its id.
     */
    @DatabaseField(columnName = COLUMN_PROGRAM,
                   foreign = true,
                   foreignAutoRefresh = true)
    private Program program = null;

    /**
     * The persister turns the Offer into JSON text for this column and parses it back when
     * reading.
     */
    @DatabaseField(columnName = "offer_json", persisterClass = OfferJsonFieldType.class)
    private Offer offer = null;

    @DatabaseField(columnName = "tutorial_json", persisterClass = Tutorial.TutorialJsonFieldType.class)
    private TutorialApi.TutorialJson tutorial = null;

    public static final String COLUMN_TASKS = "tasks";
    /**
     * The whole list is stored as serialized bytes, so Task must stay Serializable. It declares no
     * serialVersionUID, so changing its fields changes the default one, and rows written earlier
     * may then fail to deserialize.
     */
    @DatabaseField(columnName = COLUMN_TASKS,
                   dataType = DataType.SERIALIZABLE)
    private ArrayList<Task> tasks = null;

    public Checklist() {
        // empty constructor, necessary for ORMlite
    }

    public Checklist(Id tid) {
        this.id = tid.getRaw();
    }

    public static Checklist createOrUpdate(Database db,
                                           Id tid,
                                           String caption,
                                           ArrayList<Task> tasks,
                                           String deadline,
                                           Program program,
                                           TutorialApi.TutorialJson tutorial,
                                           Offer offer) {

        // This variable holds the existing Checklist, or null when createOrUpdate should start a
        // new one.
        Checklist task = getById(db, tid);

        if (task == null) {
            // this is a new task
            task = new Checklist(tid);
        }

        // Every field is replaced, including with null arguments, while the id stays as it was.
        task.update(caption, tasks, deadline, program, tutorial, offer);
        db.checklists().createOrUpdate(task);
        return task;
    }

    /**
     * Blocks the calling thread until the observable emits its first item; createOrUpdate treats a
     * null result as a missing row.
     */
    public static Checklist getById(Database db, Id id) {
        Observable<Checklist> checklistObservable =
                db.checklists().subscribeToId(id.getRaw());
        return checklistObservable.toBlocking().first();
    }

    public String getCaption() {
        return caption;
    }

    public String getDeadline() {
        return deadline;
    }

    /**
     * Counts tasks whose status is "done"; for statuses done, undone, done this returns 2. tasks
     * must be non-null.
     */
    public int getDoneTasksCount() {
        int result = 0;
        for (Task task : getTasks()) {
            if (task.status.equals(Task.STATUS_DONE)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Each call returns a new wrapper, so compare ids with equals rather than ==.
     */
    public Id getId() {
        return new Id(id);
    }

    public Offer getOffer() {
        return offer;
    }

    public Program getProgram() {
        return program;
    }

    public ArrayList<Task> getTasks() {
        return tasks;
    }

    /**
     * tasks must be non-null here.
     */
    public int getTotalTasksCount() {
        return this.tasks.size();
    }

    public TutorialApi.TutorialJson getTutorial() {
        return tutorial;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public void update(String caption,
                       ArrayList<Task> tasks,
                       String deadline,
                       Program program,
                       TutorialApi.TutorialJson tutorial,
                       Offer offer) {
        this.caption = caption;
        this.deadline = deadline;
        this.program = program;
        this.offer = offer;
        this.tutorial = tutorial;
        this.tasks = tasks;
    }

    public static class Id {
        private final String id;

        public Id(String id) {
            this.id = id;
        }

        public static Id fromApplicationUuid(String uuid) {
            return new Id(ID_PREFIX_APPLICATION + uuid);
        }

        public static Id fromChecklistKey(String key) {
            return new Id(ID_PREFIX_CHECKLIST + key);
        }

        public static Id fromRaw(String id) {
            return new Id(id);
        }

        /**
         * This overload takes an Id, not Object, so HashSet lookups and List.contains do not use
         * it.
         */
        public boolean equals(Id tid) {
            return id.equals(tid.getRaw());
        }

        /**
         * "application:abc" gives "abc", and an id with any other prefix gives null.
         */
        public String getApplicationUuid() {
            if (id.startsWith(ID_PREFIX_APPLICATION)) {
                return id.substring(ID_PREFIX_APPLICATION.length());
            } else {
                return null;
            }
        }

        public String getChecklistKey() {
            if (id.startsWith(ID_PREFIX_CHECKLIST)) {
                return id.substring(ID_PREFIX_CHECKLIST.length());
            } else {
                return null;
            }
        }

        public String getRaw() {
            return id;
        }
    }

    public static class OfferJsonFieldType extends JsonFieldType<Offer> {
        /**
         * ORMLite obtains a persister through its static getSingleton method, so one shared
         * instance serves every offer column.
         */
        private static final JsonFieldType instance = new OfferJsonFieldType();

        public static JsonFieldType getSingleton(){
            return instance;
        }

        protected OfferJsonFieldType(){
            super(Offer.class);
        }
    }

    public static class Task implements Serializable {
        public String key;
        public String caption;
        public String help;
        public String status;
        public String memo;
        public int position;

        /**
         * A key such as "custom_1" marks a custom task, as isCustom checks.
         */
        public static final String KEY_CUSTOM_PREFIX = "custom_";

        public static final String STATUS_DONE = "done";
        public static final String STATUS_UNDONE = "undone";

        /**
         * Copies each field of the API task as it is, position included.
         */
        public Task(TasksApiJson.TaskJson task) {
            this(task.key, task.caption, task.help, task.status, task.memo, task.position);
        }

        public Task(String key,
                    String caption,
                    String help,
                    String status,
                    String memo,
                    int position) {
            this.key = key;
            this.caption = caption;
            this.help = help;
            this.status = status;
            this.memo = memo;
            this.position = position;
        }

        public boolean isCustom() {
            return key.startsWith(KEY_CUSTOM_PREFIX);
        }

        public boolean isStatusDone() {
            return STATUS_DONE.equals(status);
        }

        /**
         * "done" becomes "undone", and any other value, including null, becomes "done".
         */
        public void toggleStatus() {
            this.status = isStatusDone() ? STATUS_UNDONE : STATUS_DONE;
        }
    }
}
