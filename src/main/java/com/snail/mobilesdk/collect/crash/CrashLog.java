/*
 * Two jobs share this class. initExceptionCatcher installs CrashHandler, which writes a
 * crash-<millis>.json built from reportBase plus thread and stack; it also starts native capture
 * in the same folder, then hands the files the folder already holds to postReports, after an
 * optional phone-number dialog. postReports routes .dmp files to a multipart upload and other
 * files to a JSON post, deleting a file only when its post succeeds. The remaining public methods
 * send update info, stutter reports and log files, each answering through the caller's listener.
 */
package com.snail.mobilesdk.collect.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.pelverel.googlebreakpad.GoogleBreakpad;
import com.snail.mobilesdk.collect.DataCollect;
import com.snail.mobilesdk.collect.GameScene;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.FileUtil;
import com.snail.mobilesdk.core.util.Language;
import com.snail.mobilesdk.core.util.SDKVersion;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Crash reports and log uploads. An uncaught Java exception is written as a JSON report into the
 * SDK's crash folder (native crashes leave their minidumps there too); the next init posts what
 * is left there under DataCollect.baseAddress and deletes each file the server took.
 */
public class CrashLog {

    public static final String TAG = "CrashLog";

    /** The crash folder, under CommonUtil.getDirPath. */
    public static final String CRASH_DIR = "crash";

    /** Java crash reports: POST of the report's JSON. */
    public static final String CRASH_PATH = "/crash";
    /** Native minidumps: multipart upload with the game's values. */
    public static final String DUMP_PATH = "/dump";
    /**
     * Update info is posted as plain text to this path under DataCollect.baseAddress.
     */
    public static final String UPDATE_INFO_PATH = "/updateinfo";

    /**
     * Starts as the shared CatcherInfo instance and is replaced by initExceptionCatcher's
     * argument; reportBase reads it each time it builds a report.
     */
    private static CatcherInfo sCatcherInfo = CatcherInfo.getInstance();

