package com.pelverel.libapplicationkit;

import static com.pelverel.libapplicationkit.ShadowAndroidJavaBridge.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelverel.libapplicationkitoversea.SnailAnySDKKitOversea;
import com.pelverel.templateapplication.MainActivity;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.qrcode.QRCodeScanner;
import com.snailbilling.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidJavaBridge.class, ApplicationKitTest.EngineText.class, ApplicationKitTest.Ime.class})
public class ApplicationKitTest {

    /** The engine's text natives: what the GL thread hands them, a backspace as "\b". */
    @Implements(ApplicationRenderer.class)
    public static class EngineText {
        static final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();

        @Implementation
        protected static void nativeInsertText(String text) {
            received.add(text);
        }

        @Implementation
        protected static void nativeDeleteBackward() {
            received.add("\b");
        }
    }

    /** The device's keyboard, which may edit in full screen. */
    @Implements(InputMethodManager.class)
    public static class Ime extends ShadowInputMethodManager {
        static boolean fullscreen;

        @Implementation
        protected boolean isFullscreenMode() {
            return fullscreen;
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        EngineText.received.clear();
        Ime.fullscreen = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void forgetChannel() {
        for (String flag : new String[]{"b_isOverSea", "b_isTaiWan", "b_isAmerican", "b_isAmazon"}) {
            ReflectionHelpers.setStaticField(ChannelUtils.class, flag, false);
        }
        ReflectionHelpers.setStaticField(ChannelUtils.class, "b_isFirstRun", true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String typed() throws InterruptedException {
        return EngineText.received.poll(5, TimeUnit.SECONDS);
    }

    private EditText openKeyboard(String text, boolean useText) {
        ApplicationGLSurfaceView.openIMEKeyboard(text, useText);
        idle();
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ApplicationGLSurfaceView) frame.getChildAt(1)).getApplicationEditText();
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    private Bundle metaData() {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData;
    }

    private void channel(String name) {
        forgetChannel();
        metaData().putString("SNAIL_CHANNEL_NAME", name);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void keyboardHandsTypedTextToTheEngineAndDoneClosesIt() throws InterruptedException {
        EditText edit = openKeyboard("ab", false);
        assertTrue(keyboardShown());

        edit.append("cd");
        edit.getText().delete(2, 4);
        assertEquals(Arrays.asList("cd", "\b", "\b"), Arrays.asList(typed(), typed(), typed()));

        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(keyboardShown());
        edit.append("d");
        assertNull(EngineText.received.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void fullScreenDoneReplacesTheOriginTextAndTextModeKeepsTyping() throws InterruptedException {
        Ime.fullscreen = true;
        EditText edit = openKeyboard("abc", true);
        edit.setText("xy");

        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(Arrays.asList("\b", "\b", "\b", "xy\n"), Arrays.asList(typed(), typed(), typed(), typed()));

        Ime.fullscreen = false;
        edit.append("z");
        assertEquals("z", typed());
    }

    @Test
    public void scanAsksForTheCameraThenResultAndCancelReachTheEngine() throws InterruptedException {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MobileSnailSDK.callScan();
        idle();
        assertEquals("com.snail.mobilesdk.core.activity.PermissionActivity", startedActivity());
        CommonUtil.notifyRequestPermissionDenied(Manifest.permission.CAMERA);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowAndroidJavaBridge.pending().isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CommonUtil.notifyRequestPermissionGranted(Manifest.permission.CAMERA);
        idle();
        assertEquals("com.snail.mobilesdk.qrcode.zxing.client.android.CaptureActivity", startedActivity());
        QRCodeScanner.scanListener.onSuccess("https://example.org");
        assertEquals(Arrays.asList(true, "https://example.org"), next("OnScanCallback"));
        QRCodeScanner.scanListener.onCanceled();
        assertEquals(Arrays.asList(false, "Cancel"), next("OnScanCallback"));
    }

    @Test
    public void screenRecordingRecordsToTheConfiguredPathAndShowsThePlaybackOnStop() throws Exception {
        File video = new File(activity.getFilesDir(), "clip.mp4");
        assertTrue(ApplicationActivity.canReplayFun());
        ApplicationActivity.configScreenRecorde(320, 240, 1000000, 160, 30, 10, 10000, "video/avc", video.getPath());

        ApplicationActivity.startScreenRecorde();
        assertEquals(1841, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent allowed = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        shadowOf(activity).callOnActivityResult(1841, Activity.RESULT_OK, allowed);
        DisplayManager displays = activity.getSystemService(DisplayManager.class);
        waitFor(() -> ApplicationActivity.isRecording() && video.exists() && displays.getDisplays().length > 1);
        shadowOf(activity).callOnActivityResult(1841, Activity.RESULT_OK, allowed);
        assertEquals("recording screen capture, please stop it first!", ShadowLog.getLogsForTag("ScreenRecorder").get(0).msg);

        controller.pause();
        // the game stops it from its own thread; the file is complete once the call returns
        Thread game = new Thread(ApplicationActivity::stopScreenRecorde);
        game.start();
        game.join();
        assertFalse(ApplicationActivity.isRecording());
        idle();
        Dialog playback = ShadowDialog.getLatestDialog();
        assertTrue(playback.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) playback.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sdcard/DCIM/Camera/clip.mp4", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void regionFlagsFollowTheChannelAndSetTheLanguages() {
        assertTrue(ChannelUtils.isOverSea(activity) && ChannelUtils.isAmerican(activity));
        assertFalse(ChannelUtils.isTaiWan(activity) || ChannelUtils.isAmazon(activity));
        ChannelUtils.setMobileSDKLanguage(activity);
        assertEquals("en", CommonUtil.getSelectedLanguage());

        channel("android_taiwan_third");
        assertTrue(ChannelUtils.isOverSea(activity) && ChannelUtils.isTaiWan(activity));
        assertFalse(ChannelUtils.isAmerican(activity));
        ChannelUtils.setMobileSDKLanguage(activity);
        assertEquals("zh_TW", CommonUtil.getSelectedLanguage());
        ChannelUtils.AutoSelectLanguage(activity);
        assertEquals(ChannelUtils.LANGUAGE_TRADITIONAL, SnailAnySDKKitOversea.callGetLanguageSelectValue());

        channel("android_china");
        assertFalse(ChannelUtils.isOverSea(activity));
    }

    @Test
    @Config(qualifiers = "zh")
    public void firstRunPicksTheDeviceLanguageOnce() {
        assertTrue(SnailAnySDKKitOversea.callGetFirstRuning());
        assertEquals(ChannelUtils.LANGUAGE_SIMPLIFIED, SnailAnySDKKitOversea.callGetLanguageSelectValue());
        ChannelUtils.setMobileSDKRequestPermissionLanguage(activity);
        assertEquals("zh_CN", CommonUtil.getSelectedLanguage());

        SnailAnySDKKitOversea.callSetSelectLanguage(ChannelUtils.LANGUAGE_ENGLISH);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(SnailAnySDKKitOversea.callGetFirstRuning());
        assertEquals(ChannelUtils.LANGUAGE_ENGLISH, SnailAnySDKKitOversea.callGetLanguageSelectValue());
    }

    @Test
    public void obbOfTheRightSizeNeedsNoDialogElseOneInTheStoredLanguageFinishes() throws Exception {
        metaData().putBoolean("isSupportObb", true);
        File obb = new File(Helpers.getSaveFilePath(activity), "main.1." + activity.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        DownLoadObb.downLoadObb(activity);
        assertNull(ShadowDialog.getLatestDialog());

        try (FileWriter writer = new FileWriter(obb)) {
            writer.write("partial");
        }
        SnailAnySDKKitOversea.callSetSelectLanguage(ChannelUtils.LANGUAGE_SIMPLIFIED);
        DownLoadObb.downLoadObb(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\u63d0\u793a", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private static String orderNo() {
        return BillingService.<String>recorded("order").split("\\|")[2];
    }

    @Test
    public void kitCallsReachTheChannelAndItsAnswersReachTheEngine() throws InterruptedException {
        SnailAnySDKKit.callInit();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SnailAnySDKKit.callLogin();
        assertEquals(0, next("OnLoginSuccess").get(3));
        SnailAnySDKKit.callSwitchAccount();
        assertTrue(((String) next("OnLoginSuccess").get(0)).startsWith("guest"));
        SnailAnySDKKit.callCreateOrderNo("s1", "hero", "gem");
        assertEquals(orderNo(), next("OnPaymentCreateOrderNo").get(0));
        SnailAnySDKKitOversea.callCreateOrderNoWithSnailCoin("s1", "coin", "9.99", "Coins", "10", "");
        assertEquals(orderNo(), next("OnPaymentCreateOrderNo").get(0));
        SnailAnySDKKitOversea.callFacebookShareFunction("t", "c", "i", "https://example.org");
        idle();
        shadowOf(activity).callOnActivityResult(0xface, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(1), next("OnFacebookShareResult"));

        SnailAnySDKKit.callSetDebugMode(false);
        SnailAnySDKKit.callPay("order7", "ext", 1, 0.99f, "Gem", "gem", "item", "note", "p1", "sub", "x", "url", "cs");
        SnailAnySDKKitOversea.callPaySubs("vip", "4.99", "USD");
        SnailAnySDKKit.callSubmitLoginInfo(1, "hero", "r1", 3, "s1", "Server 1", "job", "Job");
        SnailAnySDKKit.callCreateRole("hero", "r1", "s1", "Server 1", "");
        SnailAnySDKKit.callRoleLevelUp(10, "hero", "r1", "0", "0", "s1");
        SnailAnySDKKit.callRoleVipLevelUp(1, "hero", "r1", "s1", "Server 1", "on");
        SnailAnySDKKitOversea.callActionAdsEventFunction("showYoutube", "Opened Youtube", 1);
        SnailAnySDKKitOversea.callReportGoogleAchievementFunction("a1");
        SnailAnySDKKitOversea.callShowGoogleAchievementsFunction();
        SnailAnySDKKitOversea.callKakaoLogout();
        SnailAnySDKKitOversea.callFacebookInviteFunction("https://example.org", "i");
        SnailAnySDKKit.callLaunchSuccess("third");
        SnailAnySDKKit.callLaunchFail();
        SnailAnySDKKit.callLogout();
        SnailAnySDKKit.callEnterUserCenter();
        SnailAnySDKKit.callRoleSubmitTask(1, "t", "T", "main");
        SnailAnySDKKit.callCostSubmit(1, "1", "USD");
        SnailAnySDKKit.callRefreshRank(1, "r1", "s1");
        SnailAnySDKKit.callFriendNum(1, "r1", "s1");
        SnailAnySDKKitOversea.callPopPayplatformSelectView();
        SnailAnySDKKitOversea.callCreateOrderNoWithPayPlatform("s1", "gem", "1", "Gem", "USD");
        assertTrue(SnailAnySDKKit.callChannelhasSwitchAccount());
        SnailAnySDKKit.callExitGameSDK();
        idle();

        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append(item.msg).append('\n');
        }
        for (String event : new String[]{"sandBox: false", "payment: order7", "paymentSubs: true", "roleId: r1", "CreateRole",
                "Level10", "VIP", "Opened Youtube", "unlock a1", "show all", "loginSuccess: true", "loginFail: true", "logout: true"}) {
            assertTrue(event, log.toString().contains(event));
        }
        assertEquals(1, log.toString().split(" failed").length - 1);
        assertTrue(log.toString().contains("callKakaoLogout failed"));
        assertTrue(activity.isFinishing());
    }
}
