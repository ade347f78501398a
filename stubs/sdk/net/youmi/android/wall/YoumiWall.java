// Stand-in for the Youmi app-wall (offer wall) SDK: records that its wall was opened and closed.
package net.youmi.android.wall;

import android.app.Activity;
import android.content.Context;

public class YoumiWall {

    public static int openCount;
    public static boolean isOpen;

    public static void show(Activity activity) {
        openCount++;
        isOpen = true;
    }

    public static void close(Context context) {
        isOpen = false;
    }
}
