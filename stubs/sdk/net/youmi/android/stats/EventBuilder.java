// Stand-in for the Youmi SDK's statistics event builder.
package net.youmi.android.stats;

public class EventBuilder {

    public String event;
    public String taskId;
    public long duration;

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public EventBuilder setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
