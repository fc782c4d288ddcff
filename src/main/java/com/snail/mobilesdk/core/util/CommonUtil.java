/*
 * Static helpers that read app, device, screen, memory, CPU and network facts through
 * MobileSDK.getContext(). Most of them log failures and return a default such as "", "0", 0, 1 or
 * -1 instead of throwing. Localized text comes from getString: it uses the JSON in translationJson
 * when the user has chosen a language in ShareUtil preferences, and otherwise falls back to the
 * built-in Language tables picked by the system locale. Permission requests are started through
 * PermissionActivity, and its results come back through notifyRequestPermissionGranted or
 * notifyRequestPermissionDenied to the single listener stored by the last request call.
 */
package com.snail.mobilesdk.core.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.activity.PermissionActivity;
import com.snail.mobilesdk.core.log.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    public final static String TAG = "CommonUtil";

    /**
     * Preference key for the user-chosen language. When this holds a non-empty value and
     * translationJson is set, getString reads from the JSON instead of the built-in tables.
     */
    public final static String SELECTED_LANGUAGE = "select_language_key";

    /**
     * Preference key under which getDeviceID stores its result, so the ID stays the same across
     * calls and launches.
     */
    public final static String SHARE_DEVICE_ID = "u_d_s";

    /**
     * Created on first use by getLifeCycleId and kept for the life of the process. Because the
     * field is public and writable, setting it to empty makes the next call generate a new ID.
     */
    public static String lifeCycleId;

    /**
     * Holds one listener at a time. Each requestPermission or requestPermissionNew call replaces
     * it, and it is not cleared after a notification.
     */
    private static PermissionListener permissionListener;

    /**
     * getStringFromJson reads this as a JSON array of objects, each with a "lang" string and one
     * nested object per node mapping keys to text, e.g. [{"lang":"en","login":{"title":"Sign
     * in"}}].
     */
    public static String translationJson;

    /**
     * defType values passed to the getResId overloads.
     */
    public final static String TYPE_COLOR = "color";
    public final static String TYPE_DRAWABLE = "drawable";
    public final static String TYPE_STRING = "string";
    public final static String TYPE_LAYOUT = "layout";
    public final static String TYPE_ID = "id";

    public static String getAppPackage() {
        return MobileSDK.getContext().getPackageName();
    }

    /**
     * Returns null if the package lookup fails.
     */
    public static String getAppVersion() {
        String versionName = null;
        try {
            PackageInfo info = MobileSDK.getContext().getPackageManager().getPackageInfo(getAppPackage(), 0);
            versionName = info.versionName;
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage(), ex);
        }
        return versionName;
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists.
     */
    public static int getResId(String resName, String defType) {
        return MobileSDK.getContext().getResources().getIdentifier(resName, defType, MobileSDK.getContext().getPackageName());
    }

    /**
     * Resolves against the given context's resources but always uses the SDK context's package
     * name.
     */
    public static int getResId(Context context, String resName, String defType) {
        return context.getResources().getIdentifier(resName, defType, MobileSDK.getContext().getPackageName());
    }

    /**
     * Returns "" if any lookup throws. A selected language without translation JSON still uses the
     * built-in tables.
     */
    public static String getString(String node, String key) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(getSelectedLanguage())
                    && !TextUtils.isEmpty(translationJson)) {
                result = getStringFromJson(node, key);
            } else {
                result = getDefaultString(node, key);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage(), ex);
        }
        return result;
    }

    public static String getDefaultString(String node, String key) {
        String result;
        // Only a "zh" system language (any case) picks the Chinese table; every other language,
        // e.g. "ja", gets English.
        if ("zh".equalsIgnoreCase(getSystemLanguage())) {
            result = Language.Chinese.get(node, key);
        } else {
            result = Language.English.get(node, key);
        }
        return result;
    }

    public static String getStringFromJson(String node, String key) {
        try {
            String language = getSelectedLanguage();
            JSONArray array = new JSONArray(translationJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject root = array.getJSONObject(i);
                // Only the first array entry whose "lang" matches is used. If that entry lacks the
                // node or the key, the JSONException is caught and the built-in table answers, and
                // no later entry is tried.
                if (language.equals(root.getString("lang"))) {
                    JSONObject nodeRoot = root.getJSONObject(node);
                    return nodeRoot.getString(key);
                }
            }

        } catch (JSONException ex) {
            LogUtil.w(TAG, ex.getMessage());
        }
        return getDefaultString(node, key);
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) MobileSDK.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = connManager.getActiveNetworkInfo();
            // All three checks must pass; a network that is available but still connecting counts
            // as unavailable.
            if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    public static long getAvailableMemorySize() {
        ActivityManager.MemoryInfo outInfo = getMemoryInfo();
        // MemoryInfo.availMem is in bytes.
        long freeMemory = outInfo.availMem;
        LogUtil.d(TAG, "FreeMemory Size is " + freeMemory + " bytes");
        return freeMemory;
    }

    public static String getIPAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface n = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = n.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().matches("^\\d+\\.\\d+\\.\\d+\\.\\d+$")) {
                        String ip = inetAddress.getHostAddress();
                        if (TextUtils.isEmpty(ip)) {
                            ip = "0.0.0.0";
                        }
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return "0.0.0.0";
    }

    /**
     * 获取MAC地址
     *
     * @return mac address
     */
    public static String getMacAddress() {
        String macAddress = "";

        // When AndroidVersion.hasMarshmallow() is true, "" is returned without querying
        // WifiManager.
        if (AndroidVersion.hasMarshmallow()) {
            return macAddress;
        }

        try {
            WifiManager wifi = (WifiManager) MobileSDK.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macAddress;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getProviderName() {
        String providerId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    MobileSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // 返回SIM卡的用户ID(IMSI)
            providerId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }

        // Maps the first five digits of the subscriber ID to a code: 46000 or 46002 → "2", 46001 →
        // "1", 46003 → "3". Any other prefix, or a missing ID or a thrown error, gives "0". For
        // example, "460011234567890" gives "1".
        if (!TextUtils.isEmpty(providerId)) {
            if (providerId.startsWith("46000") || providerId.startsWith("46002")) {
                //中国移动
                providerId = "2";
            } else if (providerId.startsWith("46001")) {
                //中国联通
                providerId = "1";
            } else if (providerId.startsWith("46003")) {
                //中国电信
                providerId = "3";
            } else {
                providerId = "0";
            }
        } else {
            providerId = "0";
        }
        return providerId;
    }

    public static String getDeviceID() {
        String result = ShareUtil.read(SHARE_DEVICE_ID, "");
        if (TextUtils.isEmpty(result)) {
            result = getSerial();
            // A serial of 4 characters or fewer, or equal to "android" in any case, is rejected in
            // favour of a random UUID. For example, "abc" is rejected and "R58M12AB" is kept.
            // Either way the value is saved, so later calls return it even if the serial changes.
            if (TextUtils.isEmpty(result) || result.length() <= 4 || "android".equalsIgnoreCase(result)) {
                result = UUID.randomUUID().toString();
                ShareUtil.save(SHARE_DEVICE_ID, result);
            } else {
                ShareUtil.save(SHARE_DEVICE_ID, result);
            }
        }
        return result;
    }

    public static String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) MobileSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Uses real metrics when AndroidVersion.hasJellyBeanMR1() is true, which count the full
        // display including system bars; otherwise the app window metrics are used.
        if (AndroidVersion.hasJellyBeanMR1()) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) MobileSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (AndroidVersion.hasJellyBeanMR1()) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * 得到屏幕的DPI(每英寸像素数)
     */
    public static int getScreenDpi() {
        WindowManager wm = (WindowManager) MobileSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display dis = wm.getDefaultDisplay();
        // Uses getMetrics, not getRealMetrics; densityDpi is a density bucket value, not the
        // measured xdpi or ydpi.
        dis.getMetrics(dm);

        return dm.densityDpi;
    }

    public static String getLifeCycleId() {
        if (TextUtils.isEmpty(lifeCycleId)) {
            // Removing the four dashes from the 36-character UUID text leaves a 32-character hex
            // ID.
            lifeCycleId = UUID.randomUUID().toString().replace("-", "");
        }
        LogUtil.d(TAG, "lifeCycleId is " + lifeCycleId);
        return lifeCycleId;
    }

    /**
     * @param toDir 子目录
     */
    public static String getDirPath(String toDir) {
        String path;
        // With external storage mounted, the result is "<external app files>/mobilesdk/<toDir>",
        // or null if the system returns no external directory. Otherwise it is "<internal
        // files>/mobilesdk/<toDir>". Directories are created if absent.
        if (isMountedSDCard()) {
            File picDir = MobileSDK.getContext().getExternalFilesDir("mobilesdk/" + toDir);
            if (picDir != null) {
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }
                path = picDir.getPath();
            } else {
                path = null;
            }
        } else {
            path = MobileSDK.getContext().getFilesDir().getPath() + "/mobilesdk/" + toDir;
            File picDir = new File(path);
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
        }
        return path;
    }

    public static String getAbsolutePath() {
        String path = "";
        try {
            File picDir = MobileSDK.getContext().getExternalFilesDir("");
            // If getExternalFilesDir returns null, this call throws; the exception is swallowed
            // and "" is returned.
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
            path = picDir.getPath();
        } catch (Exception e) {
        }
        return path;
    }

    public static boolean isRoot() {
        boolean rooted = false;
        try {
            // Reports rooted when an su binary exists at either of the two fixed paths; a failure
            // of the check reports not rooted.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                rooted = false;
            } else {
                rooted = true;
            }
        } catch (Exception e) {
            rooted = false;
            e.printStackTrace();
        }
        return rooted;
    }

    public static boolean isFirstLaunch() {
        // Defaults to false when the flag has never been stored.
        return ShareUtil.read("is_first_launch", false);
    }

    public static boolean isMountedSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断当前的网络情况
     *
     * @return 1:wifi, 2:2g网络, 3:3g网络, 4:4g网络, 0:no network or unknown
     */
    public static String getNetworkType() {
        String result = "3";
        ConnectivityManager connectivityManager = (ConnectivityManager) MobileSDK.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A connected Wi-Fi network returns "1" before mobile data is examined, even if both are
        // connected.
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED) {
                return "1";
            }
        }

        // If neither Wi-Fi nor mobile data is connected, the result is "0".
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            int networkType = networkInfo.getSubtype();
            LogUtil.d(TAG, "network type is " + networkType);
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    //未知
                    result = "0";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    //2G网络
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    result = "2";
                    break;
                //3G网络
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    //电信的3g
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    result = "3";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    //4G网络
                    result = "4";
                    break;
                // IWLAN, EVDO_0 and any subtype not listed above fall through to "3"; for example,
                // LTE gives "4" and GPRS gives "2".
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    //IWLAN
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    //电信的evdo-0
                default:
                    result = "3";
                    break;
            }
        } else {
            result = "0";
        }
        return result;
    }

    public static boolean isMethodExist(String className, String method) {
        try {
            Class clazz = Class.forName(className);
            // getMethods covers public methods, including inherited ones. Only the name is
            // compared, so any overload matches. A class that cannot be loaded gives false.
            Method[] methods = clazz.getMethods();
            for (Method m : methods) {
                if (method.equals(m.getName())) {
                    LogUtil.d(TAG, "find " + method + " method in " + className);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "Not find " + method + "  method in " + className);
        return false;
    }

    public static boolean checkPermissionGranted(String permission) {
        boolean result = true;

        // When the support library lacks checkSelfPermission, the permission is assumed granted.
        // The guard also keeps the direct ContextCompat reference below from running when that
        // class cannot be loaded.
        if (isMethodExist("android.support.v4.content.ContextCompat", "checkSelfPermission")) {
            result = ContextCompat.checkSelfPermission(MobileSDK.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    public static void requestPermission(Activity activity, String permission, PermissionListener listener) {
        // The listener must be stored before PermissionActivity starts, because the result arrives
        // later through notifyRequestPermissionGranted or notifyRequestPermissionDenied.
        permissionListener = listener;
        PermissionActivity.requestPermission(activity, permission);
    }

    public static void requestPermissionNew(Activity activity, String permission, PermissionListener listener) {
        permissionListener = listener;
        PermissionActivity.requestPermissionNew(activity, permission);
    }

    public static void notifyRequestPermissionGranted(String permission) {
        // Does nothing if no request has registered a listener.
        if (permissionListener != null) {
            permissionListener.onGranted(permission);
        }
    }

    public static void notifyRequestPermissionDenied(String permission) {
        if (permissionListener != null) {
            permissionListener.onDenied(permission);
        }
    }

    public static String getAppName() {
        return MobileSDK.getContext().getApplicationInfo().loadLabel(MobileSDK.getContext().getPackageManager()).toString();
    }

    public static int getScreenOrientation() {
        Configuration configuration = MobileSDK.getContext().getResources().getConfiguration();
        return configuration.orientation;
    }

    public static String getSelectedLanguage() {
        return ShareUtil.read(SELECTED_LANGUAGE, "");
    }

    public static void setSelectedLanguage(String language) {
        ShareUtil.save(SELECTED_LANGUAGE, language);
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDefaulLanguage(String zh, String en) {
        String result = "zh";
        String language = getSystemLanguage();
        // The comparison is case-sensitive, unlike getDefaultString. The initial "zh" is always
        // replaced by one of the two arguments.
        if (language.equals("zh")) {
            result = zh;
        } else {
            result = en;
        }
        return result;
    }

    public static void checkForPatches() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory() {
        // Both branches return bytes. Below API 16 the kB figure from meminfo is multiplied by
        // 1024, so 2048000 kB becomes 2097152000 bytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return getMemInfoTotalKb() * 1024;
        } else {
            ActivityManager.MemoryInfo outInfo = getMemoryInfo();
            return outInfo.totalMem;
        }
    }

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) MobileSDK.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(outInfo);
        return outInfo;
    }

    private static long getMemInfoTotalKb() {
        String memInfoFile = "proc/meminfo";
        String memInfo;
        String[] lines;
        // Returned as-is when running cat or parsing its output fails.
        long initial_memory = 40000;//case for the android whose api version <16

        try {
            Process process = Runtime.getRuntime().exec("cat " + memInfoFile);// 运行命令
            InputStream is = process.getInputStream();
            StringBuilder sb = new StringBuilder();
            byte[] b = new byte[1024];
            while (is.read(b) != -1) {
                sb.append(new String(b));
            }
            is.close();
            process.destroy();
            memInfo = sb.toString();
            lines = memInfo.split("[\n]+");
            // Takes the number from the first meminfo line. For "MemTotal:   2048000 kB",
            // splitting on spaces gives ["MemTotal:", "2048000", "kB"], and index 1 is parsed.
            initial_memory = Long.parseLong(lines[0].trim().split("[ ]+")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initial_memory;
    }

    public static int getCostMemorySize() {
        try {
            ActivityManager mActivityManager = (ActivityManager) MobileSDK.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList
                    = mActivityManager.getRunningAppProcesses();
            int myPid = 0;
            String myProcessName = "";
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList) {
                myPid = runningAppProcessInfo.pid;
                myProcessName = runningAppProcessInfo.processName;
                int[] myMempid = new int[]{myPid};
                // Memory is queried for every process before its name is checked. getTotalPss
                // reports kB. The first process whose name equals the app package wins, and 0 is
                // returned when none matches or a call fails.
                Debug.MemoryInfo[] memoryInfoArray = mActivityManager.getProcessMemoryInfo(myMempid);
                Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
                int memSize = memoryInfo.getTotalPss();
                if (getAppPackage().equals(myProcessName)) {
                    return memSize;
                }
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage(), ex);
        }
        return 0;
    }

    public static String getCpu() {
        String cpuInfoFile = "/proc/cpuinfo";
        String result = "";
        try {
            String[] args = {"/system/bin/cat", cpuInfoFile};
            // The args array runs cat directly, without a shell. The result holds at most one
            // 1024-byte read, or "" if cat produces nothing or fails to start.
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            //得到输入流
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];

            // only the first block of the output is returned
            if (in.read(buffer) != -1) {
                result = result + new String(buffer);
                in.close();
                process.destroy();
                return result;
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getCpuFramework() {
        return Build.CPU_ABI;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCpuCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // Stays 1 if the directory listing returns null, since the resulting exception is caught.
        int coreNum = 1;

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            LogUtil.d("TAG", "CPU　is " + files.length + "核");
            coreNum = files.length;
        } catch (Exception e) {
            //Default to return 1 core
        }

        return coreNum;
    }

    /**
     * @return 获取设备屏幕大小；
     */
    public static double getScreenSizeOfDevice() {
        try {
            Point point = new Point();
            WindowManager mWm = (WindowManager) MobileSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Both branches fill the pixel size of the whole display, using real size on API 17
            // and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWm.getDefaultDisplay().getRealSize(point);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                point.x = mWm.getDefaultDisplay().getWidth();
                point.y = mWm.getDefaultDisplay().getHeight();
            }
            DisplayMetrics dm = MobileSDK.getContext().getResources().getDisplayMetrics();
            // Each axis in pixels divided by its physical dpi gives inches, and Pythagoras gives
            // the diagonal. For example, 1080×1920 at 480 dpi gives 2.25 and 4 inches, so
            // sqrt(5.0625 + 16) ≈ 4.59.
            double x = Math.pow(point.x / dm.xdpi, 2);
            double y = Math.pow(point.y / dm.ydpi, 2);
            return Math.sqrt(x + y);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // -1 signals that the size could not be measured.
        return -1;
    }
}
