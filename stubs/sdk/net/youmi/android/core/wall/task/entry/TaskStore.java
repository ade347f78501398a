// Stand-in for the Youmi SDK's task entry store, kept in memory.
package net.youmi.android.core.wall.task.entry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskStore {

    private static TaskStore instance;

    private final List<TaskEntry> entries = new ArrayList<TaskEntry>();

    public static synchronized TaskStore getInstance(Context context) {
        if (instance == null) {
            instance = new TaskStore();
        }
        return instance;
    }

    public void add(TaskEntry entry) {
        entries.add(entry);
    }

    public TaskEntry findByPackage(String packageName) {
        for (TaskEntry entry : entries) {
            if (entry.packageName.equals(packageName)) {
                return entry;
            }
        }
        return null;
    }
}
