package com.snail.mobilesdk.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Environment;

import com.pelverel.templateapplication.R;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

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
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        assertEquals("com.pelverel.templateapplication", AppInfo.getAppPackage());
        assertEquals("1.0.0", AppInfo.getAppVersion());
        assertEquals("52:89:DF:73:7D:F5:73:26:FC:DD:22:59:7A:FB:1F:AC", AppInfo.getMD5FingerPrint());
        assertEquals("70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF", AppInfo.getSHA1FingerPrint());
        assertEquals(R.drawable.app_icon, AppInfo.getResId("app_icon", "drawable"));
    }

    @Test
    public void upgradeInstallIsTheFirstStartOfANewVersion() {
        ReflectionHelpers.setStaticField(AppInfo.class, "upgradeInstall", null);
        ShareUtil.save("app_last_version", "0.9.0");
        assertTrue(AppInfo.isUpgradeInstall());
        assertTrue(AppInfo.isUpgradeInstall());
        // the next start, of the same version
        ReflectionHelpers.setStaticField(AppInfo.class, "upgradeInstall", null);
        assertFalse(AppInfo.isUpgradeInstall());
    }

    @Test
    public void deviceInfoReadsBatteryStorageAppsAndKind() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        app.sendStickyBroadcast(battery);
        assertEquals(50, DeviceInfo.getBatteryLevel());
        assertEquals(31.5f, DeviceInfo.getBatteryTemp(), 0.001);

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 200, 100);
        assertEquals(100L * 4096, DeviceInfo.getRestSDCardSpace());
        assertEquals(1000L * 4096, DeviceInfo.getTotalSDCardSpace());

        assertTrue(DeviceInfo.getAllApps().contains(app.getPackageName()));
        assertTrue(DeviceInfo.isInstalled(app.getPackageName(), "1.0.0"));
        assertFalse(DeviceInfo.isInstalled(app.getPackageName(), "2.0.0"));

        assertFalse(DeviceInfo.isObox());
        ShadowBuild.setModel("OBOX One");
        assertTrue(DeviceInfo.isObox());
    }

    @Test
    public void volumesAreTheStreamsOfTheAudioService() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        shadowOf(audio).setStreamMaxVolume(20);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        assertArrayEquals(new int[]{3, 2, 20, AudioManager.MODE_IN_COMMUNICATION}, new int[]{VolumeUtil.getMusicVolume(),
                VolumeUtil.getVoiceCallVolume(), VolumeUtil.getAlarmMaxVolume(), VolumeUtil.getAudioMode()});
    }
}
