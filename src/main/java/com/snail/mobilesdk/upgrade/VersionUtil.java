/*
 * Checks a URL for a newer version and acts on the answer. When one exists, it resumes a running
 * download or shows the upgrade dialog on the UI thread. Otherwise it deletes that version's
 * cached APK and passes the server message to the optional listener. Both checkNewVersion
 * overloads go through doCheck, which makes one ApkUpgrader per call. Cleanup runs on a new thread
 * and removes the file first, then its row in the Downloads content provider.
 */
package com.snail.mobilesdk.upgrade;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Environment;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.upgrade.downloadManager.DownloadService;
import com.snail.mobilesdk.upgrade.downloadManager.Downloads;
import com.snail.mobilesdk.upgrade.downloadManager.Helpers;

import java.io.File;

public class VersionUtil {
    public static final String TAG = "VersionUtil";
    public static final String FOLDER =  Environment.DIRECTORY_DOWNLOADS;


    /**
     * 检查版本
     * @param activity
     * @param url
     */
    public static void checkNewVersion(Activity activity, String url) {
        doCheck(activity, url, null);
    }

    /**
     * 检查版本
     * @param activity
     * @param url
     * @param listener
     */
    public static void checkNewVersion(final Activity activity, String url, final CheckUpdateListener listener) {
        doCheck(activity, url, listener);
    }

    /**
     * The listener may be null, since the two-argument overload passes null, so every callback
     * checks it before use.
     */
    private static void doCheck(final Activity activity, String url, final CheckUpdateListener listener) {
        final ApkUpgrader apkUpgrader = new ApkUpgrader();
        apkUpgrader.setUpgradeListener(new UpgradeListener() {
            public void onCheckFinish(boolean hasNew, final UpgradeInfo upgradeInfo) {
                if (hasNew) {
                    LogUtil.i(TAG, "check finished. has new version");

                    // Posting to the activity's UI thread lets the dialog or download start
                    // whatever thread delivers the check result.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The static flag is read when the runnable runs, not when the check
                            // finished.
                            if(DownloadService.isDownloading){
                                // a download is already running, continue it
                                apkUpgrader.downloadNewVersion(activity, upgradeInfo);
                            }else{
                                // new version, show upgrade dialog
                                apkUpgrader.showUpgradeDialog(activity, upgradeInfo);
                            }
                        }
                    });
                } else {
                    LogUtil.i(TAG, "check finished. is latest version already");

                    clearCacheFiles(upgradeInfo);

                    String message = upgradeInfo.getMessage();

                    if (listener != null) {
                        listener.onCheckFinished(message);
                    }
                }
            }


            // Upgrade results arrive through the same onCheckFinished callback as check messages,
            // so the listener cannot tell them apart by method.
            public void onUpgradeFinish(String msg) {
                LogUtil.i(TAG, "upgrade finish. msg is " + msg);

                if (listener != null) {
                    listener.onCheckFinished(msg);
                }
            }
        });

        apkUpgrader.checkForNewVersion(url);
    }


    /**
     * Without a mounted SD card this does nothing. Otherwise it returns at once and does the work
     * on a new thread, so callers get no result.
     */
    static void clearCacheFiles(final UpgradeInfo upgradeInfo) {
        if (CommonUtil.isMountedSDCard()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The path is the download directory, a "/" and a name built from the app
                        // path and version, so only that version's file is targeted.
                        String savedPath = Helpers.getDownloadDir()
                                + "/" + Helpers.getDownloadFileName(upgradeInfo.getAppPath(), upgradeInfo.getAppVersion());
                        File targetFile = new File(savedPath);

                        if (targetFile.exists()) {
                            boolean result = targetFile.delete();
                            LogUtil.d(TAG, "method clearCacheFiles delete file result is:" + result);

                            // The database row is removed only after the file delete succeeds, so
                            // a failed delete leaves both the file and its record in place.
                            if(result){
                                ContentResolver resolver =  MobileSDK.getContext().getContentResolver();
                                //删除Downloads表中的缓存数据
                                int rows = resolver.delete(Downloads.ALL_DOWNLOADS_CONTENT_URI,
                                        Helpers.getWhereClauseForData(Downloads._DATA),
                                        Helpers.getWhereArgsForData(savedPath));
                                LogUtil.d(TAG, "method clearCacheFiles delete database data rows is:" + rows);
                            }
                        }else{
                            LogUtil.d(TAG, targetFile + " not exists.");
                        }
                    } catch (Exception e) {
                        // Any failure, including a null upgradeInfo, is logged here and not
                        // rethrown, because the thread has no caller to receive it.
                        LogUtil.e(TAG, "method clearCacheFiles occurred an exception, and message is:" + e.getMessage(), e);
                    }
                }
            }).start();
        }
    }
}
