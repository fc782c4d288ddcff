package com.snail.mobilesdk.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.ShareUtil;

import java.security.MessageDigest;

/**
 * This app's package, version, lifecycle id, signing certificate fingerprints and resources.
 */
public class AppInfo {

    /** The version of the last start, kept to tell the first start after an update. */
    private static final String LAST_VERSION = "app_last_version";

    private static Boolean upgradeInstall;

    public static String getAppPackage() {
        return CommonUtil.getAppPackage();
    }

    public static String getAppVersion() {
        return CommonUtil.getAppVersion();
    }

    public static String getLifeCycleId() {
        return CommonUtil.getLifeCycleId();
    }

    /** MD5 of the signing certificate, as colon-separated upper-case hex like keytool prints. */
    public static String getMD5FingerPrint() throws Exception {
        return getFingerPrint("MD5");
    }

    public static String getSHA1FingerPrint() throws Exception {
        return getFingerPrint("SHA1");
    }

    private static String getFingerPrint(String algorithm) throws Exception {
        PackageInfo info = MobileSDK.getContext().getPackageManager()
                .getPackageInfo(getAppPackage(), PackageManager.GET_SIGNATURES);
        byte[] digest = MessageDigest.getInstance(algorithm).digest(info.signatures[0].toByteArray());
        StringBuilder result = new StringBuilder();
        for (byte b : digest) {
            if (result.length() > 0) {
                result.append(':');
            }
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }

    public static int getResId(String resName, String defType) {
        return CommonUtil.getResId(resName, defType);
    }

    /**
     * True in the first start after the app was updated to a new version: the version of the
     * previous start differs from this one. The answer stays the same for the whole process.
     */
    public static boolean isUpgradeInstall() {
        if (upgradeInstall == null) {
            String version = getAppVersion();
            String lastVersion = ShareUtil.read(LAST_VERSION, "");
            upgradeInstall = lastVersion.length() > 0 && !lastVersion.equals(version);
            ShareUtil.save(LAST_VERSION, version);
        }
        return upgradeInstall;
    }
}
