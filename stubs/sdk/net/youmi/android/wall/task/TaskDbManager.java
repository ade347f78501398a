// Stand-in for the Youmi SDK's tracked-app database, kept in memory. Saving a record in state 1
// (being timed) makes it the last record.
package net.youmi.android.wall.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskDbManager {

    private static TaskDbManager instance;

    private final List<AppRecord> records = new ArrayList<AppRecord>();
    private AppRecord lastRecord;

    public static synchronized TaskDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDbManager();
        }
        return instance;
    }

    public List<AppRecord> getAll() {
        return new ArrayList<AppRecord>(records);
    }

    public AppRecord findByPackage(String packageName) {
        for (AppRecord record : records) {
            if (packageName.equals(record.getPackageName())) {
                return record;
            }
        }
        return null;
    }

    public AppRecord getLastRecord() {
        return lastRecord;
    }

    public void clearLastRecord() {
        lastRecord = null;
    }

    public void delete(AppRecord record) {
        records.remove(record);
    }

    public void removeByPackage(String packageName) {
        Iterator<AppRecord> it = records.iterator();
        while (it.hasNext()) {
            if (packageName.equals(it.next().getPackageName())) {
                it.remove();
            }
        }
    }

    public void saveRecord(AppRecord record) {
        if (!records.contains(record)) {
            records.add(record);
        }
        if (record.getState() == 1) {
            lastRecord = record;
        }
    }
}
