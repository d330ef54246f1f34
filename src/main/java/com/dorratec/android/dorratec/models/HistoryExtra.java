/*
 * Stores a browsing history in an ORMLite table, one row per visit with a key, display texts, a
 * Type ordinal and a millisecond timestamp. The static helpers read through getHistoryList, which
 * returns rows newest first. saveHistory uses that order both to find the latest row for a key and
 * to pick the oldest row to evict once NUMBER rows exist. A repeat visit on the same calendar day
 * only refreshes that row's time, while a visit on a later day adds a new row.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.ui.Utils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "history")
public class HistoryExtra {
    /**
     * Must match the time column name, because getHistoryList sorts by this string.
     */
    public static final String TIME = "time";
    /**
     * Visits are compared through this day-level pattern, which is what merges same-day visits.
     */
    public static final String TIME_FORMAT = "yyyy年MM月dd日";
    public static final int NUMBER = 200;

    @DatabaseField(columnName = "_id", generatedId = true)
    private int id = 0;

    @DatabaseField(columnName = "key")
    private String key;

    @DatabaseField(columnName = "label")
    private String label;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "subTitle")
    private String subTitle;

    /**
     * Enum value of {@link HistoryExtra.Type}
     */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "time")
    private long time;

    /**
     * No-argument constructor that ORMLite uses to build rows when reading.
     */
    public HistoryExtra() {
    }

    public HistoryExtra(String key, String title, String subTitle, String label, int type, long time) {
        this.title = title;
        this.key = key;
        this.label = label;
        this.subTitle = subTitle;
        this.type = type;
        this.time = time;
    }

    public static void clearHistory() {
        Database database = DorraTecApplication.getInstance().getDatabase();
        List<HistoryExtra> results = getHistoryList();
        if (results != null && results.size() > 0) {
            database.historyExtras().delete(getHistoryList());
        }
    }

    public static List<HistoryExtra> getHistoryList() {
        List<HistoryExtra> result = null;
        Database database = DorraTecApplication.getInstance().getDatabase();
        try {
            // Sorting descending by time puts the newest row first. On SQLException the error is
            // printed and null is returned, which each caller handles like an empty history.
            result = database.historyExtras().queryBuilder().orderBy(TIME, false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getListSize() {
        List<HistoryExtra> results = getHistoryList();
        return (results != null && results.size() > 0) ? "" + results.size() : "0";
    }

    public static HistoryExtra saveHistory(String key, String title, String subTitle, String label, Type type) {
        Database database = DorraTecApplication.getInstance().getDatabase();
        long now = System.currentTimeMillis();
        HistoryExtra result = null;
        List<HistoryExtra> historyList = getHistoryList();
        if (historyList != null && historyList.size() > 0) {
            for (HistoryExtra history : historyList) {
                // Because the list is newest first, the first match is the most recent visit for
                // this key.
                if (history.getKey().equals(key)) {
                    result = history;
                    break;
                }
            }
        }

        // Both sides render as day strings, so visits at 09:00 and 21:00 on one date update a
        // single row. A visit the next day creates a new row and leaves the old one in place.
        if (result != null && result.getTime().equals(Utils.timeFormat(now, TIME_FORMAT))) {
            result.setTime(now);
            database.historyExtras().update(result);
        } else {
            // Evicting exactly one row before each insert keeps a full table at NUMBER rows.
            if (historyList == null || historyList.size() < NUMBER) {
                result = new HistoryExtra(key, title, subTitle, label, type.ordinal(), now);
                database.historyExtras().create(result);
            } else {
                // The list is ordered newest first, so the last entry is the oldest
                ((RuntimeExceptionDao) database.historyExtras()).delete(historyList.get(historyList.size() - 1));
                result = new HistoryExtra(key, title, subTitle, label, type.ordinal(), now);
                database.historyExtras().create(result);
            }
        }

        return result;
    }

    public String getKey() {
        return key;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTime() {
        return Utils.timeFormat(time, TIME_FORMAT);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLabel() {
        return label;
    }

    public Type getType() {
        // The stored ordinal is indexed back into values(), so reordering or inserting Type
        // constants changes how existing rows read back.
        return Type.values()[type];
    }

    public enum Type {
        INSTITUTE, MAJOR, PROGRAM, CASE, OFFER, QA
    }
}
