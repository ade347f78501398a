/*
 * Opens and closes the offer walls of several ad SDKs. showAppWall picks one SDK by enum value.
 * exitAppWall calls close on all of them, whichever were opened.
 */
package com.garrelor.money.android.helper;

import android.app.Activity;
import android.content.Context;

import cn.domob.wall.DomobWall;
import cn.waps.wall.WapsWall;
import com.beiduo.wall.BeiduoWall;
import com.cyrevan.wall.CyrevanWall;
import net.youmi.android.wall.YoumiWall;

/**
 * 联盟任务：打开各平台的积分墙
 */
public class LmTaskHelper {

    public enum AppWallPlat {
        DOMOB, WAPS, YOUMI, CYREVAN, BEIDUO
    }

    public static void showAppWall(AppWallPlat plat, Activity activity) {
        // Every current enum value has a case; a value added to AppWallPlat does nothing here
        // until a case is added.
        switch (plat) {
        case DOMOB:
            DomobWall.show(activity);
            break;
        case WAPS:
            WapsWall.show(activity);
            break;
        case YOUMI:
            YoumiWall.show(activity);
            break;
        case CYREVAN:
            CyrevanWall.show(activity);
            break;
        case BEIDUO:
            BeiduoWall.show(activity);
            break;
        }
    }

    /**
     * 退出时关闭各平台的积分墙
     */
    public static void exitAppWall(Context context) {
        // Called for every SDK in this fixed order, including walls that were never shown.
        DomobWall.close(context);
        WapsWall.close(context);
        YoumiWall.close(context);
        CyrevanWall.close(context);
        BeiduoWall.close(context);
    }
}
