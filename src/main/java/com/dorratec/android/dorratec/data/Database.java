/*
 * Hands out ORMLite DAOs for the app's tables, all drawn from one Helper and sharing one object
 * cache, and runs transactions on the helper's connection source. Construction acquires the helper
 * through OpenHelperManager and release hands it back, so each Database should be released once
 * when it is no longer used.
 */
package com.dorratec.android.dorratec.data;

import android.content.Context;

import com.dorratec.android.dorratec.models.CaseStudy;
import com.dorratec.android.dorratec.models.Checklist;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.models.Tutorial;
import com.dorratec.android.dorratec.utils.ObservableTable;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class Database {
    private Helper helper;
    /**
     * One LRU cache of capacity 300 is attached to every DAO returned here, so all the accessors
     * share cached objects.
     */
    private LruObjectCache cache;
    private ObservableTable<Checklist> checklists;

    public Database(Context context) {
        helper = OpenHelperManager.getHelper(context, Helper.class);
        cache = new LruObjectCache(300);
    }

    /**
     * Fetches the DAO from the helper and attaches the shared cache on every call; the other table
     * accessors below follow the same pattern.
     */
    public RuntimeExceptionDao<HistoryExtra, String> historyExtras() {
        RuntimeExceptionDao<HistoryExtra, String> dao = helper.getRuntimeExceptionDao(HistoryExtra.class);
        dao.setObjectCache(cache);
        return dao;
    }

    public RuntimeExceptionDao<Institute, String> institutes() {
        RuntimeExceptionDao<Institute, String> dao = helper.getRuntimeExceptionDao(Institute.class);
        dao.setObjectCache(cache);
        return dao;
    }

    public RuntimeExceptionDao<Program, String> programs() {
        RuntimeExceptionDao<Program, String> dao = helper.getRuntimeExceptionDao(Program.class);
        dao.setObjectCache(cache);
        return dao;
    }

    public RuntimeExceptionDao<FieldOfStudy, String> fieldOfStudies() {
        RuntimeExceptionDao<FieldOfStudy, String> dao = helper.getRuntimeExceptionDao(FieldOfStudy.class);
        dao.setObjectCache(cache);
        return dao;
    }

    public RuntimeExceptionDao<CaseStudy.CaseStudyInDB, String> caseStudies() {
        RuntimeExceptionDao<CaseStudy.CaseStudyInDB, String> dao = helper.getRuntimeExceptionDao(CaseStudy.CaseStudyInDB.class);
        dao.setObjectCache(cache);
        return dao;
    }

    public RuntimeExceptionDao<Tutorial, String> tutorials() {
        RuntimeExceptionDao<Tutorial, String> dao = helper.getRuntimeExceptionDao(Tutorial.class);
        dao.setObjectCache(cache);
        return dao;
    }

    /**
     * Built once and then kept. synchronized makes concurrent first calls share one
     * ObservableTable around the checklist DAO instead of creating two.
     */
    public synchronized ObservableTable<Checklist> checklists() {
        if (checklists == null) {
            RuntimeExceptionDao<Checklist, String> dao = helper.getRuntimeExceptionDao(Checklist.class);
            dao.setObjectCache(cache);
            checklists = new ObservableTable<>(dao);
        }
        return checklists;
    }

    /**
     * Runs the callable inside one database transaction: ORMLite commits when it returns and rolls
     * back when it throws, and the exception propagates to the caller.
     */
    public <T> T transactional(Callable<T> callable) throws SQLException {
        return TransactionManager.callInTransaction(source(), callable);
    }

    public void release() {
        OpenHelperManager.releaseHelper();
    }

    public ConnectionSource source() {
        return helper.getConnectionSource();
    }
}
