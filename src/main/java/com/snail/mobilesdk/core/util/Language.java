/*
 * Defines the key names for localized dialog strings and built-in Simplified Chinese and English
 * text for them. Each public inner class groups one dialog's keys under a NODE name. A lookup key
 * is NODE and item name joined directly, as in "upgrade" + "confirm" → "upgradeconfirm". Chinese
 * and English each fill a static map once, at class initialization, and answer get(node, key) with
 * the stored text, or "" when the pair has no entry. Both tables hold the same keys, and neither
 * holds the Permission permission-name keys.
 */
package com.snail.mobilesdk.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 多语言工具类
 */

public class Language {

    //语种翻译描述文件
    public static final String TRANSLATION_NAME = "translation.json";

    /**
     * 选择语言
     */
    public class SelectLanguage {
        /**
         * Node and item are joined with no separator, and CONFIRM and CANCEL repeat across groups,
         * so this NODE prefix is the only thing keeping "select_langconfirm" apart from
         * "permissionconfirm".
         */
        public static final String NODE = "select_lang";
        /**
         * All values are compile-time String constants, so Chinese and English can use them
         * without a Language instance even though these groups are inner classes.
         */
        public static final String CONTENT = "content";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String CONFIRM = "confirm";
        public static final String CANCEL = "cancel";
    }

    /**
     * 升级
     */
    public class Upgrade {
        /**
         * Node for the upgrade messages; each of its 22 item keys has an entry in both built-in
         * tables.
         */
        public static final String NODE = "upgrade";
        public static final String ADDRESS_IS_EMPTY = "address_is_empty";
        public static final String NETWORK_ERROR = "network_error";
        public static final String GET_APP_VERSION_FAILED = "get_app_version_failed";
        public static final String IS_ALREADY_LATEST = "is_already_latest";
        public static final String UNKNOWN_ERROR = "unknown_error";
        public static final String UPDATE_TITLE = "update_title";
        public static final String FIND_NEW = "find_new";
        public static final String PLEASE_UPDATE = "please_update";
        public static final String IS_UPDATE = "is_update";
        /**
         * Under this node the built-in text for "confirm" is the update button label ("更新" /
         * "Update"), not a plain OK as in other groups.
         */
        public static final String CONFIRM = "confirm";
        public static final String IGNORE = "ignore";
        public static final String DOWNLOADING = "downloading";
        public static final String CURRENT_PROGRESS = "current_progress";
        public static final String INTERRUPTED = "interrupted";
        public static final String WARNING = "warning";
        public static final String DOWNLOAD_ERROR_MSG = "download_error_msg";
        public static final String TRY_AGAIN = "try_again";
        public static final String COMPLETED = "completed";
        public static final String COMPLETED_MESSAGE = "completed_message";
        public static final String INSTALL = "install";
        public static final String PERMISSION_DENIED = "permission_denied";
        public static final String SDCARD_NOT_FOUND = "sdcard_not_found";
    }

    /**
     * 非法应用弹出提示框
     */
    public class IllegalWatcher{
        /**
         * Node for the installed-app and running-app notices of the illegal_watcher dialog, which
         * has CONFIRM as its only button.
         */
        public static final String NODE = "illegal_watcher";
        public static final String INSTALL_ILLEGAL_APP = "install_illegal_app";
        public static final String RUNNING_ILLEGAL_APP = "running_illegal_app";
        public static final String CONFIRM = "confirm";
    }

    /**
     * 前置程序奔溃信息
     */
    public class CrashTip{
        /**
         * Node for the prompt shown after an earlier crash; in the built-in text CONFIRM is
         * labelled as submit and IGNORE as ignore.
         */
        public static final String NODE = "crash_tip";
        public static final String MESSAGE = "message";
        public static final String CONFIRM = "confirm";
        public static final String IGNORE = "ignore";
    }

    /**
     * 权限
     */
    public class Permission{
        /**
         * Only SETTING, CONFIRM and CANCEL under this node have built-in text; the permission-name
         * keys below give "" from either get.
         */
        public static final String NODE = "permission";
        public static final String SETTING = "setting";
        public static final String CONFIRM = "confirm";
        public static final String CANCEL = "cancel";

