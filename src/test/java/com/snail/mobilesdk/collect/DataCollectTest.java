/*
 * Runs the SDK's data-collection paths end to end against a local GameServer, which stores each
 * POST it receives as a file in its own folder. awaitPosts reads those files back by name, with
 * keys such as post-1_crash. setUp starts the SDK on a Robolectric activity, points collection at
 * the server and sets the role, account and scene that reports must carry. tearDown stops the
 * server and restores the default uncaught-exception handler, which both the tests and the crash
 * catcher replace. Failed posts come from closedUrl, main-thread work runs through idle, and
 * bridge callbacks are checked with heard and ShadowAndroidJavaBridge.pending.
 */
package com.snail.mobilesdk.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.snail.mobilesdk.platform.MobileSDKUtilTest.heard;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.pelverel.libapplicationkit.ShadowAndroidJavaBridge;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.collect.ads.AdsLog;
import com.snail.mobilesdk.collect.crash.CrashLog;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.ShareUtil;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidJavaBridge.class)
public class DataCollectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GameServer server;
    private Activity activity;
    private File crashDir;
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() throws Exception {
        // The server keeps its posts in a folder under the per-test temporary root, so each test
        // starts with no posts.
        server = new GameServer(tmp.newFolder("server"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDK.init(activity);
        MobileSDKUtil.init("Game", 2, false, activity);
        // Collection and crash uploads go to this server unless a test sets
        // DataCollect.baseAddress itself.
        MobileSDKUtil.dataCollectInit(server.url());
        // Role, account and scene set here come back in the crash report fields and the stutter
        // report's scene.
        MobileSDKUtil.crashSetRoleName("hero");
        MobileSDKUtil.crashSetAccount("acc1");
        MobileSDKUtil.crashSetSceneId("boss");
        // Runs the work these init calls queued on the main looper before any test starts.
        idle();
        // Crash reports are written to this directory, and tests count its files to see what was
        // saved, kept or deleted.
        crashDir = new File(CommonUtil.getDirPath(CrashLog.CRASH_DIR));
        // Saved so tearDown can put it back after the catcher and the tests install their own
        // handlers.
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        server.stop();
        // Without this, a catcher installed in one test would stay the default handler in the
        // next.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** Waits for n posts and returns their bodies by file name (post-<n><path>). */
    private Map<String, String> awaitPosts(int n) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            File[] posts = server.folder().listFiles((dir, name) -> name.startsWith("post-"));
            // Once n posts are there, it waits another 100 ms and lists again, so a late extra
            // post is counted and the exact-size check fails on too many as well as too few.
            if (posts.length >= n) {
                Thread.sleep(100);
                Map<String, String> bodies = new HashMap<>();
                for (File post : server.folder().listFiles((dir, name) -> name.startsWith("post-"))) {
                    bodies.put(post.getName(), new String(Files.readAllBytes(post.toPath()), "UTF-8"));
                }
                assertEquals(n, bodies.size());
                return bodies;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + n + " posts");
    }

    private static String closedUrl() throws Exception {
        // The socket takes a free port and is closed at once, so nothing listens on the returned
        // URL and posts to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private static void idle() {
        // Runs the tasks queued on Robolectric's paused main looper, which is when SDK work posted
        // to the main thread happens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void initCatcher() {
        // Game id, channel name, channel id and path given here are the values the first test
        // expects back in the crash report.
        MobileSDKUtil.crashInitExceptionCatcherNew("1001", "android_american", "100", false, "/game");
    }

    /** The game's test crash, thrown on the main thread, goes where Android sends it: the default handler. */
    private static void crash() {
        initCatcher();
        // The test crash is thrown from a main-looper task, so it escapes from idle, and the catch
        // passes it to the current default handler, which initCatcher has made the crash catcher.
        MobileSDKUtil.crashTestJava();
        try {
            idle();
        } catch (RuntimeException e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    @Test
    public void crashIsWrittenBeforeThePreviousHandlerAndPostedAtNextInitKeptWhileThePostFails() throws Exception {
        // Starts at -1, so the assert fails if the previous handler is never called.
        final int[] reportsSeenByPrevious = {-1};
        // Installed before crash(), so the catcher chains to it, and it records how many reports
        // exist when it runs.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> reportsSeenByPrevious[0] = crashDir.list().length);
        crash();
        // One report already on disk shows the catcher wrote it before passing the crash on.
        assertEquals(1, reportsSeenByPrevious[0]);
        // A native dump next to the report makes two files to upload.
        Files.write(new File(crashDir, "native.dmp").toPath(), "MDMP".getBytes("UTF-8"));

        // Set directly, so the next upload attempt hits a port with nothing listening.
        DataCollect.baseAddress = closedUrl();
        // Initialising the catcher again is what sends the leftover files.
        initCatcher();
        // Waits up to about ten seconds for one CrashLog line per file.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("CrashLog").size() < 2; i++) {
            Thread.sleep(100);
        }
        // Both failed uploads logged that the file was kept, and both files are still on disk.
        assertTrue(ShadowLog.getLogsForTag("CrashLog").stream().allMatch(log -> log.msg.contains("kept")));
        assertEquals(2, crashDir.list().length);

        // Back to the live server, and the next init posts both files.
        DataCollect.init(server.url());
        initCatcher();
        Map<String, String> posts = awaitPosts(2);
        // The two posts race, so either one may be numbered 1.
        String dump = posts.containsKey("post-1_dump") ? posts.get("post-1_dump") : posts.get("post-2_dump");
        // The dump goes as multipart with the account from setUp and the dump's bytes.
        assertTrue(dump.contains("name=\"account\"\r\n\r\nacc1") && dump.contains("MDMP"));
        JSONObject report = new JSONObject(posts.containsKey("post-1_crash") ? posts.get("post-1_crash") : posts.get("post-2_crash"));
        assertTrue(report.getString("stack").contains("RuntimeException: 测试 java 崩溃上传"));
        // Game id, channel and path come from initCatcher; role, account and scene come from
        // setUp; the version comes from the app's package.
        assertEquals("1001|android_american|100|/game|hero|acc1|boss|1.0.0", report.getString("gameId") + "|"
                + report.getString("channelName") + "|" + report.getString("channelId") + "|"
                + report.getString("gameFilePath") + "|" + report.getString("roleName") + "|"
                + report.getString("account") + "|" + report.getString("scene") + "|" + report.getString("appVersion"));
        assertEquals(CommonUtil.getDeviceName(), report.getString("device"));
        // No phone field is sent, since no number was entered.
        assertFalse(report.has("phone"));
        // Files are deleted once their posts succeed, and this waits up to five seconds for that.
        for (int i = 0; i < 50 && crashDir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, crashDir.list().length);
    }

    @Test
    public void leftReportBringsUpThePhoneDialogWhoseSubmitSendsTheNumber() throws Exception {
        // A no-op previous handler stops the test crash from going any further once the report is
        // written.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> { });
        crash();
        // This init, given true, finds the report the crash left and shows the phone dialog on the
        // main looper.
        MobileSDKUtil.crashInitExceptionCatcher("1001", "android_american", "100", true, "/game");
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Game was crashed on your device before."));
        assertEquals("Submit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ((EditText) shadowOf(dialog).getView()).setText(" 13800000000 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The crash report posted after Submit carries the number without the spaces.
        assertEquals("13800000000", new JSONObject(awaitPosts(1).get("post-1_crash")).getString("phone"));
    }

    @Test
    public void updateInfoIsPostedOncePerLifecycleAndAgainAfterAFailure() throws Exception {
        // The file starts empty, and the first call uses a path that does not exist.
        File info = tmp.newFile("update.json");
        MobileSDKUtil.sendUpdateInfo(info.getPath() + ".gone");
        // A missing file reports failure, which must not use up this lifecycle's one post.
        assertEquals(false, heard("OnSendUpdateInfoCallback").get(0));

        Files.write(info.toPath(), "{\"res\":\"1.2.3\"}".getBytes("UTF-8"));
        MobileSDKUtil.sendUpdateInfo(info.getPath());
        assertEquals(Arrays.asList(true, "ok"), heard("OnSendUpdateInfoCallback"));
        // The lifecycle id is saved once the post has gone through; this waits up to a second so
        // the next call sees it.
        for (int i = 0; i < 100 && ShareUtil.read("update_info_life_id", "").isEmpty(); i++) {
            Thread.sleep(10);
        }
        // A second send in the same lifecycle must post nothing and raise no callback.
        MobileSDKUtil.sendUpdateInfo(info.getPath());
        // Exactly one post, and no callback left pending, show the repeat was skipped.
        assertEquals("{\"res\":\"1.2.3\"}", awaitPosts(1).get("post-1_updateinfo"));
        assertTrue(ShadowAndroidJavaBridge.pending().isEmpty());
    }

    @Test
    public void stutterReportPostsTheDeviceStateAndReportsAFailedPost() throws Exception {
        // The path is added so the post is stored as post-1_kartun.
        MobileSDKUtil.sendkartunToServer(server.url() + "/kartun", "fps=12");
        assertEquals(Arrays.asList(true, "ok"), heard("OnSendkartunToServerCallback"));
        JSONObject report = new JSONObject(awaitPosts(1).get("post-1_kartun"));
        // The SDK adds device state to the game's text: free and total memory, CPU core count and
        // network.
        assertTrue(report.has("availMemory") && report.has("totalMemory") && report.getInt("cpuCores") > 0 && report.has("network"));
        assertEquals("boss", report.getString("scene"));

        // A null body sent to a dead port gives false as the first callback value.
        MobileSDKUtil.sendkartunToServer(closedUrl() + "/kartun", null);
        assertEquals(false, heard("OnSendkartunToServerCallback").get(0));
    }

    @Test
    public void logUploadSendsTheFileWithItsId() throws Exception {
        File log = tmp.newFile("game.log");
        Files.write(log.toPath(), "line one".getBytes("UTF-8"));

        // The last argument comes back as the third callback value.
        MobileSDKUtil.uploadLogFile(server.url() + "/log", log.getPath(), "id-7", 3);
        assertEquals(Arrays.asList(true, "ok", 3), heard("OnUploadLogFileCallback"));
        String body = awaitPosts(1).get("post-1_log");
        // The multipart body carries the id field and the file under its own name.
        assertTrue(body.contains("name=\"id\"\r\n\r\nid-7") && body.contains("filename=\"game.log\"") && body.contains("line one"));
    }

    @Test
    public void zippedLogUploadSendsAZipOnAWorkerAndSyncOnTheCallingThread() throws Exception {
        File logs = tmp.newFolder("logs");
        Files.write(new File(logs, "game.log").toPath(), "line one".getBytes("UTF-8"));

        // Arguments are the URL, the folder, the id, a size limit and a tag that is echoed in the
        // callback.
        MobileSDKUtil.uploadLogFileByZip(server.url() + "/zip", logs.getPath(), "id-8", 500, 4);
        assertEquals(Arrays.asList(true, "ok", 4), heard("OnUploadLogFileByZipCallback"));
        MobileSDKUtil.syncUploadLogFileByZip(server.url() + "/zip", logs.getPath(), "id-9", 500, 5);
        // The sync variant has queued its callback by the time it returns, and that callback is
        // the only one pending.
        assertEquals(Arrays.asList("OnSyncUploadLogFileByZipCallback"), ShadowAndroidJavaBridge.pending());
        assertEquals(Arrays.asList(true, "ok", 5), heard("OnSyncUploadLogFileByZipCallback"));

        Map<String, String> posts = awaitPosts(2);
        // The async callback was heard before the sync call started, so its upload is post 1, and
        // its file part is a zip, whose bytes begin with PK.
        assertTrue(posts.get("post-1_zip").contains("id-8") && posts.get("post-1_zip").contains(".zip\"\r\nContent-Type: application/octet-stream\r\n\r\nPK"));
        assertTrue(posts.get("post-2_zip").contains("id-9"));
        // The zip is made beside the log folder, in the temp root, and is removed after upload.
        assertEquals(0, tmp.getRoot().listFiles((dir, name) -> name.endsWith(".zip")).length);
    }

    @Test
    public void zippedLogOverTheSizeLimitIsNotUploaded() throws Exception {
        File logs = tmp.newFolder("logs");
        byte[] noise = new byte[4096];
        // Seeded random bytes do not compress, so the zip is far over a limit of 1.
        new Random(1).nextBytes(noise);
        Files.write(new File(logs, "game.log").toPath(), noise);

        MobileSDKUtil.syncUploadLogFileByZip(server.url() + "/zip", logs.getPath(), "id-10", 1, 6);
        List<Object> failed = heard("OnSyncUploadLogFileByZipCallback");
        // The callback reports failure with the tag, and its message at index 1 is not checked.
        assertEquals(Arrays.asList(false, 6), Arrays.asList(failed.get(0), failed.get(2)));
        // Nothing reached the server.
        assertEquals(0, server.folder().list().length);
        // The oversized zip is not left behind.
        assertEquals(0, tmp.getRoot().listFiles((dir, name) -> name.endsWith(".zip")).length);
    }

    @Test
    public void eachActionAndAdsCallPostsItsRecord() throws Exception {
        // Action and ads records each go to their own URL, both set here to the server.
        ActionLog.sUrl = server.url() + "/action";
        AdsLog.sUrl = server.url() + "/ads";
        // Game id 7 and channel ch9 are stamped on every action record, but this call posts
        // nothing itself.
        MobileSDKUtil.actionInit(7, "ch9");
        MobileSDKUtil.actionLogin("acc1", "hero", 3, "10.0.0.3", true, 12);
        MobileSDKUtil.actionCreateRole("hero", 5, false);
        MobileSDKUtil.actionOnStop();
        MobileSDKUtil.actionOnStart();
        MobileSDKUtil.actionActivate();
        MobileSDKUtil.actionLoadResource(true, 40);
        MobileSDKUtil.actionLaunch();
        MobileSDKUtil.actionExit(300);
        MobileSDKUtil.enterGame();
        MobileSDKUtil.sendDeviceFrame(58);
        MobileSDKUtil.initChannelSDK();
        MobileSDKUtil.engineStart();
        MobileSDKUtil.updateResSuccess();
        MobileSDKUtil.adsOnStart("m1", "acc1", 1001);
        MobileSDKUtil.adsOnStop("m1", "acc1", 1001);
        MobileSDKUtil.adsEvent("e5", "m1", "acc1", 1001);
        // Lets any work these calls posted to the main looper run.
        idle();

        Map<String, JSONObject> records = new HashMap<>();
        // Thirteen action posts and three ads posts; a seventeenth post, such as one from
        // actionInit, would fail the exact count.
        for (Map.Entry<String, String> post : awaitPosts(16).entrySet()) {
            JSONObject record = new JSONObject(post.getValue());
            if (post.getKey().endsWith("_action")) {
                assertEquals("7|ch9|" + CommonUtil.getDeviceID() + "|" + CommonUtil.getLifeCycleId(),
                        record.getInt("gameId") + "|" + record.getString("channelId") + "|"
                                + record.getString("deviceId") + "|" + record.getString("lifeCycleId"));
                // Action records are keyed by their action name.
                records.put(record.getString("action"), record);
            } else {
                assertEquals("m1|acc1|1001", record.getString("mediaId") + "|" + record.getString("account")
                        + "|" + record.getInt("gameId"));
                // Ads records are keyed by type plus event id, which is empty for start and stop,
                // giving "ads start", "ads stop" and "ads evente5".
                records.put("ads " + record.getString("type") + record.optString("eventId"), record);
            }
            assertTrue(record.getLong("time") > 0);
        }
        // Sixteen distinct keys mean no two posts shared a name.
        assertEquals(16, records.size());
        JSONObject login = records.get("login");
        assertEquals("acc1|hero|3|10.0.0.3|true|12", login.getString("account") + "|" + login.getString("roleName")
                + "|" + login.getInt("serverId") + "|" + login.getString("serverIp") + "|"
                + login.getBoolean("isSuccess") + "|" + login.getInt("actTime"));
        assertEquals("hero5false", records.get("createRole").getString("roleName")
                + records.get("createRole").getInt("actTime") + records.get("createRole").getBoolean("isSuccess"));
        assertEquals("true40", records.get("loadResource").getBoolean("isSuccess") + "" + records.get("loadResource").getInt("actTime"));
        // The argument to actionExit is sent as putTime.
        assertEquals(300, records.get("exit").getInt("putTime"));
        assertEquals(58, records.get("deviceFrame").getInt("frame"));
        for (String action : new String[]{"onStop", "onStart", "activate", "launch", "enterGame",
                "initChannelSDK", "engineStart", "updateResSuccess", "ads start", "ads stop", "ads evente5"}) {
            assertTrue(action, records.containsKey(action));
        }
    }

    @Test
    public void initKeepsTheAddressForBlankUrlsAndDropsOneTrailingSlash() {
        // One trailing slash is dropped.
        DataCollect.init("http://logs.test/a/");
        assertEquals("http://logs.test/a", DataCollect.baseAddress);
        // Null and blank URLs leave the address as it was.
        DataCollect.init(null);
        DataCollect.init("   ");
        assertEquals("http://logs.test/a", DataCollect.baseAddress);
        // Spaces are trimmed first, then only one of the two slashes is dropped.
        DataCollect.init(" http://logs.test/b// ");
        assertEquals("http://logs.test/b/", DataCollect.baseAddress);
        // With the flag set, a blank URL still keeps the address, but ActionLog.sUrl is switched
        // to a fixed action address.
        DataCollect.init("", true);
        assertEquals("http://logs.test/b/", DataCollect.baseAddress);
        assertEquals("http://us.actions.example/actionimp.json", ActionLog.sUrl);
    }
}
