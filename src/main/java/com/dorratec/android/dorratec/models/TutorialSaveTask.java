/*
 * Writes one fetched Tutorial to the database, inserting a new row or updating the row with the
 * same id; TutorialSaver runs it inside a transaction.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.data.Database;

import java.util.concurrent.Callable;

class TutorialSaveTask implements Callable<Object> {
    final TutorialSaver saver;
    final Database database;
    final Tutorial tutorial;

    TutorialSaveTask(TutorialSaver saver, Database database, Tutorial tutorial) {
        this.saver = saver;
        this.database = database;
        this.tutorial = tutorial;
    }

    /**
     * The Callable result carries nothing, so null is returned once the write is done.
     */
    public Object call() {
        database.tutorials().createOrUpdate(tutorial);
        return null;
    }
}