    /** Writes the report, then hands the exception to the handler that was set before. */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        /**
         * The handler found at install time; may be null.
         */
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                JSONObject report = reportBase();
                report.put("thread", thread.getName());
                report.put("stack", Log.getStackTraceString(ex));
                FileUtil.writeTo(CRASH_DIR, "crash-" + System.currentTimeMillis() + ".json", report.toString());
            } catch (Throwable tr) {
                // A failure while writing is only logged, so the exception still reaches the
                // previous handler below.
                LogUtil.e(TAG, "crash report not written", tr);
            }
            if (previous != null) {
                // Passing the exception on lets the earlier handler run as it would have without
                // this one.
                previous.uncaughtException(thread, ex);
            }
        }
    }

    public static void initExceptionCatcher(final Activity activity, CatcherInfo catcherInfo,
                                            boolean enableSubmitPhoneNumber) {
        // Set before the handler is installed so that a crash right after init already carries
        // these values.
        sCatcherInfo = catcherInfo;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when a CrashHandler is already the default keeps repeated init calls from
        // wrapping it in a chain.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
        String dir = CommonUtil.getDirPath(CRASH_DIR);
        // Without a crash folder neither native capture nor uploads run; the Java handler is
        // already in place.
        if (dir == null) {
            return;
        }
        if (GoogleBreakpad.enable) {
            try {
                GoogleBreakpad.init(dir);
            } catch (UnsatisfiedLinkError e) {
                // A missing native library is only logged, and the rest of init still runs.
                LogUtil.e(TAG, "googlebreakpad is not loaded", e);
            }
        }
        // Listed after native init, so it holds what earlier runs left behind; listFiles returns
        // null when the folder cannot be read.
        final File[] left = new File(dir).listFiles();
        if (left == null || left.length == 0) {
            return;
        }
        if (!enableSubmitPhoneNumber) {
            postReports(left, null);
            return;
        }
        // The dialog has to be built on the UI thread, so it is posted there; the file list
        // captured above is what gets sent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Its trimmed text is sent even when empty, giving an empty phone value rather
                // than none.
                final EditText phone = new EditText(activity);
                phone.setInputType(InputType.TYPE_CLASS_PHONE);
                new AlertDialog.Builder(activity)
                        .setMessage(CommonUtil.getString(Language.CrashTip.NODE, Language.CrashTip.MESSAGE))
                        .setView(phone)
                        .setCancelable(false)
                        .setPositiveButton(CommonUtil.getString(Language.CrashTip.NODE, Language.CrashTip.CONFIRM),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        postReports(left, phone.getText().toString().trim());
                                    }
                                })
                        .setNegativeButton(CommonUtil.getString(Language.CrashTip.NODE, Language.CrashTip.IGNORE),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Ignoring still posts the reports, only without a phone
                                        // number.
                                        postReports(left, null);
                                    }
                                })
                        .show();
            }
        });
    }

    /** Posts each left file, with the phone number when one is given; a file the server took is deleted. */
    private static void postReports(File[] files, String phone) {
        // Each file gets its own listener and its own background request, so uploads run in
        // parallel and may finish in any order.
        for (final File file : files) {
            HttpUtil.HttpCallbackListener listener = new HttpUtil.HttpCallbackListener() {
                @Override
                public void onSuccess(String result) {
                    // Deleted only after the server accepts it; on failure the file stays in the
                    // folder for the next init to retry.
                    LogUtil.d(TAG, file.getName() + " posted, deleted: " + file.delete());
                }

                @Override
                public void onFailure(String errorMsg, Throwable tr) {
                    LogUtil.e(TAG, file.getName() + " kept, post failed: " + errorMsg, tr);
                }
            };
            try {
                // Case-sensitive suffix check: .dmp goes to DUMP_PATH, and everything else is read
                // as a JSON report.
                if (file.getName().endsWith(".dmp")) {
                    JSONObject values = reportBase();
                    // With a null phone, org.json's put drops the key instead of storing null, so
                    // no phone field is sent.
                    values.put("phone", phone);
                    Map<String, String> fields = new HashMap<>();
                    // The multipart form takes only strings, so each value, numbers included, is
                    // turned into text with getString.
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        fields.put(key, values.getString(key));
                    }
                    HttpUtil.upload(DataCollect.baseAddress + DUMP_PATH, fields, "dump", file, listener);
                } else {
                    // A file that does not parse as JSON throws here; it is logged below and left
                    // in the folder.
                    JSONObject report = new JSONObject(FileUtil.readFromAbsolutePath(file.getPath()));
                    report.put("phone", phone);
                    HttpUtil.post(DataCollect.baseAddress + CRASH_PATH, report.toString(), "application/json", listener);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, file.getName() + " is not a report", e);
            }
        }
    }

    /** The game's values, scene, device and app version that every report carries. */
    private static JSONObject reportBase() throws JSONException {
        JSONObject report = new JSONObject();
        // Fields not yet set on sCatcherInfo are null and are therefore left out of the JSON by
        // put.
        report.put("gameId", sCatcherInfo.getGameId());
        report.put("channelName", sCatcherInfo.getChannelName());
        report.put("channelId", sCatcherInfo.getChannelID());
        report.put("gameFilePath", sCatcherInfo.getGameFilePath());
        report.put("roleName", sCatcherInfo.getRoleName());
        report.put("account", sCatcherInfo.getAccount());
        report.put("scene", GameScene.getSceneId());
        report.put("device", CommonUtil.getDeviceName());
        report.put("os", CommonUtil.getOSVersion());
        report.put("appVersion", CommonUtil.getAppVersion());
        report.put("sdkVersion", SDKVersion.version);
        report.put("deviceId", CommonUtil.getDeviceID());
        report.put("lifeCycleId", CommonUtil.getLifeCycleId());
        // This is when the report is built, not when it is uploaded; for a crash file that is the
        // crash time.
        report.put("time", System.currentTimeMillis());
        return report;
    }

    /** Posts the text of the file at filePath. */
    public static void sendUpdateInfo(String filePath, HttpUtil.HttpCallbackListener listener) {
        String text = FileUtil.readFromAbsolutePath(filePath);
        // A null read is reported to the listener at once, on the calling thread, without any
        // request.
        if (text == null) {
            listener.onFailure("cannot read " + filePath, null);
            return;
        }
        HttpUtil.post(DataCollect.baseAddress + UPDATE_INFO_PATH, text, "text/plain", listener);
    }

    /** Posts a stutter report: the device's state now, with the game's values and scene. */
    public static void sendkartunToServer(String url, HttpUtil.HttpCallbackListener listener) {
        // Unlike the other senders, this posts to the given url rather than under
        // DataCollect.baseAddress.
        try {
            JSONObject report = reportBase();
            report.put("availMemory", CommonUtil.getAvailableMemorySize());
            report.put("totalMemory", CommonUtil.getTotalMemory());
            report.put("costMemory", CommonUtil.getCostMemorySize());
            report.put("cpuCores", CommonUtil.getCpuCores());
            report.put("cpuFramework", CommonUtil.getCpuFramework());
            report.put("network", CommonUtil.getNetworkType());
            HttpUtil.post(url, report.toString(), "application/json", listener);
        } catch (JSONException e) {
            // A JSON error reaches the listener on the calling thread; a network outcome arrives
            // later on HttpUtil's thread.
            listener.onFailure(e.getMessage(), e);
        }
    }

    /** Uploads the file with its id. */
    public static void uploadLogFile(String address, String filePath, String id,
                                     HttpUtil.HttpCallbackListener listener) {
        File file = new File(filePath);
        // Checked up front so that a missing path or a folder fails at once instead of inside the
        // upload.
        if (!file.isFile()) {
            listener.onFailure("no file " + filePath, null);
            return;
        }
        HttpUtil.upload(address, idField(id), "file", file, listener);
    }

    /** Zips the file or folder (at most zipSize KB) and uploads the zip on a worker thread. */
    public static void uploadLogFileByZip(final String address, final String filePath, final String id,
                                          final int zipSize, final HttpUtil.HttpCallbackListener listener) {
        // Zipping and upload both block, so the whole sync path runs on its own thread named
        // CrashLog; the listener is called there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncUploadLogFileByZip(address, filePath, id, zipSize, listener);
            }
        }, TAG).start();
    }

    /** As uploadLogFileByZip, on the calling thread; the zip is deleted after the upload. */
    public static void syncUploadLogFileByZip(String address, String filePath, String id, int zipSize,
                                              HttpUtil.HttpCallbackListener listener) {
        String zipPath;
        try {
            zipPath = FileUtil.zipFile(filePath, zipSize);
        } catch (Exception e) {
            listener.onFailure(e.getMessage(), e);
            return;
        }
        File zip = new File(zipPath);
        // An empty path or a missing zip is reported as the size limit not being met.
        if (TextUtils.isEmpty(zipPath) || !zip.isFile()) {
            listener.onFailure("no zip of " + filePath + " within " + zipSize + "KB", null);
            return;
        }
        String result;
        try {
            // The sync upload is used because this already runs where blocking is expected; its
            // answer goes to onSuccess.
            result = HttpUtil.upload(address, idField(id), "file", zip);
        } catch (Exception e) {
            listener.onFailure(e.getMessage(), e);
            return;
        } finally {
            // The zip is a temporary file, and finally deletes it whether the upload succeeded or
            // threw.
            zip.delete();
        }
        // Reached only after the zip is gone, and not after a failed upload, because the catch
        // returns first.
        listener.onSuccess(result);
    }

    /**
     * A one-entry field map from id to the given id, used by both log uploads.
     */
    private static Map<String, String> idField(String id) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", id);
        return fields;
    }
}
