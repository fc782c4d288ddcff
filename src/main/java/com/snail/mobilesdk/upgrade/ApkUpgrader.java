/*
 * Runs as stages that the caller links through UpgradeListener. checkForNewVersion fetches and
 * parses the version file and reports onCheckFinish. The caller may then call showUpgradeDialog,
 * whose Update button leads to the storage and permission checks and then to startDownload, which
 * starts DownloadService and follows its reports with a progress dialog. Each way an upgrade ends
 * (ignored, no card, permission refused, download done or failed) reports onUpgradeFinish with a
 * localized message. All shown text is looked up through text().
 */
package com.snail.mobilesdk.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.Language;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.upgrade.downloadManager.DownloadService;
import com.snail.mobilesdk.upgrade.downloadManager.Helpers;

import org.json.JSONObject;

/**
 * Checks the version file at an address against the installed app version, asks the user and
 * downloads the new package through DownloadService. The version file is JSON (see README):
 * {"version": "1.0.1", "url": "http://host/game.apk", "force": false}.
 */
public class ApkUpgrader {

	private static final String TAG = "ApkUpgrader";

	/**
	 * With no listener set, both stages' results are dropped, so set it before checking.
	 */
	private UpgradeListener upgradeListener;

	public void setUpgradeListener(UpgradeListener upgradeListener) {
		this.upgradeListener = upgradeListener;
	}

