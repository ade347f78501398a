// Stand-in for the Youmi SDK's tracked-app record (state 0 waiting, 1 being timed).
package net.youmi.android.wall.task;

public class AppRecord {

    private final String packageName;
    private final int taskType;
    private final String taskTips;
    private final long requiredDuration;
    private int state;
    private long startTime;

    public AppRecord(String packageName, int taskType, String taskTips, long requiredDuration) {
        this.packageName = packageName;
        this.taskType = taskType;
        this.taskTips = taskTips;
        this.requiredDuration = requiredDuration;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTaskTips() {
        return taskTips;
    }

    public long getRequiredDuration() {
        return requiredDuration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
