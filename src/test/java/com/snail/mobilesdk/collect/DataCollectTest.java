package com.snail.mobilesdk.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.collect.ads.AdsLog;
import com.snail.mobilesdk.collect.crash.CatcherInfo;
import com.snail.mobilesdk.collect.crash.CrashLog;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataCollectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GameServer server;
    private Activity activity;
    private File crashDir;
    private Thread.UncaughtExceptionHandler original;

    /** Records one HttpUtil answer and the thread it came on. */
    static class Answer implements HttpUtil.HttpCallbackListener {
        final CountDownLatch done = new CountDownLatch(1);
        boolean ok;
        String text;
        Thread thread;

        public void onSuccess(String result) {
            end(true, result);
        }

        public void onFailure(String errorMsg, Throwable tr) {
            end(false, errorMsg);
        }

        private void end(boolean ok, String text) {
            this.ok = ok;
            this.text = text;
            thread = Thread.currentThread();
            done.countDown();
        }

        Answer await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new GameServer(tmp.newFolder("server"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDK.init(activity);
        DataCollect.init(server.url());
        crashDir = new File(CommonUtil.getDirPath(CrashLog.CRASH_DIR));
        original = Thread.getDefaultUncaughtExceptionHandler();
        CatcherInfo info = CatcherInfo.getInstance();
        info.setGameId("1001");
        info.setChannelName("android_american");
        info.setChannelID("100");
        info.setGameFilePath("/game");
        info.setRoleName("hero");
        info.setAccount("acc1");
        GameScene.setSceneId("boss");
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** Waits for n posts and returns their bodies by file name (post-<n><path>). */
    private Map<String, String> awaitPosts(int n) throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] posts = server.folder().listFiles((dir, name) -> name.startsWith("post-"));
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
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private void crash(boolean enableSubmitPhoneNumber) {
        CrashLog.initExceptionCatcher(activity, CatcherInfo.getInstance(), enableSubmitPhoneNumber);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
    }

    @Test
    public void crashIsWrittenBeforeThePreviousHandlerAndPostedAtNextInitKeptWhileThePostFails() throws Exception {
        final int[] reportsSeenByPrevious = {-1};
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> reportsSeenByPrevious[0] = crashDir.list().length);
        crash(false);
        assertEquals(1, reportsSeenByPrevious[0]);
        Files.write(new File(crashDir, "native.dmp").toPath(), "MDMP".getBytes("UTF-8"));

        DataCollect.baseAddress = closedUrl();
        CrashLog.initExceptionCatcher(activity, CatcherInfo.getInstance(), false);
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("CrashLog").size() < 2; i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogsForTag("CrashLog").stream().allMatch(log -> log.msg.contains("kept")));
        assertEquals(2, crashDir.list().length);

        DataCollect.init(server.url());
        CrashLog.initExceptionCatcher(activity, CatcherInfo.getInstance(), false);
        Map<String, String> posts = awaitPosts(2);
        String dump = posts.containsKey("post-1_dump") ? posts.get("post-1_dump") : posts.get("post-2_dump");
        assertTrue(dump.contains("name=\"account\"\r\n\r\nacc1") && dump.contains("MDMP"));
        JSONObject report = new JSONObject(posts.containsKey("post-1_crash") ? posts.get("post-1_crash") : posts.get("post-2_crash"));
        assertTrue(report.getString("stack").contains("IllegalStateException: boom"));
        assertEquals("1001|android_american|100|/game|hero|acc1|boss|1.0.0", report.getString("gameId") + "|"
                + report.getString("channelName") + "|" + report.getString("channelId") + "|"
                + report.getString("gameFilePath") + "|" + report.getString("roleName") + "|"
                + report.getString("account") + "|" + report.getString("scene") + "|" + report.getString("appVersion"));
        assertEquals(CommonUtil.getDeviceName(), report.getString("device"));
        assertFalse(report.has("phone"));
        for (int i = 0; i < 50 && crashDir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, crashDir.list().length);
    }

    @Test
    public void leftReportBringsUpThePhoneDialogWhoseSubmitSendsTheNumber() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> { });
        crash(false);
        CrashLog.initExceptionCatcher(activity, CatcherInfo.getInstance(), true);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Game was crashed on your device before."));
        assertEquals("Submit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ((EditText) shadowOf(dialog).getView()).setText(" 13800000000 ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13800000000", new JSONObject(awaitPosts(1).get("post-1_crash")).getString("phone"));
    }

    @Test
    public void updateInfoPostsTheFileTextAndFailsForAMissingFile() throws Exception {
        File info = tmp.newFile("update.json");
        Files.write(info.toPath(), "{\"res\":\"1.2.3\"}".getBytes("UTF-8"));

        Answer answer = new Answer();
        CrashLog.sendUpdateInfo(info.getPath(), answer);
        assertTrue(answer.await().ok);
        assertEquals("{\"res\":\"1.2.3\"}", awaitPosts(1).get("post-1_updateinfo"));

        Answer missing = new Answer();
        CrashLog.sendUpdateInfo(info.getPath() + ".gone", missing);
        assertFalse(missing.await().ok);
    }

    @Test
    public void stutterReportPostsTheDeviceStateAndReportsAFailedPost() throws Exception {
        Answer answer = new Answer();
        CrashLog.sendkartunToServer(server.url() + "/kartun", answer);
        assertTrue(answer.await().ok);
        JSONObject report = new JSONObject(awaitPosts(1).get("post-1_kartun"));
        assertTrue(report.has("availMemory") && report.has("totalMemory") && report.getInt("cpuCores") > 0 && report.has("network"));
        assertEquals("boss", report.getString("scene"));

        Answer failed = new Answer();
        CrashLog.sendkartunToServer(closedUrl() + "/kartun", failed);
        assertFalse(failed.await().ok);
    }

    @Test
    public void logUploadSendsTheFileWithItsId() throws Exception {
        File log = tmp.newFile("game.log");
        Files.write(log.toPath(), "line one".getBytes("UTF-8"));

        Answer answer = new Answer();
        CrashLog.uploadLogFile(server.url() + "/log", log.getPath(), "id-7", answer);
        assertTrue(answer.await().ok);
        String body = awaitPosts(1).get("post-1_log");
        assertTrue(body.contains("name=\"id\"\r\n\r\nid-7") && body.contains("filename=\"game.log\"") && body.contains("line one"));
    }

    @Test
    public void zippedLogUploadSendsAZipOnAWorkerAndSyncOnTheCallingThread() throws Exception {
        File logs = tmp.newFolder("logs");
        Files.write(new File(logs, "game.log").toPath(), "line one".getBytes("UTF-8"));

        Answer async = new Answer();
        CrashLog.uploadLogFileByZip(server.url() + "/zip", logs.getPath(), "id-8", 500, async);
        assertTrue(async.await().ok);
        assertTrue(async.thread != Thread.currentThread());
        Answer sync = new Answer();
        CrashLog.syncUploadLogFileByZip(server.url() + "/zip", logs.getPath(), "id-9", 500, sync);
        assertTrue(sync.ok && sync.thread == Thread.currentThread());

        Map<String, String> posts = awaitPosts(2);
        assertTrue(posts.get("post-1_zip").contains("id-8") && posts.get("post-1_zip").contains(".zip\"\r\nContent-Type: application/octet-stream\r\n\r\nPK"));
        assertTrue(posts.get("post-2_zip").contains("id-9"));
        assertEquals(0, tmp.getRoot().listFiles((dir, name) -> name.endsWith(".zip")).length);
    }

    @Test
    public void zippedLogOverTheSizeLimitIsNotUploaded() throws Exception {
        File logs = tmp.newFolder("logs");
        byte[] noise = new byte[4096];
        new Random(1).nextBytes(noise);
        Files.write(new File(logs, "game.log").toPath(), noise);

        Answer answer = new Answer();
        CrashLog.syncUploadLogFileByZip(server.url() + "/zip", logs.getPath(), "id-10", 1, answer);
        assertFalse(answer.ok);
        assertEquals(0, server.folder().list().length);
        assertEquals(0, tmp.getRoot().listFiles((dir, name) -> name.endsWith(".zip")).length);
    }

    @Test
    public void eachActionAndAdsCallPostsItsRecord() throws Exception {
        ActionLog.sUrl = server.url() + "/action";
        AdsLog.sUrl = server.url() + "/ads";
        ActionLog.init(7, "ch9");
        ActionLog.login("acc1", "hero", 3, "10.0.0.3", true, 12);
        ActionLog.createRole("hero", 5, false);
        ActionLog.onStop();
        ActionLog.onStart();
        ActionLog.activate();
        ActionLog.loadResource(true, 40);
        ActionLog.launch();
        ActionLog.exit(300);
        ActionLog.enterGame();
        ActionLog.sendDeviceFrame(58);
        ActionLog.initChannelSDK();
        ActionLog.engineStart();
        ActionLog.updateResSuccess();
        AdsLog.onStart("m1", "acc1", 1001);
        AdsLog.onStop("m1", "acc1", 1001);
        AdsLog.event("e5", "m1", "acc1", 1001);

        Map<String, JSONObject> records = new HashMap<>();
        for (Map.Entry<String, String> post : awaitPosts(16).entrySet()) {
            JSONObject record = new JSONObject(post.getValue());
            if (post.getKey().endsWith("_action")) {
                assertEquals("7|ch9|" + CommonUtil.getDeviceID() + "|" + CommonUtil.getLifeCycleId(),
                        record.getInt("gameId") + "|" + record.getString("channelId") + "|"
                                + record.getString("deviceId") + "|" + record.getString("lifeCycleId"));
                records.put(record.getString("action"), record);
            } else {
                assertEquals("m1|acc1|1001", record.getString("mediaId") + "|" + record.getString("account")
                        + "|" + record.getInt("gameId"));
                records.put("ads " + record.getString("type") + record.optString("eventId"), record);
            }
            assertTrue(record.getLong("time") > 0);
        }
        assertEquals(16, records.size());
        JSONObject login = records.get("login");
        assertEquals("acc1|hero|3|10.0.0.3|true|12", login.getString("account") + "|" + login.getString("roleName")
                + "|" + login.getInt("serverId") + "|" + login.getString("serverIp") + "|"
                + login.getBoolean("isSuccess") + "|" + login.getInt("actTime"));
        assertEquals("hero5false", records.get("createRole").getString("roleName")
                + records.get("createRole").getInt("actTime") + records.get("createRole").getBoolean("isSuccess"));
        assertEquals("true40", records.get("loadResource").getBoolean("isSuccess") + "" + records.get("loadResource").getInt("actTime"));
        assertEquals(300, records.get("exit").getInt("putTime"));
        assertEquals(58, records.get("deviceFrame").getInt("frame"));
        for (String action : new String[]{"onStop", "onStart", "activate", "launch", "enterGame",
                "initChannelSDK", "engineStart", "updateResSuccess", "ads start", "ads stop", "ads evente5"}) {
            assertTrue(action, records.containsKey(action));
        }
    }

    @Test
    public void initKeepsTheAddressForBlankUrlsAndDropsOneTrailingSlash() {
        DataCollect.init("http://logs.test/a/");
        assertEquals("http://logs.test/a", DataCollect.baseAddress);
        DataCollect.init(null);
        DataCollect.init("   ");
        assertEquals("http://logs.test/a", DataCollect.baseAddress);
        DataCollect.init(" http://logs.test/b// ");
        assertEquals("http://logs.test/b/", DataCollect.baseAddress);
        DataCollect.init("", true);
        assertEquals("http://logs.test/b/", DataCollect.baseAddress);
        assertEquals("http://us.actions.example/actionimp.json", ActionLog.sUrl);
    }
}
