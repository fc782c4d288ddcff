package com.snail.mobilesdk.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.patch.HotFix;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.Language.IllegalWatcher;
import com.snail.mobilesdk.helper.selectlanguage.SelectResultCallback;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnailUtilTest {

    private Activity activity;
    private final List<String> chosen = new ArrayList<>();
    private final SelectResultCallback callback = chosen::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDK.init(activity);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugLogLevelLetsDebugMessagesThrough() {
        LogUtil.setLevel(Log.INFO);
        SnailUtil.setDebugLogLevel();
        LogUtil.d("SnailUtilTest", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("SnailUtilTest").get(0).msg);
    }

    @Test
    public void webPageOpensAtItsPlaceAndSizeAndTheCloseImageClosesIt() {
        Dialog dialog = SnailUtil.showWebPage(activity, "https://game.example/news", Gravity.TOP | Gravity.LEFT,
                10, 20, 0.5, 0.25, "app_icon", 30, 40);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertArrayEquals(new int[]{Gravity.TOP | Gravity.LEFT, 10, 20, screen.widthPixels / 2, screen.heightPixels / 4},
                new int[]{params.gravity, params.x, params.y, params.width, params.height});
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://game.example/news", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        content.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Gravity.CENTER, SnailUtil.showWebPage(activity, "https://game.example/", -1, 0, 0, 1, 1)
                .getWindow().getAttributes().gravity);
    }

    @Test
    public void browserAndInstallerOpenWithTheirData() {
        SnailUtil.openBrowser(activity, "https://game.example/");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.example/", browser.getDataString());

        SnailUtil.installApp(activity, activity.getFilesDir() + "/game.apk");
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.pelverel.templateapplication.fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getDataString().endsWith("/game.apk"));
    }

    private static RunningAppProcessInfo process(String name, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, 0, new String[]{name});
        info.importance = importance;
        return info;
    }

    private ActivityManager setProcesses(RunningAppProcessInfo... processes) {
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(processes));
        return am;
    }

    @Test
    public void clearingKillsOnlyOtherAppsInTheBackground() {
        ActivityManager am = setProcesses(
                process("com.other.cached", RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.other.shown", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(activity.getPackageName(), RunningAppProcessInfo.IMPORTANCE_CACHED));
        int[] counts = new int[1];
        SnailUtil.clearBackgroundProcess((processCount, freedMemory) -> counts[0] = processCount);
        assertEquals(1, counts[0]);
        assertEquals("com.other.cached", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void watcherWarnsOfListedAppsUntilStopped() {
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cheat.installed";
        shadowOf(activity.getPackageManager()).installPackage(cheat);
        setProcesses(process("com.cheat.running", RunningAppProcessInfo.IMPORTANCE_CACHED));

        SnailUtil.startIllegalAppWatcher(activity, new String[]{"com.none"}, new String[]{"com.cheat.running"});
        idle();
        assertEquals(CommonUtil.getString(IllegalWatcher.NODE, IllegalWatcher.RUNNING_ILLEGAL_APP),
                shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        SnailUtil.startIllegalAppWatcher(activity, new String[]{"com.cheat.installed"}, null);
        idle();
        AlertDialog installed = latestAlert();
        assertEquals(CommonUtil.getString(IllegalWatcher.NODE, IllegalWatcher.INSTALL_ILLEGAL_APP),
                shadowOf(installed).getMessage().toString());
        installed.dismiss();
        SnailUtil.stopIllegalAppWatcher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SnailUtil.WATCH_INTERVAL * 2));
        assertEquals(installed, latestAlert());
    }

    @Test
    public void languageChosenAndConfirmedReachesTheCallbackAndIsKept() {
        SnailUtil.setSelectedLanguage("");
        SnailUtil.showSelectLanguageDialogAtLaunch(activity, callback);
        assertEquals(Arrays.asList("简体中文", "繁體中文", "English"), Arrays.asList(shadowOf(latestAlert()).getItems()));
        shadowOf(latestAlert()).clickOnItem(2);
        assertEquals("Are you sure to choose English?", shadowOf(latestAlert()).getMessage().toString());
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(chosen.isEmpty());

        shadowOf(latestAlert()).clickOnItem(1);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("zh_TW"), chosen);
        assertEquals("zh_TW", SnailUtil.getSelectedLanguage());
        assertEquals("選擇語言", CommonUtil.getString("select_lang", "title"));

        // at launch, a language once chosen is handed on without asking
        AlertDialog last = latestAlert();
        SnailUtil.showSelectLanguageDialogAtLaunch(activity, callback);
        assertEquals(last, latestAlert());
        assertEquals(Arrays.asList("zh_TW", "zh_TW"), chosen);
        SnailUtil.showSelectLanguageDialog(activity, callback);
        assertTrue(latestAlert() != last);
    }

    @Test
    public void patchJarOfThisVersionLandsWhereHotFixLoadsFrom() throws Exception {
        GameServer server = new GameServer(Files.createTempDirectory("server").toFile(), 0);
        try {
            Files.write(new File(server.folder(), "1.0.0.jar").toPath(), new byte[]{'P', 'K', 3, 4});
            SnailUtil.checkNewPatch(server.url());
            File patch = new File(HotFix.getPatchPath(activity), "1.0.0.jar");
            for (int i = 0; i < 100 && !patch.exists(); i++) {
                Thread.sleep(50);
            }
            assertArrayEquals(new byte[]{'P', 'K', 3, 4}, Files.readAllBytes(patch.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void clipboardRoundTripAndMediaScan() {
        assertEquals("", SnailUtil.pullPastPadString());
        SnailUtil.putPastPadString("room 42");
        assertEquals("room 42", SnailUtil.pullPastPadString());

        SnailUtil.scanMediaFile("/sdcard/DCIM/shot.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DCIM/shot.png"));
    }
}
