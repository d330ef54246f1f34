/*
 * Sends checklist and task requests to the server. Most go as GraphQL mutations and queries
 * through PlainApi.postObservableFromGo, with a JSON body of path, query and variables; feedback
 * and the REST checklist paths go as form posts. TaskParams builds the variable text for the
 * mutations, and GetChecklistJson decodes every checklist reply whether it came from add, get or
 * search. The instance saveTask and deleteTask run the server call first and only then change the
 * caller's ChecklistExtra in memory. getChecklistsQuery, getChecklistsFragment and the program
 * fragment from ProgramApi are shared by every request that reads whole checklists.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

public class TaskApi {
    /**
     * The query declares kind and key as String!, so both must be non-null. The reply is decoded
     * into Api.EmptyData, so its status and error_msg are not read here.
     */
    public Observable<Api.EmptyData> deleteChecklist(String key, String kind) {
        TaskParams taskParams = new TaskParams();
        taskParams.kind = kind;
        taskParams.key = key;

        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", "mutation delete " +
                    "($kind: String!, $key: String!) {" +
                    "checklist {" +
                    "delete(kind: $kind, key: $key) {" +
                    "error_msg " +
                    "status}" +
                    "}" +
                    "}");
            // variables is stored as a string holding a JSON object, not as a nested JSONObject,
            // so it goes over the wire as a JSON string value.
            json.put("variables", "{" + taskParams.getDeleteVariables() + "}");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), Api.EmptyData.class, 0);
    }

    /**
     * Adds an application checklist for a program and emits the value the server returns in the
     * add field.
     */
    public Observable<String> addApplication(String programId, String deadline) {
        TaskParams taskParams = new TaskParams();
        taskParams.program_id = programId;
        taskParams.deadline = deadline;
        taskParams.kind = ChecklistExtra.APPLICATION;

        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", "mutation add " +
                    "($program_id: String, $deadline: String, $kind: String) {" +
                    "checklist {" +
                    "add(program_id: $program_id, deadline: $deadline, kind: $kind)" +
                    "}" +
                    "}");
            json.put("variables", "{" + taskParams.getAddVariables() + "}");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // This mapping runs on the main thread. A reply with no data or no checklist emits null.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetChecklistJson.class, 0).observeOn(AndroidSchedulers.mainThread()).map(new Func1<GetChecklistJson, String>() {
            @Override
            public String call(GetChecklistJson getChecklistJson) {
                if (getChecklistJson == null || getChecklistJson.data == null || getChecklistJson.data.checklist == null) {
                    return null;
                }

                return getChecklistJson.data.checklist.add;
            }
        });
    }

    /**
     * Creates a custom checklist. The emitted ChecklistExtra is built locally from the caption,
     * the tutorial id and the key the server returns, without fetching the checklist again.
     */
    public Observable<ChecklistExtra> addChecklist(final String caption, final String tutorialId) {
        TaskParams taskParams = new TaskParams();
        taskParams.tutorial_id = tutorialId;
        taskParams.caption = caption;
        taskParams.kind = ChecklistExtra.CHECKLIST;

        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", "mutation add " +
                    "($kind: String, $caption: String, $tutorial_id: String) {" +
                    "checklist {" +
                    "add(kind: $kind, caption: $caption, tutorial_id: $tutorial_id)" +
                    "}" +
                    "}");
            json.put("variables", "{" + taskParams.getAddVariables() + "}");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetChecklistJson.class, 0).observeOn(Schedulers.io()).map(new Func1<GetChecklistJson, ChecklistExtra>() {
            @Override
            public ChecklistExtra call(GetChecklistJson getChecklistJson) {
                if (getChecklistJson == null || getChecklistJson.data == null || getChecklistJson.data.checklist == null || getChecklistJson.data.checklist.add == null) {
                    return null;
                }

                // The caption and tutorial id come from the call's arguments, not from the server.
                return new ChecklistExtra(caption, getChecklistJson.data.checklist.add, tutorialId);
            }
        });
    }

    public Observable<ChecklistExtra> getChecklist(String key, String kind) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", "query getChecklist($key:String!,$kind:String!){" +
                    "checklist{" +
                    "get(key:$key,kind:$kind){" +
                    "...checklist" +
                    "}" +
                    "}" +
                    "}" +
                    getChecklistsFragment() +
                    ProgramApi.getProgramsFragment());
            // Unlike the mutations, these variables are joined by hand from key and kind instead
            // of going through TaskParams and VariableBuilder.
            json.put("variables", "{\"key\": \"" + key + "\",\"kind\": \"" + kind + "\"}");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetChecklistJson.class, 0).observeOn(Schedulers.io()).map(new Func1<GetChecklistJson, ChecklistExtra>() {
            @Override
            public ChecklistExtra call(GetChecklistJson getChecklistJson) {
                if (getChecklistJson == null || getChecklistJson.data == null || getChecklistJson.data.checklist == null || getChecklistJson.data.checklist.get == null) {
                    return null;
                }

                // The reply's GraphQL errors go into the ChecklistExtra instead of being reported
                // here.
                return new ChecklistExtra(getChecklistJson.data.checklist.get, getChecklistJson.errors);
            }
        });
    }

    /**
     * Static so that both getChecklists and the static refreshChecklists post the same body. The
     * three groups share the checklist fragment, which spreads ...program, so the program fragment
     * must follow it.
     */
    private static String getChecklistsQuery() {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", "query getChecklists {" +
                    "  checklist {" +
                    "    search {" +
                    "      opportunities {" +
                    "        ...checklist" +
                    "      }" +
                    "      programs{" +
                    "        ...checklist" +
                    "      }" +
                    "      custom{" +
                    "        ...checklist" +
                    "      }" +
                    "    }" +
                    "  }" +
                    "}" +
                    getChecklistsFragment() +
                    ProgramApi.getProgramsFragment());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public Observable<Checklist> getChecklists() {
        // This posts the same body as refreshChecklists with cache 0 and true in the last
        // argument. Unlike that method, it reports errors and emits null, not an empty result,
        // when data is missing.
        return PlainApi.getInstance().postObservableFromGo(getChecklistsQuery(), GetChecklistJson.class, 0, true).observeOn(Schedulers.io()).map(new Func1<GetChecklistJson, Checklist>() {
            @Override
            public Checklist call(GetChecklistJson getChecklistJson) {
                if (getChecklistJson == null) {
                    return null;
                }
                Utils.sendGraphQLError(getChecklistJson.errors, "getChecklists");
                if (getChecklistJson.data == null || getChecklistJson.data.checklist == null || getChecklistJson.data.checklist.search == null) {
                    return null;
                }
                return getChecklistJson.data.checklist.search;
            }
        });
    }

    /**
     * Copies the editable fields of task into TaskParams and sends one save_task mutation. The
     * reply is decoded straight into ChecklistExtra. type must be non-null because equals is
     * called on it.
     */
    public Observable<ChecklistExtra> saveTaskJson(String checklistKey, String type, ChecklistExtra.Task task) {
        TaskParams taskParams = new TaskParams();
        taskParams.memo = task.memo;
        taskParams.caption = task.caption;
        taskParams.status = task.status;
        taskParams.position = task.position;
        taskParams.kind = type;
        taskParams.key = task.key;
        // An application checklist is identified by application_uuid and any other kind by
        // checklist_key; the unused one stays null.
        if (type.equals(ChecklistExtra.APPLICATION)) {
            taskParams.application_uuid = checklistKey;
        }
        else {
            taskParams.checklist_key = checklistKey;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // The declaration and argument strings come from TaskParams and must name the same
            // variables. Only kind is declared required.
            json.put("query", "mutation setTask (" + taskParams.getSaveTaskString() + ") {checklist {save_task(" + taskParams.getSaveTaskSetString() + ") {error_msg status}}}");
            json.put("variables", "{" + taskParams.getSaveTaskVariables() + "}");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), ChecklistExtra.class, 0);
    }

    /**
     * concat subscribes to the deferred local removal only after deleteTaskJson completes. If the
     * server call fails, the caller's task list is left as it was. Subscribers receive the decoded
     * server reply first and then currentChecklist.
     */
    public Observable<ChecklistExtra> deleteTask(final ChecklistExtra currentChecklist, final String type, final String key) {
        return Observable.concat(deleteTaskJson(currentChecklist.getId(), type, key), Observable.defer(new Func0<Observable<ChecklistExtra>>() {
            @Override
            public Observable<ChecklistExtra> call() {
                // Only the first task whose key matches is removed. The loop stops right after the
                // removal, so the iterator is never advanced over the changed list. Each task key
                // must be non-null for equals.
                for (ChecklistExtra.Task task : currentChecklist.getTasks()) {
                    if (task.key.equals(key)) {
                        currentChecklist.getTasks().remove(task);
                        break;
                    }
                }
                return Observable.just(currentChecklist);
            }
        })).subscribeOn(Schedulers.io());
    }

    /**
     * The checklist's key goes in key and the task's key goes in task_key; the mutation declares
     * all three variables required.
     */
    private Observable<ChecklistExtra> deleteTaskJson(String checklistKey, String kind, String key) {
        TaskParams taskParams = new TaskParams();
        taskParams.key = checklistKey;
        taskParams.kind = kind;
        taskParams.task_key = key;
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", "mutation deleteTask ($task_key: String!, $kind: String!, $key: String!) {" +
                    "checklist {" +
                    "delete_task(task_key: $task_key, kind: $kind, key: $key) {" +
                    "error_msg " +
                    "status}" +
                    "}" +
                    "}");
            json.put("variables", "{" + taskParams.getDeleteTaskVariables() + "}");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), ChecklistExtra.class, 0);
    }

    /**
     * The local reorder runs only after the save succeeds. Like deleteTask, it emits the decoded
     * reply first and then the edited currentChecklist.
     */
    public Observable<ChecklistExtra> saveTask(final ChecklistExtra currentChecklist, final String type, final ChecklistExtra.Task currentTask) {
        return Observable.concat(saveTaskJson(currentChecklist.getId(), type, currentTask), Observable.defer(new Func0<Observable<ChecklistExtra>>() {
            @Override
            public Observable<ChecklistExtra> call() {
                ChecklistExtra.Task task = null;
                // The position is clamped to the last index of the current list. For example, with
                // tasks A, B, C, saving B at position 5 gives 2: B is removed, leaving A, C, then
                // B is inserted at index 2, giving A, C, B.
                currentTask.position = Math.min(currentTask.position, currentChecklist.getTasks().size() - 1);
                boolean flag = false;
                for (ChecklistExtra.Task t : currentChecklist.getTasks()) {
                    if (t.key.equals(currentTask.key)) {
                        flag = true;
                        task = t;
                        t.status = currentTask.status;
                        t.caption = currentTask.caption;
                        t.memo = currentTask.memo;
                        t.position = currentTask.position;
                        break;
                    }
                }
                // A task with a known key is moved to its clamped position. A task whose key is
                // not in the list is new and always goes to the front, whatever its position.
                if (flag) {
                    currentChecklist.getTasks().remove(task);
                    currentChecklist.getTasks().add(task.position, task);
                }
                else {
                    task = currentTask;
                    currentChecklist.getTasks().add(0, task);
                }
                // Renumber positions after reordering
                int index = 0;
                for (ChecklistExtra.Task t2 : currentChecklist.getTasks()) {
                    t2.position = index++;
                }
                return Observable.just(currentChecklist);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())).subscribeOn(Schedulers.io());
    }

    /**
     * Fields read for every checklist and its tasks. Because it spreads ...program, any query that
     * uses it must also append ProgramApi.getProgramsFragment().
     */
    public static String getChecklistsFragment() {
        return "fragment checklist on ProfileChecklist {" +
                "  caption" +
                "  deadline" +
                "  doc_type" +
                "  institute_id" +
                "  offer_id" +
                "  key" +
                "  profile_id" +
                "  program_id" +
                "  program {" +
                "    ...program" +
                "  }" +
                "  tutorial_id" +
                "  task {" +
                "    application_uuid" +
                "    caption" +
                "    checklist_key" +
                "    hidden" +
                "    key" +
                "    kind" +
                "    memo" +
                "    position" +
                "    status" +
                "    help" +
                "  }" +
                "}";
    }

    /**
     * One reply shape for add, get and search. Only the field for the operation that was sent is
     * filled; the others stay null.
     */
    private class GetChecklistJson {
        @SerializedName("errors")
        public List<GraphQLError> errors;
        @SerializedName("data")
        public Data data;

        class Data {
            @SerializedName("checklist")
            public GetChecklist checklist;
        }

        class GetChecklist {
            @SerializedName("add")
            public String add;
            @SerializedName("get")
            public Profile.Checklist get;
            @SerializedName("search")
            public Checklist search;
        }
    }

    /**
     * This is a REST form post, not GraphQL. programId and instituteId are sent only when
     * non-empty, while issue_type and description are always put, even when null.
     */
    public Observable<Api.EmptyData> sendFeedback(String programId, String instituteId, String description, String issueType) {
        Map<String, String> params = new HashMap<>();
        params.put("issue_type", issueType);
        params.put("platform", "android");
        if (!TextUtils.isEmpty(programId)) {
            params.put("program_id", programId);
        }
        if (!TextUtils.isEmpty(instituteId)) {
            params.put("institute_id", instituteId);
        }
        params.put("description", description);
        return PlainApi.getInstance().postObservable("/feedback/", params, Api.EmptyData.class);
    }

    /** All checklists of the user (of opportunities, programs and their own) in one list. */
    public static Observable<Collection<ChecklistExtra>> refreshChecklists(boolean isErrorItem, int cacheSeconds) {
        // This method never emits null. Missing data gives an empty collection, groups are taken
        // in the order opportunities, programs, custom, and every item carries the same errors
        // list. Unlike getChecklists, errors are not reported.
        return PlainApi.getInstance()
                .postObservableFromGo(getChecklistsQuery(), GetChecklistJson.class, cacheSeconds, isErrorItem)
                .map(new Func1<GetChecklistJson, Collection<ChecklistExtra>>() {
                    @Override
                    public Collection<ChecklistExtra> call(GetChecklistJson json) {
                        List<ChecklistExtra> checklists = new ArrayList<>();
                        if (json != null && json.data != null && json.data.checklist != null
                                && json.data.checklist.search != null) {
                            Checklist search = json.data.checklist.search;
                            // Arrays.asList accepts null elements, so each group that is absent
                            // from the reply is skipped by the check below.
                            for (List<Profile.Checklist> part : Arrays.asList(search.opportunities, search.programs,
                                    search.custom)) {
                                if (part != null) {
                                    for (Profile.Checklist checklist : part) {
                                        checklists.add(new ChecklistExtra(checklist, json.errors));
                                    }
                                }
                            }
                        }
                        return checklists;
                    }
                });
    }

    /** Saves a task of a checklist; waits for the server. */
    public static void saveTask(String checklistId, String key, String status, String caption, String memo,
                                int position) throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        // The call blocks until the post returns and reports failure by throwing. memo is left out
        // when null, and position is sent as decimal text, for example 3 becomes "3".
        Map<String, String> params = new HashMap<>();
        params.put("checklist_id", checklistId);
        params.put("key", key);
        params.put("status", status);
        params.put("caption", caption);
        if (memo != null) {
            params.put("memo", memo);
        }
        params.put("position", "" + position);
        PlainApi.getInstance().post("/checklist/task/save/", params);
    }

    /** Deletes a task of a checklist; waits for the server. */
    public static void deleteTask(String checklistId, String key) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        // Like the static saveTask, this blocks and throws on failure; only the checklist id and
        // the task key are sent.
        Map<String, String> params = new HashMap<>();
        params.put("checklist_id", checklistId);
        params.put("key", key);
        PlainApi.getInstance().post("/checklist/task/delete/", params);
    }

    /** Creates the checklist of an application to a program, with its deadline. */
    public static Observable<TasksApiJson> runCreateApplicationJobv2(String checklistId, String programId,
                                                                     String deadline) {
        // checklistId and deadline are optional and left out when null; programId is always put.
        Map<String, String> params = new HashMap<>();
        if (checklistId != null) {
            params.put("checklist_id", checklistId);
        }
        params.put("program_id", programId);
        if (deadline != null) {
            params.put("deadline", deadline);
        }
        return PlainApi.getInstance().postObservable("/checklist/application/create/", params, TasksApiJson.class);
    }

    /** The tasks of a checklist as the REST checklist paths give them. */
    public static class TasksApiJson {
        /**
         * Gson target for the REST checklist replies.
         */
        @SerializedName("tasks")
        public List<TaskJson> tasks;

        public static class TaskJson {
            @SerializedName("key")
            public String key;
            @SerializedName("caption")
            public String caption;
            @SerializedName("help")
            public String help;
            @SerializedName("status")
            public String status;
            @SerializedName("memo")
            public String memo;
            /**
             * A task with no position in the JSON keeps the int default of 0.
             */
            @SerializedName("position")
            public int position;
        }

        /** The offer a checklist is about; kept with the checklist as it comes. */
        public static class Offer {
        }
    }
}
