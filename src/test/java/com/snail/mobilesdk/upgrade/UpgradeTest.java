/*
 * Checks the upgrade flow against a local GameServer that serves version files and an APK. A check
 * of a version file yields an outcome message, optional prompt dialogs and bridge callbacks;
 * accepting the update starts DownloadService, which the tests run by hand. The download's result
 * shows in the saved file, its row in the Downloads provider, progress and completion dialogs, and
 * the strings passed to the callback. setUp mounts storage and grants write permission, so each
 * test begins able to download, and tearDown stops the server.
 */
package com.snail.mobilesdk.upgrade;

import static com.snail.mobilesdk.platform.MobileSDKUtilTest.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.pelverel.libapplicationkit.ShadowAndroidJavaBridge;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.activity.PermissionActivity;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.Language.Upgrade;
import com.snail.mobilesdk.platform.MobileSDKUtil;
import com.snail.mobilesdk.upgrade.downloadManager.DownloadService;
import com.snail.mobilesdk.upgrade.downloadManager.Downloads;
import com.snail.mobilesdk.upgrade.downloadManager.Helpers;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidJavaBridge.class)
public class UpgradeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GameServer server;
    private String url;
    private Application app;
    private Activity activity;
    /**
     * Callback strings can arrive from download threads while the test reads the list, hence a
     * copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MobileSDK.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new GameServer(tmp.newFolder("server"), 0);
        // The trailing slash lets file names be appended directly.
        url = server.url() + "/";
        String apk = "\"url\": \"" + url + "game.apk\"";
        // newer offers 1.0.1, forced offers 2.0 with force set, same matches the running app's
        // version, and bad.json is HTML rather than JSON.
        write("newer.json", "{\"version\": \"1.0.1\", " + apk + "}");
        write("forced.json", "{\"version\": \"2.0\", " + apk + ", \"force\": true}");
        write("same.json", "{\"version\": \"1.0.0\", " + apk + "}");
        write("bad.json", "<html>maintenance</html>");
        write("game.apk", "new game package");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDKUtil.init("Game", 2, false, activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(server.folder(), name).toPath(), text.getBytes("UTF-8"));
    }

    private static String text(String key) {
        return CommonUtil.getString(Upgrade.NODE, key);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The idle lets the button's posted effects, such as a new dialog or a service start, take
        // place before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 × 50 ms = 10 s, idling between checks, then asserts, so a timeout fails
        // the test rather than passing quietly.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private UpgradeInfo check(String url, boolean hasNew, String key) throws InterruptedException {
        List<Object> result = new CopyOnWriteArrayList<>();
        // The callback gets whether a new version exists and an info object whose message is the
        // localized outcome text.
        UpgradeUtil.checkNewVersion(url, (isNew, info) -> {
            result.add(isNew);
            result.add(info);
        });
        waitFor(() -> result.size() == 2);
        assertEquals(hasNew, result.get(0));
        UpgradeInfo info = (UpgradeInfo) result.get(1);
        assertEquals(text(key), info.getMessage());
        return info;
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void runDownload() {
        // Robolectric does not run started services by itself, so the pending service intent is
        // taken and DownloadService is created and started by hand.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private int rows(File file) {
        // Counts the provider rows whose data column equals the file's path, which shows whether
        // the download is still recorded.
        try (Cursor cursor = app.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null,
                Helpers.getWhereClauseForData(Downloads._DATA), Helpers.getWhereArgsForData(file.getPath()), null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void checkNewVersionReportsEachOutcome() throws Exception {
        UpgradeInfo info = check(url + "newer.json", true, Upgrade.FIND_NEW);
        assertEquals(url + "game.apk", info.getAppPath());
        assertEquals("1.0.1", info.getAppVersion());
        check(url + "same.json", false, Upgrade.IS_ALREADY_LATEST);
        // An empty address, an unparsable body and an unreachable server each give a distinct
        // message and no new version.
        check("", false, Upgrade.ADDRESS_IS_EMPTY);
        check(url + "bad.json", false, Upgrade.UNKNOWN_ERROR);
        GameServer down = new GameServer(tmp.newFolder("down"), 0);
        // Stopping the server at once leaves a URL with nothing listening, which yields the
        // network error.
        down.stop();
        check(down.url() + "/newer.json", false, Upgrade.NETWORK_ERROR);

        // Parts are compared as numbers: 10 > 9, even though "1.0.10" sorts before "1.0.9" as
        // text.
        assertTrue(ApkUpgrader.compareVersion("1.0.10", "1.0.9") > 0);
    }

    @Test
    public void versionCheckAsksToUpdateOrContinuesTheRunningDownload() throws Exception {
        MobileSDKUtil.checkNewVersion(url + "newer.json");
        waitFor(() -> latestDialog() != null);
        AlertDialog dialog = latestDialog();
        assertEquals(text(Upgrade.UPDATE_TITLE), shadowOf(dialog).getTitle());
        assertEquals(text(Upgrade.FIND_NEW) + " 1.0.1, " + text(Upgrade.IS_UPDATE), shadowOf(dialog).getMessage());
        assertEquals(text(Upgrade.CONFIRM), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Declining still reports true, with the IGNORE text as message.
        assertEquals(List.of(true, text(Upgrade.IGNORE)), heard("OnCheckNewVersionCallback"));

        MobileSDKUtil.checkNewVersion(url + "same.json");
        // No dialog is shown for an up-to-date version; the callback gets true with the
        // already-latest text.
        assertEquals(List.of(true, text(Upgrade.IS_ALREADY_LATEST)), heard("OnCheckNewVersionCallback"));

        MobileSDKUtil.checkNewVersionNoCallback(url + "forced.json");
        waitFor(() -> latestDialog() != dialog);
        assertEquals(text(Upgrade.FIND_NEW) + " 2.0, " + text(Upgrade.PLEASE_UPDATE), shadowOf(latestDialog()).getMessage());
        // A forced update hides the negative button, so the user cannot decline it.
        assertEquals(View.GONE, latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // a check while a download runs continues it without asking
        DownloadService.isDownloading = true;
        MobileSDKUtil.checkNewVersionNoCallback(url + "newer.json");
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        DownloadService.isDownloading = false;
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void updateDownloadsTheApkToInstallAndTheNextCheckClearsIt() throws Exception {
        VersionUtil.checkNewVersion(activity, url + "newer.json", heard::add);
        waitFor(() -> latestDialog() != null);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        runDownload();
        waitFor(() -> heard.contains(text(Upgrade.COMPLETED_MESSAGE)));

        // Index 1 is the second dialog shown in this test, the progress dialog that follows the
        // update prompt.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // The saved name is the version, an underscore, then the URL's file name.
        File apk = new File(Helpers.getDownloadDir(), "1.0.1_game.apk");
        assertEquals("new game package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(1, rows(apk));
        AlertDialog done = latestDialog();
        assertEquals(text(Upgrade.COMPLETED), shadowOf(done).getTitle());
        click(done, AlertDialog.BUTTON_POSITIVE);
        assertEquals(apk.getName(), shadowOf(activity).getNextStartedActivity().getData().getLastPathSegment());

        // installed: the same version file now finds the app up to date and drops the package
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        check(url + "newer.json", false, Upgrade.IS_ALREADY_LATEST);
        waitFor(() -> !apk.exists() && rows(apk) == 0);
    }

    @Test
    public void startDownloadApkReportsTheStopOfAFailedDownloadAndOffersTryAgain() throws Exception {
        // The path points at a file the server does not have, so the download fails.
        UpgradeInfo info = new UpgradeInfo("", url + "missing.apk", "1.0.2", false);
        UpgradeUtil.startDownloadAPK(activity, info, heard::add);
        runDownload();
        waitFor(() -> heard.contains(text(Upgrade.INTERRUPTED)));
        // A failed download reports INTERRUPTED and clears the downloading flag.
        assertFalse(DownloadService.isDownloading);

        AlertDialog warning = latestDialog();
        assertEquals(text(Upgrade.DOWNLOAD_ERROR_MSG), shadowOf(warning).getMessage());
        click(warning, AlertDialog.BUTTON_POSITIVE);
        // Try again starts the service again with the same URL.
        assertEquals(info.getAppPath(), shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_URL));
    }

    @Test
    public void downloadNeedsTheStoragePermissionAndTheSdCard() throws Exception {
        // With write permission denied, the SDK asks through PermissionActivity, and the denial
        // reports PERMISSION_DENIED.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpgradeInfo info = new UpgradeInfo("", url + "game.apk", "1.0.1", false);
        UpgradeUtil.startDownloadAPK(activity, info, heard::add);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // With the card removed, the next start reports SDCARD_NOT_FOUND; neither attempt starts
        // the download service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        UpgradeUtil.startDownloadAPK(activity, info, heard::add);
        assertEquals(List.of(text(Upgrade.PERMISSION_DENIED), text(Upgrade.SDCARD_NOT_FOUND)), heard);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
