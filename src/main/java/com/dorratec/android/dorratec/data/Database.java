package com.dorratec.android.dorratec.data;

import android.content.Context;

import com.dorratec.android.dorratec.models.HistoryExtra;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

public class Database {
    private Helper helper;
    private LruObjectCache cache;

    public Database(Context context) {
        helper = OpenHelperManager.getHelper(context, Helper.class);
        cache = new LruObjectCache(300);
    }

    public RuntimeExceptionDao<HistoryExtra, String> historyExtras() {
        RuntimeExceptionDao<HistoryExtra, String> dao = helper.getRuntimeExceptionDao(HistoryExtra.class);
        dao.setObjectCache(cache);
        return dao;
    }

    public void release() {
        OpenHelperManager.releaseHelper();
    }

    public ConnectionSource source() {
        return helper.getConnectionSource();
    }
}
