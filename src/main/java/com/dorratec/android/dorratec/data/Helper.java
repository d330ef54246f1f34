/*
 * Defines the SQLite file name, the schema version and the ORMLite model list; when the database
 * is first created, onCreate makes a table for each listed class. Database obtains this helper
 * through OpenHelperManager.
 */
package com.dorratec.android.dorratec.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorratec.android.dorratec.models.CaseStudy;
import com.dorratec.android.dorratec.models.Checklist;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.models.Tutorial;
import com.google.common.collect.ImmutableList;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class Helper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "dorratec_v2";
    private static final int DATABASE_VERSION = 1;

    /**
     * Tables are created in this order. onCreate runs only when the database file is first
     * created, so a change to this list does not reach an existing database through it.
     */
    private static final ImmutableList<Class<?>> DATABASE_MODELS = new ImmutableList.Builder<Class<?>>()
            .add(HistoryExtra.class)
            .add(Institute.class)
            .add(Program.class)
            .add(FieldOfStudy.class)
            .add(CaseStudy.CaseStudyInDB.class)
            .add(Tutorial.class)
            .add(Checklist.class)
            .build();

    public Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            for (Class<?> model : DATABASE_MODELS) {
                TableUtils.createTableIfNotExists(source, model);
            }
        } catch (SQLException e) {
            // A failure stops the loop, so later models get no table, and the error is only
            // printed, not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {

    }
}