	/** Reports onCheckFinish on the calling thread for an empty address, else on a worker thread. */
	public void checkForNewVersion(String url) {
		if (TextUtils.isEmpty(url)) {
			// A null or empty address ends the check at once with hasNew false.
			checkFinished(false, new UpgradeInfo(text(Language.Upgrade.ADDRESS_IS_EMPTY)));
			return;
		}
		HttpUtil.get(url, new HttpUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String response) {
				readVersionFile(response);
			}

			@Override
			public void onFailure(String msg, Throwable e) {
				LogUtil.w(TAG, "version file not fetched: " + msg);
				checkFinished(false, new UpgradeInfo(text(Language.Upgrade.NETWORK_ERROR)));
			}
		});
	}

	/**
	 * Everything sits inside the catch: bad JSON, a missing version or url key, or a non-numeric
	 * version part all end in UNKNOWN_ERROR rather than an exception.
	 */
	private void readVersionFile(String response) {
		boolean hasNew = false;
		UpgradeInfo info;
		try {
			JSONObject json = new JSONObject(response);
			String version = json.getString("version");
			String appPath = json.getString("url");
			String installed = CommonUtil.getAppVersion();
			// Without an installed version nothing can be compared, so hasNew stays false.
			if (TextUtils.isEmpty(installed)) {
				info = new UpgradeInfo(text(Language.Upgrade.GET_APP_VERSION_FAILED));
			} else {
				// Numeric comparison, so a file version of 1.0.10 beats an installed 1.0.9 (10 >
				// 9); an equal or older version gives IS_ALREADY_LATEST.
				hasNew = compareVersion(version, installed) > 0;
				info = new UpgradeInfo(text(hasNew ? Language.Upgrade.FIND_NEW : Language.Upgrade.IS_ALREADY_LATEST),
						appPath, version, json.optBoolean("force"));
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "version file not read: " + response, e);
			// An exception thrown after hasNew was set to true would otherwise report true
			// together with an error message.
			hasNew = false;
			info = new UpgradeInfo(text(Language.Upgrade.UNKNOWN_ERROR));
		}
		checkFinished(hasNew, info);
	}

	/** Compares dotted numeric versions part by part; a missing part counts as 0. */
	static int compareVersion(String a, String b) {
		// Splits on a literal dot, and trim removes only outer spaces. For example, "1.2" against
		// "1.2.0" compares 1=1, 2=2, then 0=0 and returns 0, while a part like "0-beta" throws
		// NumberFormatException.
		String[] as = a.trim().split("\\.");
		String[] bs = b.trim().split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? Integer.parseInt(as[i]) : 0;
			int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
			if (x != y) {
				// Only the sign is returned, never the difference.
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** Asks to update: Update downloads the package; Ignore (absent when forced) ends the upgrade. */
	public void showUpgradeDialog(final Activity activity, final UpgradeInfo info) {
		// Not cancelable, so back can't dismiss it; with force set, Update is the only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(text(Language.Upgrade.UPDATE_TITLE))
				.setMessage(text(Language.Upgrade.FIND_NEW) + " " + info.getAppVersion() + ", "
						+ text(info.isForce() ? Language.Upgrade.PLEASE_UPDATE : Language.Upgrade.IS_UPDATE))
				.setCancelable(false)
				.setPositiveButton(text(Language.Upgrade.CONFIRM), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadNewVersion(activity, info);
					}
				});
		if (!info.isForce()) {
			builder.setNegativeButton(text(Language.Upgrade.IGNORE), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					upgradeFinished(text(Language.Upgrade.IGNORE));
				}
			});
		}
		builder.show();
	}

	/** Runs on the UI thread: needs the SD card and the storage permission, then downloads. */
	public void downloadNewVersion(final Activity activity, final UpgradeInfo info) {
		// Storage is checked before the permission, and each failure ends the upgrade with its own
		// message.
		if (!CommonUtil.isMountedSDCard()) {
			upgradeFinished(text(Language.Upgrade.SDCARD_NOT_FOUND));
		} else if (CommonUtil.checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			startDownload(activity, info);
		} else {
			// onGranted continues this same download and onDenied ends the upgrade.
			CommonUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionListener() {
				public void onGranted(String permission) {
					startDownload(activity, info);
				}

				public void onDenied(String permission) {
					upgradeFinished(text(Language.Upgrade.PERMISSION_DENIED));
				}
			});
		}
	}

	private void startDownload(final Activity activity, final UpgradeInfo info) {
		final String path = Helpers.getDownloadDir() + "/" + Helpers.getDownloadFileName(info.getAppPath(), info.getAppVersion());
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(text(Language.Upgrade.DOWNLOADING));
		progressDialog.setMessage(text(Language.Upgrade.CURRENT_PROGRESS));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The service reports whole percents, so a maximum of 100 maps them straight onto the bar.
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The service reports from its worker thread; the dialogs are updated on the UI thread.
		ResultReceiver receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(final int resultCode, final Bundle data) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Progress keeps the dialog open; any other code closes it.
						if (resultCode == DownloadService.RESULT_PROGRESS) {
							progressDialog.setProgress(data.getInt(DownloadService.EXTRA_PROGRESS));
							return;
						}
						progressDialog.dismiss();
						// Any code other than RESULT_DONE, RESULT_FAILED included, is treated as
						// an interruption.
						if (resultCode == DownloadService.RESULT_DONE) {
							showCompleted(activity, path);
						} else {
							showInterrupted(activity, info);
						}
					}
				});
			}
		};
		// If the service is already downloading, it only swaps in this receiver, so this dialog
		// follows the running download.
		activity.startService(new Intent(activity, DownloadService.class)
				.putExtra(DownloadService.EXTRA_URL, info.getAppPath())
				.putExtra(DownloadService.EXTRA_PATH, path)
				.putExtra(DownloadService.EXTRA_RECEIVER, receiver));
	}

	private void showCompleted(final Activity activity, final String path) {
		new AlertDialog.Builder(activity)
				.setTitle(text(Language.Upgrade.COMPLETED))
				.setMessage(text(Language.Upgrade.COMPLETED_MESSAGE))
				.setCancelable(false)
				.setPositiveButton(text(Language.Upgrade.INSTALL), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SnailUtil.installApp(activity, path);
					}
				})
				.show();
		// onUpgradeFinish fires as soon as the dialog appears, before the user taps Install.
		upgradeFinished(text(Language.Upgrade.COMPLETED_MESSAGE));
	}

	private void showInterrupted(final Activity activity, final UpgradeInfo info) {
		// Cancelable only when not forced; a forced update leaves only Try again.
		new AlertDialog.Builder(activity)
				.setTitle(text(Language.Upgrade.WARNING))
				.setMessage(text(Language.Upgrade.DOWNLOAD_ERROR_MSG))
				.setCancelable(!info.isForce())
				.setPositiveButton(text(Language.Upgrade.TRY_AGAIN), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The retry goes back through the storage and permission checks and opens
						// a fresh progress dialog.
						downloadNewVersion(activity, info);
					}
				})
				.show();
		// Reported once for each failure, so every retry that fails gives another onUpgradeFinish.
		upgradeFinished(text(Language.Upgrade.INTERRUPTED));
	}

	private void checkFinished(boolean hasNew, UpgradeInfo info) {
		if (upgradeListener != null) {
			upgradeListener.onCheckFinish(hasNew, info);
		}
	}

	private void upgradeFinished(String msg) {
		if (upgradeListener != null) {
			upgradeListener.onUpgradeFinish(msg);
		}
	}

	private static String text(String key) {
		// Every string comes from the same Language.Upgrade node, looked up by key.
		return CommonUtil.getString(Language.Upgrade.NODE, key);
	}
}
