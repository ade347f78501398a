// Stand-in for the Waps app-wall (offer wall) SDK: records that its wall was opened and closed.
package cn.waps.wall;

import android.app.Activity;
import android.content.Context;

public class WapsWall {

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