        /**
         * Each value matches the part after the last '.' of the corresponding android.permission
         * name, e.g. android.permission.CAMERA → "CAMERA".
         */
        public static final String READ_CALENDAR = "READ_CALENDAR";
        public static final String WRITE_CALENDAR = "WRITE_CALENDAR";
        public static final String ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";
        public static final String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
        public static final String READ_CALL_LOG = "READ_CALL_LOG";
        public static final String WRITE_CALL_LOG = "WRITE_CALL_LOG";
        public static final String PROCESS_OUTGOING_CALLS = "PROCESS_OUTGOING_CALLS";
        public static final String CAMERA = "CAMERA";
        public static final String READ_CONTACTS = "READ_CONTACTS";
        public static final String WRITE_CONTACTS = "WRITE_CONTACTS";
        public static final String GET_ACCOUNTS = "GET_ACCOUNTS";
        public static final String RECORD_AUDIO = "RECORD_AUDIO";
        public static final String READ_PHONE_STATE = "READ_PHONE_STATE";
        public static final String CALL_PHONE = "CALL_PHONE";
        public static final String ADD_VOICEMAIL = "ADD_VOICEMAIL";
        public static final String USE_SIP = "USE_SIP";
        public static final String READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
        public static final String WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";
        public static final String SEND_SMS = "SEND_SMS";
        public static final String RECEIVE_SMS = "RECEIVE_SMS";
        public static final String READ_SMS = "READ_SMS";
        public static final String RECEIVE_WAP_PUSH = "RECEIVE_WAP_PUSH";
        public static final String RECEIVE_MMS = "RECEIVE_MMS";
        public static final String BODY_SENSORS = "BODY_SENSORS";
    }


