package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.TutorialApi;
import com.dorratec.android.dorratec.api.TutorialApi.TutorialJson;
import com.dorratec.android.dorratec.api.TutorialApi.TutorialJson.ContentBlock;
import com.dorratec.android.dorratec.utils.JsonFieldType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

@DatabaseTable(tableName = "tutorial")
public class Tutorial {

    @DatabaseField(id = true, columnName = "_id")
    private String id = null;

    @DatabaseField(columnName = "json", persisterClass = TutorialJsonFieldType.class)
    TutorialApi.TutorialJson json;

    // ORMLite needs a no-arg constructor
    public Tutorial() {
    }

    public Tutorial(TutorialApi.TutorialJson json) {
        this.json = json;
        // The primary key is the JSON document id, so saving a fresh fetch of the same tutorial
        // replaces its row instead of adding one.
        this.id = json.docId;
    }

    /**
     * Rx entry point to load the Tutorial object. It first emits the locally stored copy (which may be null),
     * then the copy fetched from the API, which is also saved to the local database.
     */
    public static Observable<Tutorial> read(String id) {
        // concat subscribes to the API call only after the database read completes, so the stored
        // copy always arrives before the fetched one.
        return Observable.concat(
                // Return the stored object from the database.
                Async.start(new TutorialQuery(id), Schedulers.io()),

                // Kickoff an API query and save it to the local database if it comes back
                TutorialApi.getTutorial(id).observeOn(Schedulers.io()).doOnNext(new TutorialSaver())
        );
    }

    public String getTitle() {
        return json.title;
    }

    public String getId() {
        return json.docId;
    }

    public String getUrl() {
        return json.url;
    }

    /**
     * Requires the JSON to carry a summary; with none, this throws NullPointerException.
     */
    public String getSummaryPlain() {
        return json.summary.plain;
    }

    public ContentBlock getTips() {
        return json.tips;
    }

    public Collection<ContentBlock> getSteps() {
        return json.steps;
    }

    public Collection<ContentBlock> getChecklist() {
        return json.checklist;
    }

    /**
     * ORMLite obtains a persister through its static getSingleton method, so this one shared
     * instance handles the json column of every row.
     */
    public static class TutorialJsonFieldType extends JsonFieldType<TutorialJson> {

        private static final JsonFieldType instance = new TutorialJsonFieldType();

        protected TutorialJsonFieldType() {
            super(TutorialJson.class);
        }

        public static JsonFieldType getSingleton() {
            return instance;
        }
    }

}
