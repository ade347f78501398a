// Stand-in for the Youmi SDK's task dispatcher: dispatched records are kept in DISPATCHED.
package net.youmi.android.core.wall.task.dispatch.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskDispatcher {

    public static final List<TaskRecord> DISPATCHED = new ArrayList<TaskRecord>();

    public static void dispatch(Context context, TaskRecord record) {
        DISPATCHED.add(record);
    }
}