    /**
     * 简体中文
     */
    static class Chinese {
        /**
         * Filled once by the static block below when Chinese is first used, then read only through
         * get; e.g. key "select_langtitle" maps to "选择语言".
         */
        private static Map<String, String> defaultChineseValue = new HashMap<>();
        static {
            //选择语言
            defaultChineseValue.put(SelectLanguage.NODE + SelectLanguage.CONTENT, "简体中文");
            defaultChineseValue.put(SelectLanguage.NODE + SelectLanguage.TITLE, "选择语言");
            defaultChineseValue.put(SelectLanguage.NODE + SelectLanguage.MESSAGE, "您确定选择简体中文？");
            defaultChineseValue.put(SelectLanguage.NODE + SelectLanguage.CONFIRM, "确定");
            defaultChineseValue.put(SelectLanguage.NODE + SelectLanguage.CANCEL, "取消");

            //升级
            defaultChineseValue.put(Upgrade.NODE + Upgrade.ADDRESS_IS_EMPTY, "目标地址为空");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.NETWORK_ERROR, "网络连接异常");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.GET_APP_VERSION_FAILED, "无法检测版本号");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.IS_ALREADY_LATEST, "当前已是最新版本");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.UNKNOWN_ERROR, "出现未知异常");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.UPDATE_TITLE, "更新提醒");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.FIND_NEW, "发现新版本");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.PLEASE_UPDATE, "请更新。");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.IS_UPDATE, "是否更新？");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.CONFIRM, "更新");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.IGNORE, "忽略");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.DOWNLOADING, "正在下载...");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.CURRENT_PROGRESS, "当前下载进度");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.INTERRUPTED, "下载被中断");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.WARNING, "警告");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.DOWNLOAD_ERROR_MSG, "下载出现异常，请尝试重新下载！");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.TRY_AGAIN, "再次尝试");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.COMPLETED, "完成");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.COMPLETED_MESSAGE, "下载完成，请点击安装。");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.INSTALL, "安装");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.PERMISSION_DENIED, "您拒绝了访问存储卡权限，将无法完成更新操作！");
            defaultChineseValue.put(Upgrade.NODE + Upgrade.SDCARD_NOT_FOUND, "未发现SD卡");

            //非法应用提示框
            defaultChineseValue.put(IllegalWatcher.NODE+IllegalWatcher.INSTALL_ILLEGAL_APP, "检测到您的手机上有安装外挂程序，请卸载后再运行游戏！");
            // Shares the CONFIRM item name with SelectLanguage and Permission; the IllegalWatcher
            // NODE prefix gives it a separate entry.
            defaultChineseValue.put(IllegalWatcher.NODE+IllegalWatcher.RUNNING_ILLEGAL_APP, "检测到您的手机上正在运行外挂程序，请关闭后再运行游戏！");
            defaultChineseValue.put(IllegalWatcher.NODE+IllegalWatcher.CONFIRM, "确定");

            //前置程序奔溃信息
            defaultChineseValue.put(CrashTip.NODE + CrashTip.MESSAGE, "发现您之前曾出现游戏崩溃情况,请您输入手机号,方便我们与您联系协助解决问题,感谢您的支持!");
            defaultChineseValue.put(CrashTip.NODE + CrashTip.CONFIRM, "提交");
            defaultChineseValue.put(CrashTip.NODE + CrashTip.IGNORE, "忽略");

            //权限
            defaultChineseValue.put(Permission.NODE+Permission.CONFIRM, "确定");
            // Only the three button labels are stored; the Permission permission-name keys are
            // left out of this table.
            defaultChineseValue.put(Permission.NODE+Permission.CANCEL, "取消");
            defaultChineseValue.put(Permission.NODE+Permission.SETTING, "设置");
        }
        /**
         * Joins node and key into the map key, so get(Upgrade.NODE, Upgrade.CONFIRM) looks up
         * "upgradeconfirm" and returns "更新". A missing pair, or a null argument that joins as
         * "null", returns "" rather than null.
         */
        public static String get(String node, String key) {
            return defaultChineseValue.containsKey(node + key) ? defaultChineseValue.get(node + key) : "";
        }
    }

    /**
     * 英文
     */
    static class English {
        /**
         * Holds the same keys as the Chinese table, filled once in the static block below; e.g.
         * "select_langconfirm" maps to "YES" here and "确定" there.
         */
        private static Map<String, String> defaultEnglishValue = new HashMap<>();
        static {
            //选择语言
            defaultEnglishValue.put(SelectLanguage.NODE + SelectLanguage.CONTENT, "English");
            defaultEnglishValue.put(SelectLanguage.NODE + SelectLanguage.TITLE, "Select Language");
            defaultEnglishValue.put(SelectLanguage.NODE + SelectLanguage.MESSAGE, "Are you sure to choose English?");
            defaultEnglishValue.put(SelectLanguage.NODE + SelectLanguage.CONFIRM, "YES");
            defaultEnglishValue.put(SelectLanguage.NODE + SelectLanguage.CANCEL, "NO");

            //升级
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.ADDRESS_IS_EMPTY, "Address is empty");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.NETWORK_ERROR, "Network error");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.GET_APP_VERSION_FAILED, "Get app version failed");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.IS_ALREADY_LATEST, "Current version is already latest");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.UNKNOWN_ERROR, "Unknown error");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.UPDATE_TITLE, "Update");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.FIND_NEW, "Find a new version");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.PLEASE_UPDATE, "update please.");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.IS_UPDATE, "are you sure to update?");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.CONFIRM, "Update");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.IGNORE, "Ignore");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.DOWNLOADING, "Downloading");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.CURRENT_PROGRESS, "Progress");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.INTERRUPTED, "Download is interrupted");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.WARNING, "Warning");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.DOWNLOAD_ERROR_MSG, "Download failed! Please try again.");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.TRY_AGAIN, "Try again");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.COMPLETED, "Completed");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.COMPLETED_MESSAGE, "Download completed. Please install.");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.INSTALL, "Install");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.PERMISSION_DENIED, "Write to storage permission is denied");
            defaultEnglishValue.put(Upgrade.NODE + Upgrade.SDCARD_NOT_FOUND, "Sdcard not found");

            //非法应用提示框
            defaultEnglishValue.put(IllegalWatcher.NODE+IllegalWatcher.INSTALL_ILLEGAL_APP, "You installed illegal apps! Uninstall them to continue game.");
            defaultEnglishValue.put(IllegalWatcher.NODE+IllegalWatcher.RUNNING_ILLEGAL_APP, "You are running illegal apps! Close them to continue game.");
            // Plain "OK" here, while the upgrade node's "confirm" key holds "Update".
            defaultEnglishValue.put(IllegalWatcher.NODE+IllegalWatcher.CONFIRM, "OK");

            //前置程序奔溃信息
            defaultEnglishValue.put(CrashTip.NODE + CrashTip.MESSAGE, "Game was crashed on your device before. Please input your phone number to help us solve the issue. Thanks!");
            defaultEnglishValue.put(CrashTip.NODE + CrashTip.CONFIRM, "Submit");
            defaultEnglishValue.put(CrashTip.NODE + CrashTip.IGNORE, "Ignore");

            //权限
            defaultEnglishValue.put(Permission.NODE+Permission.CONFIRM, "OK");
            // Matches the Chinese permission entries key for key.
            defaultEnglishValue.put(Permission.NODE+Permission.CANCEL, "Cancel");
            defaultEnglishValue.put(Permission.NODE+Permission.SETTING, "Setting");
        }
        /**
         * Works the same way as Chinese.get: get(CrashTip.NODE, CrashTip.IGNORE) reads
         * "crash_tipignore" and returns "Ignore", and an unknown pair gives "".
         */
        public static String get(String node, String key) {
            return defaultEnglishValue.containsKey(node + key) ? defaultEnglishValue.get(node + key) : "";
        }
    }
}
