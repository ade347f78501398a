// Stand-in for the Youmi SDK's task status text: package, version and task kind.
package net.youmi.android.core.wall.task.dispatch.model;

import android.content.Context;

import net.youmi.android.core.wall.app.info.AppInfo;

public class TaskStatusBuilder {

    public static String build(Context context, AppInfo app, int taskKind) {
        return app.packageName + "|" + app.versionName + "|" + taskKind;
    }
}
