/*
 * Holds the values for checklist and task mutations and turns the relevant subset into variable
 * JSON through VariableBuilder. TaskApi fills only the fields that one mutation needs and then
 * calls the matching builder. getSaveTaskString and getSaveTaskSetString are the declaration and
 * argument halves of save_task and must match getSaveTaskVariables name for name.
 */
package com.dorratec.android.dorratec.api;

public class TaskParams {
    public String kind;
    public String key;
    public String tutorial_id;
    public String caption;
    public String memo;
    public String status;
    public int position;
    public String program_id;
    public String deadline;
    public String application_uuid;
    public String task_key;
    public String checklist_key;

    /**
     * Used for checklist deletion. The query declares both kind and key as String!.
     */
    public String getDeleteVariables() {
        return new VariableBuilder()
                .StringParam("kind", kind)
                .StringParam("key", key)
                .build();
    }

    /**
     * Shared by the application and custom-checklist adds: all five fields are built every time,
     * and the ones a caller did not set stay null.
     */
    public String getAddVariables() {
        return new VariableBuilder()
                .StringParam("program_id", program_id)
                .StringParam("deadline", deadline)
                .StringParam("kind", kind)
                .StringParam("caption", caption)
                .StringParam("tutorial_id", tutorial_id)
                .build();
    }

    /**
     * Only kind is required here, so a save with a null kind is refused by the query's own
     * declaration.
     */
    public String getSaveTaskString() {
        return "$status: String, " +
                "$position: Int, " +
                "$checklist_key: String, " +
                "$application_uuid: String, " +
                "$memo: String, " +
                "$caption: String, " +
                "$kind: String!, " +
                "$key: String";
    }

    public String getSaveTaskSetString() {
        return "status: $status, " +
                "position: $position, " +
                "checklist_key: $checklist_key, " +
                "application_uuid: $application_uuid, " +
                "memo: $memo, " +
                "caption: $caption, " +
                "kind: $kind, " +
                "key: $key";
    }

    /**
     * position is an int, so it is always sent; an unset value goes as 0.
     */
    public String getSaveTaskVariables() {
        return new VariableBuilder()
                .IntParam("position", position)
                .StringParam("status", status)
                .StringParam("checklist_key", checklist_key)
                .StringParam("application_uuid", application_uuid)
                .StringParam("memo", memo)
                .StringParam("caption", caption)
                .StringParam("kind", kind)
                .StringParam("key", key)
                .build();
    }

    /**
     * key is the checklist's key and task_key is the task's, as deleteTaskJson fills them.
     */
    public String getDeleteTaskVariables() {
        return new VariableBuilder()
                .StringParam("task_key", task_key)
                .StringParam("kind", kind)
                .StringParam("key", key)
                .build();
    }
}
