/*
 * Checks the app and device getters of MobileSDKUtil and CommonUtil against values planted in
 * Robolectric's shadows: package and signature, a sticky battery broadcast, memory, storage stats,
 * display, build fields and audio streams. Each expected value is either set in the test or read
 * from the same Android API the getter is compared with. setUp initialises MobileSDK with the
 * application before each test.
 */
package com.snail.mobilesdk.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelverel.templateapplication.R;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.ShareUtil;
import com.snail.mobilesdk.platform.MobileSDKUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobileSDK.init(app);
    }

    @Test
    public void appInfoComesFromThePackageAndItsSigningCertificate() throws Exception {
        // A fixed three-byte signature makes the fingerprints below repeatable.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        assertEquals("com.pelverel.templateapplication", MobileSDKUtil.getAppPackage());
        assertEquals("1.0.0", MobileSDKUtil.getAppVersion());
        // Colon-separated upper-case hex of the MD5 and SHA-1 digests of that signature.
        assertEquals("52:89:DF:73:7D:F5:73:26:FC:DD:22:59:7A:FB:1F:AC", MobileSDKUtil.getMD5FingerPrint());
        assertEquals("70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF", MobileSDKUtil.getSHA1FingerPrint());
        assertEquals(R.drawable.app_icon, MobileSDKUtil.getResourceId("app_icon", "drawable"));
        // The lifecycle id is 32 characters long and stays the same across calls.
        assertEquals(32, MobileSDKUtil.getLifeCycleId().length());
        assertEquals(MobileSDKUtil.getLifeCycleId(), MobileSDKUtil.getLifeCycleId());
        ApplicationInfo info = app.getApplicationInfo();
        // When there is a label resource, the name comes from it.
        assertEquals(app.getString(info.labelRes), CommonUtil.getAppName());
        // a host app whose manifest label is literal text
        info.labelRes = 0;
        info.nonLocalizedLabel = "Template";
        // With no label resource, the literal label is used.
        assertEquals("Template", CommonUtil.getAppName());
    }

    @Test
    public void upgradeInstallIsTheFirstStartOfANewVersion() {
        // Clears the cached answer so it is worked out again, as on a fresh start.
        ReflectionHelpers.setStaticField(AppInfo.class, "upgradeInstall", null);
        ShareUtil.save("app_last_version", "0.9.0");
        // A stored last version of 0.9.0 against 1.0.0 makes this an upgrade, and the answer stays
        // cached for the rest of the start.
        assertTrue(MobileSDKUtil.isUpgradeInstall());
        assertTrue(MobileSDKUtil.isUpgradeInstall());
        // the next start, of the same version
        ReflectionHelpers.setStaticField(AppInfo.class, "upgradeInstall", null);
        // The first check saved 1.0.0 as the last version, so the next start is no upgrade.
        assertFalse(MobileSDKUtil.isUpgradeInstall());
    }

    @Test
    public void deviceGettersReadBatteryMemoryStorageScreenSystemAppsAndKind() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        app.sendStickyBroadcast(battery);
        // Level 30 on a scale of 60 is reported as 50 percent.
        assertEquals(50, MobileSDKUtil.getBatteryLevel());
        // Temperature comes in tenths of a degree, so 315 gives 31.5.
        assertEquals(31.5f, MobileSDKUtil.getBatteryTemp(), 0.001);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 GiB free and 6 GiB total, reported in megabytes as 3072 and 6144.
        memory.availMem = 3L << 30;
        memory.totalMem = 6L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // storage in 4 KB blocks: 25600 free of 256000
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 256000, 200, 25600);
        // Rest space uses available blocks, not free blocks: 25600 × 4096 bytes is 100 MB, and
        // 256000 × 4096 is 1000 MB.
        assertArrayEquals(new int[]{3072, 6144, 100, 1000}, new int[]{MobileSDKUtil.getAvailableMemorySize(),
                MobileSDKUtil.getTotalMemorySize(), MobileSDKUtil.getRestSDCardSpace(), MobileSDKUtil.getTotalSDCardSpace()});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(MobileSDKUtil.isMountedSDCard());

        DisplayMetrics screen = new DisplayMetrics();
        app.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(screen);
        // Width and height are the display's real size.
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, MobileSDKUtil.getScreenWidth() + "x" + MobileSDKUtil.getScreenHeight());
        // Screen size is the diagonal in inches, from pixels over dpi on each axis.
        assertEquals(Math.hypot(screen.widthPixels / screen.xdpi, screen.heightPixels / screen.ydpi), MobileSDKUtil.getScreenSizeOfDevice(), 0.01);

        assertEquals("Android " + Build.VERSION.RELEASE + " " + Build.CPU_ABI, MobileSDKUtil.getOSName() + " "
                + MobileSDKUtil.getOSVersion() + " " + MobileSDKUtil.getCpuFramework());
        assertEquals(Build.BRAND + " " + Build.MODEL, MobileSDKUtil.getDeviceName());
        assertEquals(Build.SERIAL, MobileSDKUtil.getSerial());
        // The device id is saved through ShareUtil under u_d_s.
        assertEquals(MobileSDKUtil.getDeviceID(), ShareUtil.read("u_d_s", ""));
        assertEquals("0", MobileSDKUtil.getProviderName());
        assertEquals("", MobileSDKUtil.getMacAddress());
        // Only the dotted-quad shape of the address is checked.
        assertTrue(MobileSDKUtil.getIPAddress().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertTrue(MobileSDKUtil.getCpuCores() >= 1);
        assertFalse(MobileSDKUtil.isRoot());
        // this host has no /system/bin/cat to read the CPU text with: no model
        assertEquals("", MobileSDKUtil.getCpuModel());

        assertTrue(Arrays.asList(MobileSDKUtil.getAllApps()).contains(app.getPackageName()));
        // The first form checks the package name alone; the second form also needs the version to
        // match.
        assertTrue(MobileSDKUtil.isInstalledFirst(app.getPackageName()) && !MobileSDKUtil.isInstalledFirst("com.none"));
        assertTrue(MobileSDKUtil.isInstalledSecond(app.getPackageName(), "1.0.0"));
        assertFalse(MobileSDKUtil.isInstalledSecond(app.getPackageName(), "2.0.0"));

        // Neither kind matches the default model, and each is then recognised by setting
        // Build.MODEL.
        assertFalse(MobileSDKUtil.isObox() || MobileSDKUtil.isMuchPhone());
        ShadowBuild.setModel("OBOX One");
        assertTrue(MobileSDKUtil.isObox());
        ShadowBuild.setModel("MUCH i5");
        assertTrue(MobileSDKUtil.isMuchPhone());
    }

    @Test
    public void volumesAreTheStreamsOfTheAudioService() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Every stream gets a maximum of 20, so the five maximums sum to 100.
        shadowOf(audio).setStreamMaxVolume(20);
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
        // Streams get volumes 1 to 5 in the order the getters are checked.
        for (int i = 0; i < streams.length; i++) {
            audio.setStreamVolume(streams[i], 1 + i, 0);
        }
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 100, AudioManager.MODE_IN_COMMUNICATION}, new int[]{
                MobileSDKUtil.getMusicVolume(), MobileSDKUtil.getVoiceCallVolume(), MobileSDKUtil.getAlarmVolume(),
                MobileSDKUtil.getRingVolume(), MobileSDKUtil.getSystemVolume(),
                MobileSDKUtil.getMusicMaxVolume() + MobileSDKUtil.getVoiceCallMaxVolume() + MobileSDKUtil.getAlarmMaxVolume()
                        + MobileSDKUtil.getRingMaxVolume() + MobileSDKUtil.getSystemMaxVolume(), MobileSDKUtil.getAudioMode()});
    }
}
