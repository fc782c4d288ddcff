package com.snail.mobilesdk.helper;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's memory, battery, storage, screen, network, OS, installed apps and kind. Sizes are
 * in bytes.
 */
public class DeviceInfo {

    public static String getIPAddress() {
        return CommonUtil.getIPAddress();
    }

    public static String getMacAddress() {
        return CommonUtil.getMacAddress();
    }

    public static String getSerial() {
        return CommonUtil.getSerial();
    }

    public static String getDeviceID() {
        return CommonUtil.getDeviceID();
    }

    public static String getProviderName() {
        return CommonUtil.getProviderName();
    }

    public static long getAvailableMemorySize() {
        return CommonUtil.getAvailableMemorySize();
    }

    public static long getTotalMemorySize() {
        return CommonUtil.getTotalMemory();
    }

    private static Intent getBatteryStatus() {
        return MobileSDK.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** In degrees Celsius; the system reports tenths of a degree. */
    public static float getBatteryTemp() {
        return getBatteryStatus().getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /** In percent of a full battery. */
    public static int getBatteryLevel() {
        Intent status = getBatteryStatus();
        return status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    public static long getRestSDCardSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSDCardSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static int getScreenWidth() {
        return CommonUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return CommonUtil.getScreenHeight();
    }

    public static double getScreenSizeOfDevice() {
        return CommonUtil.getScreenSizeOfDevice();
    }

    /** The package names of the installed apps. */
    public static List<String> getAllApps() {
        List<String> result = new ArrayList<>();
        for (PackageInfo info : MobileSDK.getContext().getPackageManager().getInstalledPackages(0)) {
            result.add(info.packageName);
        }
        return result;
    }

    public static boolean isRoot() {
        return CommonUtil.isRoot();
    }

    public static String getNetworkType() {
        return CommonUtil.getNetworkType();
    }

    public static boolean isNetworkAvailable() {
        return CommonUtil.isNetworkAvailable();
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getOSVersion() {
        return CommonUtil.getOSVersion();
    }

    public static String getDeviceName() {
        return CommonUtil.getDeviceName();
    }

    public static boolean isMountedSDCard() {
        return CommonUtil.isMountedSDCard();
    }

    public static boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /** Installed with exactly this version name. */
    public static boolean isInstalled(String packageName, String version) {
        PackageInfo info = getPackageInfo(packageName);
        return info != null && version != null && version.equals(info.versionName);
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return MobileSDK.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The maker's OBOX game console. */
    public static boolean isObox() {
        return getDeviceName().toUpperCase(Locale.US).contains("OBOX");
    }

    /** The maker's MUCH phone. */
    public static boolean isMuchPhone() {
        return getDeviceName().toUpperCase(Locale.US).contains("MUCH");
    }

    public static int getCpuCores() {
        return CommonUtil.getCpuCores();
    }

    public static String getCpuFramework() {
        return CommonUtil.getCpuFramework();
    }
}
