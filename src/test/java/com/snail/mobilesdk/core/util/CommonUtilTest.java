package com.snail.mobilesdk.core.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelverel.libapplicationkit.ShadowAndroidJavaBridge;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.activity.PermissionActivity;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidJavaBridge.class)
public class CommonUtilTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobileSDK.init(app);
    }

    @Test
    public void translatedStringsFollowTheSelectedLanguageElseTheSystems() {
        String node = Language.Permission.NODE;
        // With no translation JSON, the built-in strings follow the system locale.
        CommonUtil.translationJson = null;
        Locale.setDefault(Locale.CHINA);
        assertEquals("设置", CommonUtil.getString(node, Language.Permission.SETTING));
        Locale.setDefault(Locale.US);
        // The JSON is used only for a selected language, so with no selection the US locale gives
        // English.
        CommonUtil.translationJson = "[{\"lang\":\"fr\",\"permission\":{\"setting\":\"Réglages\"}}]";
        assertEquals("Setting", CommonUtil.getString(node, Language.Permission.SETTING));
        CommonUtil.setSelectedLanguage("fr");
        assertEquals("Réglages", CommonUtil.getString(node, Language.Permission.SETTING));
        // A key missing from the selected language falls back to the built-in English.
        assertEquals("Cancel", CommonUtil.getString(node, Language.Permission.CANCEL));
        CommonUtil.setSelectedLanguage("de");
        // A language absent from the JSON falls back as well.
        assertEquals("Setting", CommonUtil.getString(node, Language.Permission.SETTING));
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        // Build.SERIAL is static, so it is restored in finally for the tests that follow.
        String serial = Build.SERIAL;
        String id;
        try {
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", "abc");
            id = CommonUtil.getDeviceID();
            // 36 characters; once made, the id no longer follows the serial.
            assertEquals(36, id.length());
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SERIAL123");
            assertEquals(id, CommonUtil.getDeviceID());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        }
        // The id is stored with ShareUtil, which is how it stays the same.
        assertEquals(id, ShareUtil.read(CommonUtil.SHARE_DEVICE_ID, ""));
    }

    @Test
    public void networkTypeIsWifiElseTheMobileGeneration() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi is reported as "1".
        assertEquals("1", CommonUtil.getNetworkType());
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // LTE counts as the fourth generation, "4".
        assertEquals("4", CommonUtil.getNetworkType());
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // No connection at all gives "0".
        assertEquals("0", CommonUtil.getNetworkType());
    }

    @Test
    public void grantedPermissionIsReportedWithoutAsking() {
        assertFalse(CommonUtil.checkPermissionGranted(CAMERA));
        shadowOf(app).grantPermissions(CAMERA);
        assertTrue(CommonUtil.checkPermissionGranted(CAMERA));
        final StringBuilder heard = new StringBuilder();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.requestPermission(game, CAMERA, new PermissionListener() {
            @Override
            public void onGranted(String permission) {
                heard.append('G');
            }

            @Override
            public void onDenied(String permission) {
                heard.append('D');
            }
        });
        PermissionActivity asker = asker(game);
        // Granted already: no system request is made, G is reported and the asking activity
        // finishes.
        assertNull(shadowOf(asker).getLastRequestedPermission());
        assertEquals("G", heard.toString());
        assertTrue(asker.isFinishing());
    }

    @Test
    public void requestRoundTripReportsGrantedAndDenied() throws Exception {
        // Expected, in order: G, g, D, d; lower case marks requestPermissionNew.
        answer(request(false), PackageManager.PERMISSION_GRANTED);
        answer(request(true), PackageManager.PERMISSION_GRANTED);
        PermissionActivity asker = request(false);
        answer(asker, PackageManager.PERMISSION_DENIED);
        // The old flavour only reports the denial, with no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(asker.isFinishing());
        // When the system would show a rationale, a denial by the new flavour is reported straight
        // away with no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(request(true), PackageManager.PERMISSION_DENIED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("GgDd", heard());
    }

    @Test
    public void refusedForGoodNewFlavourOffersSettingsOrCancel() throws Exception {
        CommonUtil.setSelectedLanguage("en");
        PermissionActivity asker = request(true);
        answer(asker, PackageManager.PERMISSION_DENIED);
        // Without a rationale, the denial is held back until the dialog is answered.
        assertEquals("", heard());
        assertEquals("Scanning QR codes needs the camera. Please turn it on in Settings.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d", heard());
        assertTrue(asker.isFinishing());

        CommonUtil.setSelectedLanguage("zh_CN");
        asker = request(true);
        answer(asker, PackageManager.PERMISSION_DENIED);
        assertEquals("扫描二维码需要相机权限，请在设置中开启。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Settings is started for a result, and the asking activity stays open until it returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(asker).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Settings returns RESULT_CANCELED, yet g is reported, because the permission is granted
        // by the time the result comes back.
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(asker).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("g", heard());
        assertTrue(asker.isFinishing());
    }

    /** The game asks through MobileSDKUtil; the permission is not granted yet, so PermissionActivity asks. */
    private PermissionActivity request(boolean newFlavour) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSDKUtil.init("Game", 2, false, game);
        if (newFlavour) {
            MobileSDKUtil.requestPermissionNew(CAMERA);
        } else {
            MobileSDKUtil.requestPermission(CAMERA);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return asker(game);
    }

    private static PermissionActivity asker(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /** What the game heard since the last call: G granted, D denied; lower case from requestPermissionNew. */
    private static String heard() throws InterruptedException {
        StringBuilder heard = new StringBuilder();
        // Drains every queued callback, so each call sees only what happened since the previous
        // one.
        for (String name : ShadowAndroidJavaBridge.pending()) {
            List<Object> args = ShadowAndroidJavaBridge.next(name);
            assertEquals(CAMERA, args.get(1));
            String answer = (Boolean) args.get(0) ? "G" : "D";
            heard.append(name.equals("OnRequestPermissionNewCallback") ? answer.toLowerCase() : answer);
        }
        return heard.toString();
    }

    private void answer(PermissionActivity asker, int result) {
        assertEquals(CAMERA, shadowOf(asker).getLastRequestedPermission().requestedPermissions[0]);
        // Hands the system's answer to PermissionActivity with request code 1.
        asker.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{result});
    }
}
