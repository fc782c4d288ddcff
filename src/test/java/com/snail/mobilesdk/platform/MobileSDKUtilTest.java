/*
 * Checks how MobileSDKUtil.init picks its activity and its reply route, and how replies reach the
 * game. Without a Unity activity, replies go through the bridge shadow and are read with heard().
 * With UnityPlayer.currentActivity set, they arrive as "object OnXCallback {json}" log lines, read
 * with unity(). Other test classes share heard(). Static state is reset around each test: setUp
 * clears MobileSDK's stored context, and tearDown turns Breakpad back on.
 */
package com.snail.mobilesdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import com.pelverel.googlebreakpad.GoogleBreakpad;
import com.pelverel.libapplicationkit.ShadowAndroidJavaBridge;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.qrcode.zxing.client.android.CaptureActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidJavaBridge.class)
public class MobileSDKUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static context here means the first test proves that MobileSDKUtil.init
        // itself starts MobileSDK with the application context.
        ReflectionHelpers.setStaticField(MobileSDK.class, "sContext", null);
        MobileSDKUtil.init("Game", 2, false, activity);
    }

    @After
    public void tearDown() {
        // The Unity init turns this static flag off, so it is restored so that later tests see it
        // enabled.
        GoogleBreakpad.enable = true;
    }

    /** Runs the main looper until the engine hears name; its arguments, or null after 5 s. */
    public static List<Object> heard(String name) throws InterruptedException {
        // Up to 500 passes of 10 ms each, about 5 s; each pass runs queued main-thread work,
        // because most replies are posted there before they reach the bridge.
        for (int i = 0; i < 500 && !ShadowAndroidJavaBridge.pending().contains(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowAndroidJavaBridge.next(name);
    }

    /** What the Unity host got last: "object method message". */
    private static String unity() {
        // The last line logged under the Unity tag; this throws IndexOutOfBoundsException if
        // nothing has been sent yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void nativeInitStartsMobileSDKWithItsActivityAndAnswersThroughTheBridge() throws Exception {
        assertSame(activity.getApplicationContext(), MobileSDK.getContext());
        assertSame(activity, MobileSDKUtil.mainActivity);

        // The async form answers through the bridge with a single argument equal to the
        // synchronous network type.
        MobileSDKUtil.getNetworkTypeAsync();
        assertEquals(Arrays.asList(CommonUtil.getNetworkType()), heard("OnGetNetworkTypeAsyncCallback"));
    }

    @Test
    public void unityInitTakesUnitysActivityTurnsBreakpadOffAndAnswersTheGameObject() {
        // With a Unity activity present, init takes it over the activity passed in, and sends
        // replies as Unity messages.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDKUtil.init("Hero", 1, false, activity);
        assertSame(UnityPlayer.currentActivity, MobileSDKUtil.mainActivity);
        assertFalse(GoogleBreakpad.enable);

        // The permission is already granted, so the request answers after one idle, with "true,"
        // followed by the permission name as data.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MobileSDKUtil.requestPermission(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hero OnRequestPermissionCallback {\"data\":\"true,android.permission.CAMERA\"}", unity());
        MobileSDKUtil.requestPermissionNew(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hero OnRequestPermissionNewCallback {\"data\":\"true,android.permission.CAMERA\"}", unity());
    }

    @Test
    public void messagesJoinArgsWithCommasAndBlankNamesKeepTheGameObject() {
        UnityPlayer.currentActivity = activity;
        // A null name on the second init keeps "Hero", and the null activity is replaced by the
        // Unity activity.
        MobileSDKUtil.init("Hero", 1, false, null);
        MobileSDKUtil.init(null, 3, false, null);
        // Empty and null names are both ignored by setGamObject; only a non-empty name replaces
        // the game object.
        MobileSDKUtil.setGamObject("");
        MobileSDKUtil.setGamObject(null);
        assertSame(activity, MobileSDKUtil.mainActivity);

        // Arguments are joined with commas as they stand: "x,y", null and 2.5 give "x,y,null,2.5",
        // so a comma inside an argument cannot be told apart from a separator.
        MobileSDKUtil.sendMessageToPlatform("A", "x,y", null, 2.5);
        assertEquals("Hero OnACallback {\"data\":\"x,y,null,2.5\"}", unity());
        // No arguments give empty data, while a null argument array gives the text "null".
        MobileSDKUtil.sendMessageToPlatform("B");
        assertEquals("Hero OnBCallback {\"data\":\"\"}", unity());
        MobileSDKUtil.setGamObject("Boss");
        MobileSDKUtil.sendMessageToPlatform("C", (Object[]) null);
        assertEquals("Boss OnCCallback {\"data\":\"null\"}", unity());
    }

    @Test
    public void webPageCodesMapToGravityAndDismissClosesTheLastPage() {
        // codes 0 to 10; an unknown code (11) leaves the page in the centre
        int[] gravities = {Gravity.LEFT, Gravity.TOP, Gravity.RIGHT, Gravity.BOTTOM, Gravity.CENTER,
                Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};
        // Each code opens a new page; the table index is the code, so 7 must give TOP|LEFT and 11
        // falls back to CENTER.
        for (int code = 0; code < gravities.length; code++) {
            MobileSDKUtil.showWebPage("http://127.0.0.1/notice", code, 0, 0, 0.5, 0.5);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("code " + code, gravities[code], ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
        }
        Dialog last = ShadowDialog.getLatestDialog();
        // Only the last page opened is checked, because the dismissal targets it.
        MobileSDKUtil.dismissWebPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(last.isShowing());
    }

    @Test
    public void aCanceledScanReachesTheGame() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted, scan starts CaptureActivity directly, with no permission
        // screen.
        MobileSDKUtil.scan();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(CaptureActivity.class, capture).setup().get().onBackPressed();
        // Backing out of the capture screen reports false together with the SDK's cancel text.
        assertEquals(Arrays.asList(false, "取消扫描"), heard("OnScanCallback"));
    }

    @Test
    public void pushServiceStartAndStopReachSnailPushWithoutError() {
        MobileSDKUtil.startPushService("key", "127.0.0.1", "5222");
        MobileSDKUtil.stopPushService();
        shadowOf(Looper.getMainLooper()).idle();
        // The start and stop of the push service are only checked for the absence of error logs
        // under the SDK's tag.
        assertTrue(ShadowLog.getLogsForTag(MobileSDKUtil.TAG).stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void clipboardPullWaitsForItsOwnReadOrGivesUpAfterFiveSeconds() throws Exception {
        // The cached copy is seeded as "gift 42" while the clipboard gets "gift 43", so the result
        // shows which of the two the pull returned.
        ReflectionHelpers.setStaticField(MobileSDKUtil.class, "clipboardContent", "gift 42");
        MobileSDKUtil.putPastPadString("gift 43");
        shadowOf(Looper.getMainLooper()).idle();
        // the game's thread waits while the main thread is busy and the clock runs on
        FutureTask<String> pull = new FutureTask<>(MobileSDKUtil::pullPastPadString);
        new Thread(pull).start();
        // The looper stops being idle once the worker has posted its clipboard read; the test then
        // deliberately does not run that read.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // 5000 ms of clock time alone does not end the wait; one more millisecond does, so the
        // limit is passed only beyond 5000 ms, and the pull returns the stale cached "gift 42".
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
        Thread.sleep(100);
        assertFalse(pull.isDone());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertEquals("gift 42", pull.get(5, TimeUnit.SECONDS));

        // the late read lands; the main thread itself and then the game's thread each get the text now there
        shadowOf(Looper.getMainLooper()).idle();
        MobileSDKUtil.putPastPadString("gift 44");
        shadowOf(Looper.getMainLooper()).idle();
        // Called on the main thread itself, the pull returns the new text directly, with no idling
        // needed.
        assertEquals("gift 44", MobileSDKUtil.pullPastPadString());
        MobileSDKUtil.putPastPadString("gift 45");
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<String> next = new FutureTask<>(MobileSDKUtil::pullPastPadString);
        new Thread(next).start();
        while (!next.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A worker pull that has its read run promptly gets the current text, not the cache left
        // by the timeout.
        assertEquals("gift 45", next.get());
    }
}
