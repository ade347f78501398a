/*
 * Hands an APK URL to the system DownloadManager, which downloads it in the background into the
 * public Downloads folder and posts a notification that stays after completion. The download id
 * returned by enqueue is discarded, so nothing here tracks the download.
 */
package com.garrelor.money.android.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统 DownloadManager 下载 APK 到公共下载目录
 */
public class VersionDownLoadHelper {

    private Context context;

    public VersionDownLoadHelper(Context context) {
        this.context = context;
    }

    public void downLoadApk(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file name is the URL's last path segment without the query: a path ending in
        // /dl/app.apk?v=2 saves as app.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
