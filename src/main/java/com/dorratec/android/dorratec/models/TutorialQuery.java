/*
 * Reads one stored Tutorial by id from the app database, for Tutorial.read to emit before the copy
 * fetched from the API.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;

import rx.functions.Func0;

final class TutorialQuery implements Func0<Tutorial> {
    final String id;

    TutorialQuery(String id) {
        this.id = id;
    }

    /**
     * Runs on the io scheduler and yields null when no row has this id.
     */
    public Tutorial call() {
        Database db = DorraTecApplication.getInstance().getDatabase();
        return db.tutorials().queryForId(id);
    }
}
