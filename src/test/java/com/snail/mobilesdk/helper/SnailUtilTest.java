/*
 * Exercises the static entry points of MobileSDKUtil under Robolectric: the positioned web page
 * dialog, the browser and installer intents, clearing background processes, the illegal-app
 * watcher, language selection, patch download, the clipboard and media scanning. Each test starts
 * from an activity and an SDK initialised in setUp. Most SDK calls post their work to the paused
 * main looper, so the tests run idle() before they inspect dialogs or intents. Replies sent to the
 * engine are read through MobileSDKUtilTest.heard, which keeps running the looper until the named
 * callback arrives.
 */
package com.snail.mobilesdk.helper;

import static com.snail.mobilesdk.platform.MobileSDKUtilTest.heard;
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

import com.pelverel.libapplicationkit.ShadowAndroidJavaBridge;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.patch.HotFix;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.Language.IllegalWatcher;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidJavaBridge.class)
public class SnailUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs the SDK shows
        // have a live window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MobileSDK gets the context first; MobileSDKUtil.init then binds "Game" as the receiving
        // name together with this activity.
        MobileSDK.init(activity);
        MobileSDKUtil.init("Game", 2, false, activity);
    }

    private static AlertDialog latestAlert() {
        // Casts whatever dialog Robolectric recorded last, so calling it when the latest dialog is
        // not an AlertDialog throws ClassCastException.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, and nothing scheduled later; SDK
        // calls that post to the UI thread have no visible effect until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugLogLevelLetsDebugMessagesThrough() {
        // The level is set to INFO first, so the debug line can only appear if init with true as
        // its third argument lowers the level again; null name and activity are accepted here.
        LogUtil.setLevel(Log.INFO);
        MobileSDKUtil.init(null, 0, true, null);
        LogUtil.d("SnailUtilTest", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("SnailUtilTest").get(0).msg);
        // The log level is static, so it is put back to INFO so that it does not carry over into
        // later tests in the same JVM.
        LogUtil.setLevel(Log.INFO);
    }

    @Test
    public void webPageOpensAtItsPlaceAndSizeAndTheCloseImageClosesIt() {
        // Code 7 maps to TOP|LEFT (see the gravity table in MobileSDKUtilTest), x 10, y 20, width
        // 0.5 and height 0.25 of the screen, followed by the close image name and two numbers this
        // test does not check.
        MobileSDKUtil.showWebPage("https://game.example/news", 7, 10, 20, 0.5, 0.25, "app_icon", 30, 40);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The fractions are taken from the display metrics, so a 480-pixel-wide screen gives a
        // width of 240, and the height is a quarter of the screen height.
        assertArrayEquals(new int[]{Gravity.TOP | Gravity.LEFT, 10, 20, screen.widthPixels / 2, screen.heightPixels / 4},
                new int[]{params.gravity, params.x, params.y, params.width, params.height});
        // The dialog's content holds the SDK's layout, whose child 0 is the WebView and child 1 is
        // the close image.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://game.example/news", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        content.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void browserAndInstallerOpenWithTheirData() {
        MobileSDKUtil.openBrowser("https://game.example/");
        idle();
        // getNextStartedActivity removes the intent it returns, so each call reads the next launch
        // in order.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.example/", browser.getDataString());

        // The installer intent carries a content URI from the app's FileProvider authority rather
        // than a file path, but it keeps the file name at its end.
        MobileSDKUtil.installApp(activity.getFilesDir() + "/game.apk");
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.pelverel.templateapplication.fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getDataString().endsWith("/game.apk"));
    }

    private static RunningAppProcessInfo process(String name, int importance) {
        // The process's package list holds only its own name, which is what the SDK matches
        // against package names.
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, 0, new String[]{name});
        info.importance = importance;
        return info;
    }

    private ActivityManager setProcesses(RunningAppProcessInfo... processes) {
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        // Replaces the shadow ActivityManager's process list, so only these processes exist for
        // the code under test.
        shadowOf(am).setProcesses(Arrays.asList(processes));
        return am;
    }

    @Test
    public void clearingKillsOnlyOtherAppsInTheBackground() throws Exception {
        // Of these three, only the first is both another app's and in the background; the
        // foreground app and this app's own package must be spared.
        ActivityManager am = setProcesses(
                process("com.other.cached", RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.other.shown", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(activity.getPackageName(), RunningAppProcessInfo.IMPORTANCE_CACHED));
        MobileSDKUtil.clearBackgroundProcess();
        // Only the first two callback arguments are checked: true, and 1 for the single qualifying
        // process.
        assertEquals(Arrays.asList(true, 1), heard("OnClearBackgroundProcessFinishCallback").subList(0, 2));
        // The shadow remembers the last package passed to killBackgroundProcesses, so a kill of
        // one of the spared entries after the right one would fail this.
        assertEquals("com.other.cached", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void watcherWarnsOfListedAppsUntilStopped() {
        // One listed app is installed but not running, and the other is running but not installed,
        // so each argument of the watcher is tested on its own.
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cheat.installed";
        shadowOf(activity.getPackageManager()).installPackage(cheat);
        setProcesses(process("com.cheat.running", RunningAppProcessInfo.IMPORTANCE_CACHED));

        // The first array lists installed packages and the second lists running ones; "com.none"
        // is not installed, so only the running match can raise the warning.
        MobileSDKUtil.startIllegalAppWatcher(new String[]{"com.none"}, new String[]{"com.cheat.running"});
        idle();
        assertEquals(CommonUtil.getString(IllegalWatcher.NODE, IllegalWatcher.RUNNING_ILLEGAL_APP),
                shadowOf(latestAlert()).getMessage().toString());
        // Confirming the first warning lets the second start of the watcher be checked without
        // this alert still in the way.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // A null running list is accepted, and the installed package alone raises the install
        // warning.
        MobileSDKUtil.startIllegalAppWatcher(new String[]{"com.cheat.installed"}, null);
        idle();
        AlertDialog installed = latestAlert();
        assertEquals(CommonUtil.getString(IllegalWatcher.NODE, IllegalWatcher.INSTALL_ILLEGAL_APP),
                shadowOf(installed).getMessage().toString());
        installed.dismiss();
        MobileSDKUtil.stopIllegalAppWatcher();
        // After stopping, twice the watch interval of clock time passes, which gives any repeating
        // check two chances to run; the same alert being latest shows that none showed a new
        // warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SnailUtil.WATCH_INTERVAL * 2));
        assertEquals(installed, latestAlert());
    }

    @Test
    public void languageChosenAndConfirmedReachesTheCallbackAndIsKept() throws Exception {
        // An empty stored language makes the launch call ask instead of passing a stored choice
        // on.
        MobileSDKUtil.setSelectedLanguage("");
        MobileSDKUtil.showSelectLanguageDialogAtLaunch();
        idle();
        // Item order matters for the clicks below: index 1 is reported as "zh_TW" and index 2 as
        // "en".
        assertEquals(Arrays.asList("简体中文", "繁體中文", "English"), Arrays.asList(shadowOf(latestAlert()).getItems()));
        shadowOf(latestAlert()).clickOnItem(2);
        assertEquals("Are you sure to choose English?", shadowOf(latestAlert()).getMessage().toString());
        // Cancelling the confirmation sends nothing to the engine, and the language list is again
        // the latest alert, so it can be clicked again.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ShadowAndroidJavaBridge.pending().isEmpty());

        shadowOf(latestAlert()).clickOnItem(1);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(true, "zh_TW"), heard("OnDealSelectLanguageAtLaunchCallback"));
        assertEquals("zh_TW", MobileSDKUtil.getSelectedLanguage());
        // The SDK's string table now reads from the chosen language, so the dialog title text is
        // looked up in traditional Chinese.
        assertEquals("選擇語言", CommonUtil.getString("select_lang", "title"));

        // at launch, a language once chosen is handed on without asking
        AlertDialog last = latestAlert();
        MobileSDKUtil.showSelectLanguageDialogAtLaunch();
        assertEquals(Arrays.asList(true, "zh_TW"), heard("OnDealSelectLanguageAtLaunchCallback"));
        assertEquals(last, latestAlert());
        // Unlike the launch variant, this call asks even though a language is stored, and it
        // answers through a different callback name.
        MobileSDKUtil.showSelectLanguageDialog();
        idle();
        shadowOf(latestAlert()).clickOnItem(2);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList(true, "en"), heard("OnDealSelectLanguageCallback"));
    }

    @Test
    public void patchJarOfThisVersionLandsWhereHotFixLoadsFrom() throws Exception {
        // GameServer serves the files of a fresh temp folder at server.url().
        GameServer server = new GameServer(Files.createTempDirectory("server").toFile(), 0);
        try {
            // The jar is named after this app's version and holds only the four-byte zip header,
            // so the comparison checks that the bytes are copied unchanged.
            Files.write(new File(server.folder(), "1.0.0.jar").toPath(), new byte[]{'P', 'K', 3, 4});
            MobileSDKUtil.checkNewPatch(server.url());
            File patch = new File(HotFix.getPatchPath(activity), "1.0.0.jar");
            // The download runs off the test thread, so the test polls for up to 100 × 50 ms = 5 s
            // before reading the file.
            for (int i = 0; i < 100 && !patch.exists(); i++) {
                Thread.sleep(50);
            }
            assertArrayEquals(new byte[]{'P', 'K', 3, 4}, Files.readAllBytes(patch.toPath()));
        } finally {
            server.stop();
        }
    }

    /** The game's pull, from its own thread, waits for the main thread to read the clipboard. */
    private static String pull() throws Exception {
        // The read goes through the main thread, so the test thread keeps idling the looper while
        // the worker waits; without this the worker would only return after its wait ends.
        FutureTask<String> pull = new FutureTask<>(MobileSDKUtil::pullPastPadString);
        new Thread(pull).start();
        while (!pull.isDone()) {
            idle();
            Thread.sleep(10);
        }
        return pull.get();
    }

    @Test
    public void clipboardRoundTripAndMediaScan() throws Exception {
        // Nothing has been put on the clipboard yet, so the pull gives an empty string rather than
        // null.
        assertEquals("", pull());
        MobileSDKUtil.putPastPadString("room 42");
        assertEquals("room 42", pull());

        MobileSDKUtil.scanMediaFile("/sdcard/DCIM/shot.png");
        idle();
        // The shadow records each path passed to the media scanner, which is visible only after
        // the posted scan runs on idle.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DCIM/shot.png"));
    }
}
