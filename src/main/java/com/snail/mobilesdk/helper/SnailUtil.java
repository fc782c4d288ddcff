package com.snail.mobilesdk.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.patch.HotFix;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.Language;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.selectlanguage.SelectResultCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mobile SDK's helpers for the game: log level, permissions, selected language, browser and web
 * page dialogs, background processes, the illegal app watcher, patches, installing, clipboard and
 * media scanning.
 */
public class SnailUtil {

    public static final String TAG = "SnailUtil";

    /** How often the illegal app watcher looks, in milliseconds. */
    public static final long WATCH_INTERVAL = 5000;

    public interface ClearProcessCallbackListener {
        /** @param freedMemory megabytes of memory that became free */
        void onFinish(int processCount, int freedMemory);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Runnable illegalAppWatcher;

    private static Dialog illegalAppDialog;

    public static void setDebugLogLevel() {
        LogUtil.setLevel(Log.DEBUG);
    }

    public static boolean checkPermissionGranted(String permission) {
        return CommonUtil.checkPermissionGranted(permission);
    }

    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {
        CommonUtil.requestPermission(activity, permission, listener);
    }

    public static void requestPermissionNew(Activity activity, String permission, PermissionListener listener) {
        CommonUtil.requestPermissionNew(activity, permission, listener);
    }

    public static String getSelectedLanguage() {
        return CommonUtil.getSelectedLanguage();
    }

    public static void setSelectedLanguage(String language) {
        CommonUtil.setSelectedLanguage(language);
    }

    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static Dialog showWebPage(Activity activity, String url, int gravity, int xOffset, int yOffset,
                                     double widthPercentage, double heightPercentage) {
        return showWebPage(activity, url, gravity, xOffset, yOffset, widthPercentage, heightPercentage,
                null, 0, 0);
    }

