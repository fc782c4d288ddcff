package com.snail.mobilesdk.upgrade.downloadManager;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;

import java.io.File;

/**
 * Downloads one package (EXTRA_URL) to its file (EXTRA_PATH) on a worker thread, records it in
 * the Downloads table and reports to the EXTRA_RECEIVER of the latest start: RESULT_PROGRESS
 * (percent in EXTRA_PROGRESS), then RESULT_DONE or RESULT_FAILED. A start while a download runs
 * only hands the reports to its new receiver.
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_RECEIVER = "receiver";
	public static final String EXTRA_PROGRESS = "progress";

	public static final int RESULT_PROGRESS = 1;
	public static final int RESULT_DONE = 2;
	public static final int RESULT_FAILED = 3;

	/** True while a download runs. */
	public static volatile boolean isDownloading = false;

	private volatile ResultReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The receiver is replaced on every start, even while a download runs.
		receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
		if (!isDownloading) {
			// The flag is static, so it holds across service instances. It is set before the
			// thread starts, so a second start adds no thread.
			isDownloading = true;
			final String url = intent.getStringExtra(EXTRA_URL);
			final String path = intent.getStringExtra(EXTRA_PATH);
			new Thread(new Runnable() {
				public void run() {
					download(url, path);
					stopSelf();
				}
			}).start();
		}
		// The service is not restarted if killed; the download must be started again.
		return START_NOT_STICKY;
	}

	private void download(String url, String path) {
		File file = new File(path);
		try {
			HttpUtil.download(url, file, new HttpUtil.ProgressListener() {
				// Starts at -1 so the first percent, 0 included, is reported.
				private long percent = -1;

				public void onProgress(long received, long length) {
					// Reports only when the whole percent changes, e.g. 512 of 2048 bytes gives
					// 25. An unknown length (0 or less) reports nothing.
					if (length > 0 && received * 100 / length != percent) {
						percent = received * 100 / length;
						report(RESULT_PROGRESS, (int) percent);
					}
				}
			});
			ContentValues values = new ContentValues();
			values.put(Downloads.COLUMN_URI, url);
			values.put(Downloads._DATA, path);
			// The row is written only after the file is complete.
			getContentResolver().insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, values);
			// Cleared before the final report, so a retry started from that report is not taken
			// for a running download.
			isDownloading = false;
			report(RESULT_DONE, 100);
		} catch (Exception e) {
			LogUtil.e(TAG, "download " + url + " failed", e);
			// The partial file is removed, also when only the insert failed.
			file.delete();
			isDownloading = false;
			report(RESULT_FAILED, 0);
		}
	}

	private void report(int resultCode, int progress) {
		Bundle data = new Bundle();
		data.putInt(EXTRA_PROGRESS, progress);
		if (receiver != null) {
			receiver.send(resultCode, data);
		}
	}
}
