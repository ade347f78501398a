// Stand-in for the Youmi SDK's follow-up task record.
package net.youmi.android.core.wall.task.dispatch.model;

public class TaskRecord {

    public final long startTime;
    public final String statusInfo;
    public final int taskKind;
    public final long endTime;
    public String packageName;
    public String extra;
    public long pendingTime;

    public TaskRecord(long startTime, String statusInfo, int taskKind, long endTime) {
        this.startTime = startTime;
        this.statusInfo = statusInfo;
        this.taskKind = taskKind;
        this.endTime = endTime;
    }
}
