// Stand-in for the Youmi SDK's app-wall cleanup: drops the last record and counts its runs.
package net.youmi.android.wall.task;

import android.content.Context;

public class WallCleaner {

    public static int cleanCount;

    public static void clean(Context context) {
        TaskDbManager.getInstance(context).clearLastRecord();
        cleanCount++;
    }
}
