/*
 * Saves each Tutorial that the API observable in Tutorial.read emits, running the write as a
 * database transaction through TutorialSaveTask.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;

import java.sql.SQLException;

import rx.functions.Action1;

final class TutorialSaver implements Action1<Tutorial> {
    public void call(final Tutorial tutorial) {
        Database db = DorraTecApplication.getInstance().getDatabase();
        try {
            db.transactional(new TutorialSaveTask(this, db, tutorial));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
