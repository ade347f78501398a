// Stand-in for the Youmi SDK's app-wall message texts.
package net.youmi.android.core.wall.text;

public class MessageKeys {

    public static String getDefaultTip() {
        return "请继续体验应用，完成任务后可获得奖励";
    }

    public static String getDownloadTip() {
        return "请下载并打开应用以完成任务";
    }

    public static String getDefaultMessage() {
        return "任务未完成，请重新安装并打开应用";
    }

    public static String getFinishMessage() {
        return "任务已完成，奖励将稍后发放";
    }
}
