/*
 * Wraps ApkUpgrader for callers. One method checks a URL for a newer version, deletes the cached
 * download when none is newer, and reports through CheckUpgradeListener. The other starts a
 * download on the UI thread and forwards the finish message to DownloadStatusListener. Each call
 * creates its own ApkUpgrader and sets its listener before starting work.
 */
package com.snail.mobilesdk.upgrade;

import android.app.Activity;

import com.snail.mobilesdk.core.log.LogUtil;

public class UpgradeUtil {

	private static final String TAG = "UpgradeUtil";

	public static void checkNewVersion(String url, final CheckUpgradeListener listener) {
		final ApkUpgrader apkUpgrader = new ApkUpgrader();
		apkUpgrader.setUpgradeListener(new UpgradeListener() {
			@Override
			public void onUpgradeFinish(String msg) {
			}

			@Override
			public void onCheckFinish(boolean hasNew, UpgradeInfo info) {
				if (!hasNew) {
					// Deletes this version's cached APK before the caller is told, and only when
					// no newer version exists.
					VersionUtil.clearCacheFiles(info);
				}

				if (listener != null) {
					listener.onCheckFinished(hasNew, info);
				}
			}
		});
		apkUpgrader.checkForNewVersion(url);
	}

	public static void startDownloadAPK(final Activity activity, final UpgradeInfo upgradeInfo,
										final DownloadStatusListener listener) {
		// Creating and starting the upgrader inside runOnUiThread lets this method be called from
		// any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ApkUpgrader apkUpgrader = new ApkUpgrader();
				apkUpgrader.setUpgradeListener(new UpgradeListener() {
					@Override
					public void onCheckFinish(boolean hasNew, UpgradeInfo upgradeInfo) {
					}

					@Override
					public void onUpgradeFinish(String msg) {
						LogUtil.i(TAG, "upgrade finish. msg is " + msg);
						if (listener != null) {
							listener.onDownloadStop(msg);
						}
					}
				});
				apkUpgrader.downloadNewVersion(activity, upgradeInfo);
			}
		});
	}

}