    /**
     * Shows the page in a dialog at the gravity (-1 keeps the centre) and offsets in pixels, sized
     * by the given shares (0 to 1) of the screen. A close image, named among the app's drawables and
     * sized in pixels, sits at the top right and closes the dialog.
     */
    public static Dialog showWebPage(Activity activity, String url, int gravity, int xOffset, int yOffset,
                                     double widthPercentage, double heightPercentage,
                                     String closeImageName, int closeImageWidth, int closeImageHeight) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        content.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(closeImageName)) {
            ImageView close = new ImageView(activity);
            close.setImageResource(CommonUtil.getResId(activity, closeImageName, CommonUtil.TYPE_DRAWABLE));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            content.addView(close, new FrameLayout.LayoutParams(closeImageWidth, closeImageHeight,
                    Gravity.TOP | Gravity.RIGHT));
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (gravity != -1) {
            window.setGravity(gravity);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = xOffset;
        params.y = yOffset;
        params.width = (int) (metrics.widthPixels * widthPercentage);
        params.height = (int) (metrics.heightPixels * heightPercentage);
        window.setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * Kills the background processes of other apps and reports how many there were and how many
     * megabytes of memory became free.
     */
    public static void clearBackgroundProcess(ClearProcessCallbackListener listener) {
        Context context = MobileSDK.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = DeviceInfo.getAvailableMemorySize();
        int count = 0;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                        && !context.getPackageName().equals(process.processName)) {
                    for (String packageName : process.pkgList) {
                        am.killBackgroundProcesses(packageName);
                    }
                    count++;
                }
            }
        }
        long freed = Math.max(0, DeviceInfo.getAvailableMemorySize() - before);
        listener.onFinish(count, (int) (freed / 1024 / 1024));
    }

    /**
     * Every WATCH_INTERVAL, from now until stopIllegalAppWatcher, looks for an installed app among
     * installedNames and a running process among runningNames (package names), and while one is
     * found shows the Language.IllegalWatcher message.
     */
    public static void startIllegalAppWatcher(final Activity activity, final String[] installedNames,
                                              final String[] runningNames) {
        stopIllegalAppWatcher();
        illegalAppWatcher = new Runnable() {
            @Override
            public void run() {
                String message = null;
                if (findInstalledApp(installedNames)) {
                    message = Language.IllegalWatcher.INSTALL_ILLEGAL_APP;
                } else if (findRunningApp(runningNames)) {
                    message = Language.IllegalWatcher.RUNNING_ILLEGAL_APP;
                }
                if (message != null && !activity.isFinishing()
                        && (illegalAppDialog == null || !illegalAppDialog.isShowing())) {
                    String node = Language.IllegalWatcher.NODE;
                    illegalAppDialog = new AlertDialog.Builder(activity)
                            .setMessage(CommonUtil.getString(node, message))
                            .setCancelable(false)
                            .setPositiveButton(CommonUtil.getString(node, Language.IllegalWatcher.CONFIRM), null)
                            .show();
                }
                handler.postDelayed(this, WATCH_INTERVAL);
            }
        };
        handler.post(illegalAppWatcher);
    }

    public static void stopIllegalAppWatcher() {
        if (illegalAppWatcher != null) {
            handler.removeCallbacks(illegalAppWatcher);
            illegalAppWatcher = null;
        }
    }

    private static boolean findInstalledApp(String[] names) {
        if (names != null) {
            for (String name : names) {
                if (DeviceInfo.isInstalled(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean findRunningApp(String[] names) {
        ActivityManager am = (ActivityManager) MobileSDK.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (names != null && processes != null) {
            List<String> list = Arrays.asList(names);
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (list.contains(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lists the languages of the translations (CommonUtil.translationJson, which MobileSDK.init
     * reads from the app's Language.TRANSLATION_NAME asset) by their own names; a choice is confirmed in that language,
     * then saved as the selected language and handed to the callback. Cancel goes back to the list.
     */
    public static void showSelectLanguageDialog(Activity activity, SelectResultCallback callback) {
        showSelectLanguageDialog(activity, callback, true);
    }

    /**
     * Asks as showSelectLanguageDialog does, without a way out, while no language has been chosen;
     * else hands the chosen one to the callback at once.
     */
    public static void showSelectLanguageDialogAtLaunch(Activity activity, SelectResultCallback callback) {
        String selected = getSelectedLanguage();
        if (TextUtils.isEmpty(selected)) {
            showSelectLanguageDialog(activity, callback, false);
        } else {
            callback.dealSelectLanguage(selected);
        }
    }

    private static void showSelectLanguageDialog(final Activity activity, final SelectResultCallback callback,
                                                 final boolean cancelable) {
        final JSONArray languages;
        try {
            languages = new JSONArray(CommonUtil.translationJson);
            String[] names = new String[languages.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = languages.getJSONObject(i).getJSONObject(Language.SelectLanguage.NODE)
                        .getString(Language.SelectLanguage.CONTENT);
            }
            new AlertDialog.Builder(activity)
                    .setTitle(CommonUtil.getString(Language.SelectLanguage.NODE, Language.SelectLanguage.TITLE))
                    .setCancelable(cancelable)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmLanguage(activity, callback, cancelable, languages.optJSONObject(which));
                        }
                    })
                    .show();
        } catch (Exception e) {
            LogUtil.e(TAG, "no languages to select from " + CommonUtil.translationJson, e);
        }
    }

    private static void confirmLanguage(final Activity activity, final SelectResultCallback callback,
                                        final boolean cancelable, final JSONObject language) {
        final String lang = language.optString("lang");
        JSONObject texts = language.optJSONObject(Language.SelectLanguage.NODE);
        new AlertDialog.Builder(activity)
                .setTitle(texts.optString(Language.SelectLanguage.TITLE))
                .setMessage(texts.optString(Language.SelectLanguage.MESSAGE))
                .setCancelable(false)
                .setPositiveButton(texts.optString(Language.SelectLanguage.CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedLanguage(lang);
                        callback.dealSelectLanguage(lang);
                    }
                })
                .setNegativeButton(texts.optString(Language.SelectLanguage.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSelectLanguageDialog(activity, callback, cancelable);
                    }
                })
                .show();
    }

    /**
     * Fetches the patch jar of this app version, url + "/" + version + ".jar", into
     * HotFix.getPatchPath, where HotFix loads it at the next start. The jar gets its name only when
     * complete, so a broken download is never loaded.
     */
    public static void checkNewPatch(String url) {
        final String name = AppInfo.getAppVersion() + ".jar";
        final File patch = new File(HotFix.getPatchPath(MobileSDK.getContext()), name);
        final File part = new File(patch.getPath() + ".part");
        HttpUtil.download(url + "/" + name, part, new HttpUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "patch downloaded: " + part.renameTo(patch) + " " + patch);
            }

            @Override
            public void onFailure(String errorMsg, Throwable tr) {
                part.delete();
                LogUtil.d(TAG, "no patch " + name + ": " + errorMsg);
            }
        });
    }

    /** Opens the system installer for the APK file at apkName. */
    public static void installApp(Activity activity, String apkName) {
        File apk = new File(apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void putPastPadString(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String pullPastPadString() {
        ClipData clip = clipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(MobileSDK.getContext()).toString();
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) MobileSDK.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Adds the file to the media library so that galleries show it. */
    public static void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(MobileSDK.getContext(), new String[]{path}, null, null);
    }
}
