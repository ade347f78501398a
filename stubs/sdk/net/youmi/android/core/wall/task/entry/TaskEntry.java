// Stand-in for the Youmi SDK's app-wall task entry.
package net.youmi.android.core.wall.task.entry;

public class TaskEntry {

    final String packageName;
    private final String taskId;
    private final int type;

    public TaskEntry(String packageName, String taskId, int type) {
        this.packageName = packageName;
        this.taskId = taskId;
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }
}
