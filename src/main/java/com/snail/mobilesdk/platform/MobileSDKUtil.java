/*
 * Connects a Unity or native Android host to the SDK's modules: analytics, crash reporting, local
 * and remote notifications, device and app queries, web pages, permissions, clipboard and QR
 * scanning. init must run first, because it sets osType, mainActivity and the Unity receiver name
 * that the other methods read. Methods that touch UI or SDK state post a Runnable to a main-looper
 * Handler and return at once, while query methods call through on the caller's thread and return a
 * default value when the call throws. Results go back through sendMessageToPlatform, which builds
 * an "On<name>Callback" name and either packs the arguments into JSON for UnitySendMessage or
 * hands them to AndroidJavaBridge. Static state shared across calls covers mainActivity, the last
 * web-page dialog and the clipboard handshake fields.
 */
package com.snail.mobilesdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import com.snail.mobilesdk.collect.DataCollect;
import com.snail.mobilesdk.collect.GameScene;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.collect.ads.AdsLog;
import com.snail.mobilesdk.collect.crash.CatcherInfo;
import com.snail.mobilesdk.collect.crash.CrashLog;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.core.util.ShareUtil;
import com.snail.mobilesdk.helper.AppInfo;
import com.snail.mobilesdk.helper.DeviceInfo;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.helper.VolumeUtil;
import com.snail.mobilesdk.helper.selectlanguage.SelectResultCallback;
import com.snail.mobilesdk.push.local.TimerNotification;
import com.snail.mobilesdk.push.remote.SnailPush;
import com.snail.mobilesdk.qrcode.QRCodeScanner;
import com.snail.mobilesdk.upgrade.CheckUpdateListener;
import com.snail.mobilesdk.upgrade.VersionUtil;
import com.pelverel.googlebreakpad.GoogleBreakpad;
import com.pelverel.libapplicationkit.AndroidJavaBridge;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;

public class MobileSDKUtil {
    /**
     * Log tag used by every LogUtil and Log call in this class, so all of its output can be
     * filtered under one tag.
     */
    public static final String TAG = "PlatformCenter";
    /**
     * Selects the branch that sendMessageToPlatform takes. It stays null until init receives
     * initType 1 or 2, and any other initType leaves the earlier value in place.
     */
    private static OsType osType;

    /**
     * Handshake flag for pullPastPadString. The main-thread task sets it to true, and the waiting
     * caller resets it to false before it posts the read and again before returning.
     */
    private static volatile boolean isGetClipboardContent = false;
    /**
     * Holds the string from the most recent posted clipboard read. It is volatile, and the main
     * thread writes it before it sets the flag, so a caller that sees the flag set also sees this
     * value.
     */
    private static volatile String clipboardContent = null;

    /**
     * Name of the Unity GameObject that receives UnitySendMessage calls. init replaces it with any
     * non-null name, including an empty one, while setGamObject accepts only a non-empty name.
     */
    public static String GAM_OBJECT = "MessageName";
    /**
     * Last dialog returned by either showWebPage overload. Only tasks posted to handler write or
     * read it, so every access happens on the main thread and needs no locking.
     */
    private static Dialog dialog = null;
    /**
     * Handler bound to the main looper. Runnables posted through it run on the UI thread one at a
     * time and in posting order, so calls made from a single thread take effect in the order they
     * were made.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Activity passed to the UI, permission, crash, update and install helpers. Posted tasks read
     * it when they run, so a later init or setActivity also affects tasks that are still waiting
     * in the queue.
     */
    public static Activity mainActivity = null;

    /**
     * sdk 初始化
     * initType unity传1，android native传2
     *
     * @param messageName
     * @param initType
     * @param mobileSDKLog
     * @param obj
     */
    public static void init(String messageName, int initType, boolean mobileSDKLog, Object obj) {
        // A null name keeps the current receiver. An empty string is accepted here, which
        // setGamObject would refuse.
        if (messageName != null) {
            GAM_OBJECT = messageName;
        }
        // This only switches debug logging on. Passing false leaves the current log level
        // unchanged and does not turn debug logging off.
        if (mobileSDKLog == true) {
            SnailUtil.setDebugLogLevel();
        }
        // unity 调用
        // 传入unity的activity
        // android native 调用
        // 传入native的activity
        switch (initType) {
            // initType 1 is a Unity host. The Activity comes from UnityPlayer.currentActivity, obj
            // is ignored, and GoogleBreakpad.enable is set to false before the log line prints it.
            case 1:
                osType = OsType.osUnity;
                mainActivity = UnityPlayer.currentActivity;
                GoogleBreakpad.enable = false;
                LogUtil.d(TAG, "=========================== Unity init enable===========================" + GoogleBreakpad.enable);
                break;
            case 2:
                // initType 2 is a native host. osType is set before the cast, so an obj that is
                // not an Activity throws ClassCastException out of init with osType already set to
                // osNative. A null obj casts to a null mainActivity.
                osType = OsType.osNative;
                mainActivity = (Activity) obj;
                break;
            // Any other initType changes neither osType nor mainActivity, so later messages still
            // follow the last valid init, or throw if init never set osType.
            default:
                break;
        }
        // The core SDK is set up only while no context exists yet and an Activity is available.
        // Later init calls skip this step, and so does an init whose Activity is null, for example
        // Unity before currentActivity is set.
        if (MobileSDK.getContext() == null && mainActivity != null) {
            MobileSDK.init(mainActivity);
        }

        LogUtil.d(TAG, "=========================== after init ===========================" + mobileSDKLog);
    }

    /**
     * Replaces mainActivity without touching osType or the core SDK context. Tasks already queued
     * on handler read the new Activity when they run.
     */
    public static void setActivity(Activity mainActivity) {
        MobileSDKUtil.mainActivity = mainActivity;
    }

    /**
     * Sets the Unity receiver name. A null or empty name is ignored and the current name stays in
     * place.
     */
    public static void setGamObject(String messageName) {
        if (messageName != null && !messageName.isEmpty()) {
            GAM_OBJECT = messageName;
        }
    }

    /**
     * 发送unity或者Android Native消息
     *
     * @param methodName
     * @param args
     */
    public static void sendMessageToPlatform(String methodName, Object... args) {
        // init must have run first. osType is null until then, and switching on a null enum
        // reference throws NullPointerException here, outside the try, so the exception reaches
        // whoever invoked the callback.
        switch (osType) {
            // Unity
            case osUnity:
                try {
                    // Builds {"data": "..."} from the arguments joined by commas. For example,
                    // ("CheckNewVersion", true, "ok") sends {"data":"true,ok"} to GAM_OBJECT's
                    // OnCheckNewVersionCallback method.
                    JSONObject jobj = new JSONObject();
                    if (args != null) {
                        StringBuilder sb = new StringBuilder();
                        for (Object s : args) {
                            sb.append(s).append(",");
                        }
                        // The trailing comma is removed. An empty args array leaves sb empty, so
                        // data becomes the empty string. Each element passes through
                        // StringBuilder.append(Object), so a null element appears as the text
                        // null.
                        jobj.put("data", sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : sb.toString());
                    } else {
                        // Only a null args array reaches this branch. A call with no arguments
                        // after the name passes an empty array and takes the branch above instead.
                        jobj.put("data", "null");
                    }
                    UnityPlayer.UnitySendMessage(GAM_OBJECT, "On" + methodName + "Callback", jobj.toString());
                } catch (Throwable e) {
                    // Any Throwable from building the JSON or from UnitySendMessage is logged and
                    // swallowed here, so an SDK callback that reports through this method does not
                    // fail because of it.
                    LogUtil.e(TAG, "SdkListener error ", e);
                }
                break;
            // Android Native
            case osNative:
                // The native host receives the raw argument array under the same On<name>Callback
                // name, with no JSON packing or comma joining.
                AndroidJavaBridge.getInstance().invoke("On" + methodName + "Callback", args);
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     *
     * @param checkUrl
     */
    public static void checkNewVersion(String checkUrl) {
        // The before and after logs bracket only the post. The version check runs later on the
        // main thread, so the after log does not mean the check has finished.
        LogUtil.d(TAG, "=========================== before checkNewVersion ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check uses mainActivity as it is when the task runs, not when it was posted.
                    VersionUtil.checkNewVersion(mainActivity, checkUrl, new CheckUpdateListener() {
                        @Override
                        public void onCheckFinished(String result) {
                            LogUtil.d(TAG, "====================CheckNewVersion msg is " + result);
                            // Reports a success flag of true together with the checker's result
                            // string, which arrives as data "true,<result>" on the Unity side.
                            sendMessageToPlatform("CheckNewVersion", true, result);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkNewVersion error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after checkNewVersion ===========================");
    }

    /**
     * Runs the same main-thread check through the VersionUtil overload that takes no listener, so
     * nothing is reported back to the host.
     */
    public static void checkNewVersionNoCallback(String checkUrl) {
        LogUtil.d(TAG, "=========================== before checkNewVersionNoCallback ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    VersionUtil.checkNewVersion(mainActivity, checkUrl);
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkNewVersion error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after checkNewVersionNoCallback ===========================");
    }

    /**
     * 联运统计
     *
     * @param mediaId
     * @param account
     * @param gameId
     */
    public static void adsOnStart(String mediaId, String account, int gameId) {
        // The arguments are captured by the anonymous Runnable, and AdsLog.onStart runs later on
        // the main thread. An exception there is logged and never reaches the caller.
        LogUtil.d(TAG, "=========================== before onStart ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdsLog.onStart(mediaId, account, gameId);
                } catch (Exception e) {
                    LogUtil.e(TAG, "adsOnStart error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after onStart ===========================");
    }

    /**
     * Posts AdsLog.onStop. Because handler runs tasks in order, a stop posted after adsOnStart
     * from the same thread runs after the start.
     */
    public static void adsOnStop(String mediaId, String account, int gameId) {
        LogUtil.d(TAG, "=========================== before onStop ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdsLog.onStop(mediaId, account, gameId);
                } catch (Exception e) {
                    LogUtil.e(TAG, "adsOnStop error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after onStop ===========================");
    }

    /**
     * Posts an AdsLog.event report with the same media, account and game identifiers as the start
     * and stop calls, plus the event id. Errors are only logged.
     */
    public static void adsEvent(String eventId, String mediaId, String account, int gameId) {
        LogUtil.d(TAG, "=========================== before event ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdsLog.event(eventId, mediaId, account, gameId);
                } catch (Exception e) {
                    LogUtil.e(TAG, "adsEvent error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after event ===========================");
    }

    /**
     * Posts ActionLog.init. Action reports posted later from the same thread queue behind it, so
     * they run after the initialisation.
     */
    public static void actionInit(int gameId, String channelId) {
        LogUtil.d(TAG, "=========================== before actionInit ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.init(gameId, channelId);
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionInit error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionInit ===========================");
    }


    /**
     * Posts the login report. Every argument, including the outcome flag and time, is captured by
     * value at the moment of posting, so later changes by the caller have no effect.
     */
    public static void actionLogin(String account, String roleName, int serverId,
                                   String serverIp, boolean isSuccess, int actTime) {
        LogUtil.d(TAG, "=========================== before actionLogin ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.login(account, roleName, serverId, serverIp, isSuccess, actTime);
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionLogin error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionLogin ===========================");
    }

    /**
     * Posts the role-creation report with its outcome and time passed through unchanged.
     */
    public static void actionCreateRole(String roleName, int actTime, boolean isSuccess) {
        LogUtil.d(TAG, "=========================== before actionCreateRole ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.createRole(roleName, actTime, isSuccess);
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionCreateRole error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionCreateRole ===========================");
    }

    /**
     * Posts ActionLog.onStop for the main thread and returns before it runs.
     */
    public static void actionOnStop() {
        LogUtil.d(TAG, "=========================== before actionOnStop ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.onStop();
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionOnStop error ", e);
                }
            }
        });

        LogUtil.d(TAG, "=========================== after actionOnStop ===========================");

    }

    /**
     * Posts ActionLog.onStart. If it is paired with actionOnStop from one thread, the two reports
     * run in the order they were called.
     */
    public static void actionOnStart() {
        LogUtil.d(TAG, "=========================== before actionOnStart ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.onStart();
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionOnStart error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionOnStart ===========================");
    }

    /**
     * Posts the activation report, which takes no arguments from the caller.
     */
    public static void actionActivate() {
        LogUtil.d(TAG, "=========================== before actionActivate ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.activate();
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionActivate error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionActivate ===========================");
    }


    /**
     * Posts the resource-load outcome and time. Both values are primitives copied into the task.
     */
    public static void actionLoadResource(boolean isSuccess, int actTime) {
        LogUtil.d(TAG, "=========================== before actionLoadResource ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.loadResource(isSuccess, actTime);
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionLoadResource error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionLoadResource ===========================");
    }


    /**
     * Posts the launch report to the main thread.
     */
    public static void actionLaunch() {
        LogUtil.d(TAG, "=========================== before actionLaunch ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.launch();
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionLaunch error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionLaunch ===========================");
    }


    /**
     * Posts the exit report with putTime as given. No range check is made here.
     */
    public static void actionExit(int putTime) {
        LogUtil.d(TAG, "=========================== before actionExit ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.exit(putTime);
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionExit error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after actionExit ===========================");
    }

    /**
     * Posts the enter-game report to ActionLog.
     */
    public static void enterGame() {
        LogUtil.d(TAG, "=========================== before enterGame ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.enterGame();
                } catch (Exception e) {
                    LogUtil.e(TAG, "enterGame error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after enterGame ===========================");
    }

    /**
     * Posts one frame value to ActionLog.sendDeviceFrame. Each call queues its own task, so
     * frequent calls produce one task each.
     */
    public static void sendDeviceFrame(final int frame) {
        LogUtil.d(TAG, "=========================== before sendDeviceFrame ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.sendDeviceFrame(frame);
                } catch (Exception e) {
                    LogUtil.e(TAG, "sendDeviceFrame error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after sendDeviceFrame ===========================");
    }

    /**
     * Registers, on the main thread, a MobileSDK memory callback that forwards each reported level
     * to the host as data "true,<level>" under UnityTrimMemoryListener. Each call posts a new
     * registration.
     */
    public static void unityTrimMemoryListener() {
        LogUtil.d(TAG, "=========================== before unityTrimMemoryListener ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MobileSDK.setCallListener(new MobileSDK.OnMemoryCallbacks() {
                        @Override
                        public void componentCallbacks(int level) {
                            sendMessageToPlatform("UnityTrimMemoryListener", true, level);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "unityTrimMemoryListener error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after unityTrimMemoryListener ===========================");
    }

    /**
     * crash的初始化（在主线程执行）
     *
     * @param gameId
     * @param channelName
     * @param channelId
     * @param enableSubmitPhoneNumber
     * @param gameFilePath
     */
    public static void crashInitExceptionCatcher(final String gameId, final String channelName,
                                                 final String channelId, final boolean enableSubmitPhoneNumber,
                                                 final String gameFilePath) {
        LogUtil.d(TAG, "=========================== before crashInitExceptionCatcher ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fields are set on the object that CatcherInfo.getInstance returns.
                    // crashSetRoleName and crashSetAccount later write to the object that the same
                    // call returns.
                    CatcherInfo catcherInfo = CatcherInfo.getInstance();
                    catcherInfo.setGameId(gameId);
                    catcherInfo.setChannelName(channelName);
                    catcherInfo.setChannelID(channelId);
                    catcherInfo.setGameFilePath(gameFilePath);
                    // The catcher starts only after all four fields are set, and it runs on the
                    // main thread with mainActivity as it is at that moment.
                    CrashLog.initExceptionCatcher(mainActivity, catcherInfo, enableSubmitPhoneNumber);

                } catch (Exception e) {
                    LogUtil.e(TAG, "crashInitExceptionCatcher error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after crashInitExceptionCatcher ===========================");
    }

    // crash的初始化（在调用线程同步执行）
    public static void crashInitExceptionCatcherNew(final String gameId, final String channelName,
                                                    final String channelId, final boolean enableSubmitPhoneNumber,
                                                    final String gameFilePath) {
        LogUtil.d(TAG, "=========================== before crashInitExceptionCatcherNew ===========================");
        // Runs on the calling thread before returning, so CrashLog.initExceptionCatcher has
        // already been called when this method returns, unlike the posted variant above.
        try {
            CatcherInfo catcherInfo = CatcherInfo.getInstance();
            catcherInfo.setGameId(gameId);
            catcherInfo.setChannelName(channelName);
            catcherInfo.setChannelID(channelId);
            catcherInfo.setGameFilePath(gameFilePath);
            CrashLog.initExceptionCatcher(mainActivity, catcherInfo, enableSubmitPhoneNumber);

        } catch (Exception e) {
            LogUtil.e(TAG, "crashInitExceptionCatcherNew error ", e);
        }
        LogUtil.d(TAG, "=========================== after crashInitExceptionCatcherNew ===========================");
    }

    /**
     * Posts the role name into the CatcherInfo instance. It runs after any crash initialisation
     * posted earlier from the same thread.
     */
    public static void crashSetRoleName(final String roleName) {
        LogUtil.d(TAG, "=========================== before crashSetRoleName ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    CatcherInfo.getInstance().setRoleName(roleName);
                } catch (Exception e) {
                    LogUtil.e(TAG, "crashSetRoleName error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after crashSetRoleName ===========================");
    }

    /**
     * Posts the account into the CatcherInfo instance on the main thread, in call order with the
     * other posted crash setters.
     */
    public static void crashSetAccount(final String account) {
        LogUtil.d(TAG, "=========================== before crashSetAccount ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    CatcherInfo.getInstance().setAccount(account);
                } catch (Exception e) {
                    LogUtil.e(TAG, "crashSetAccount error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after crashSetAccount ===========================");
    }

    /**
     * Posts the scene id to GameScene rather than to CatcherInfo. Failures are only logged.
     */
    public static void crashSetSceneId(final String scene) {
        LogUtil.d(TAG, "=========================== before crashSetSceneId ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameScene.setSceneId(scene);
                } catch (Exception e) {
                    LogUtil.e(TAG, "crashSetSceneId error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after crashSetSceneId ===========================");
    }


    /**
     * 测试java 崩溃
     */
    public static void crashTestJava() {
        LogUtil.d(TAG, "=========================== before crashTestJava ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Thrown inside a handler task with no catch, so it leaves the main looper and
                // reaches the main thread's uncaught-exception handling, where an installed crash
                // catcher can record it.
                throw new RuntimeException("测试 java 崩溃上传");

            }
        });
        LogUtil.d(TAG, "=========================== after crashTestJava ===========================");
    }

    /**
     * 测试native 崩溃
     */
    public static void crashTestNative() {
        LogUtil.d(TAG, "=========================== before crashTestNative ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Triggers GoogleBreakpad's native test crash from the main thread. No try/catch
                // surrounds it.
                GoogleBreakpad.testCrash();
            }
        });

        LogUtil.d(TAG, "=========================== after crashTestNative ===========================");
    }

    /**
     * 上传更新信息，同一生命周期只上传一次
     *
     * @param filePath
     */
    public static void sendUpdateInfo(String filePath) {
        LogUtil.d(TAG, "=========================== before sendUpdateInfo ===========================");
        try {
            // Reads the lifecycle id stored after the last successful upload, or the supplied
            // default when nothing has been saved yet.
            String lifeCycleId = ShareUtil.read("update_info_life_id", "");
            // A case-insensitive match with the current lifecycle id means this lifecycle already
            // uploaded, so the method returns with no host message. A null current id never
            // matches, because equalsIgnoreCase(null) is false.
            if (lifeCycleId.equalsIgnoreCase(CommonUtil.getLifeCycleId())) {
                LogUtil.d(TAG, "uploaded this sendUpdateInfo before. ignore this time.");
                return;
            } else {
                CrashLog.sendUpdateInfo(filePath, new HttpUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d(TAG, "====================SendUpdateInfoOnSuccess result is " + result);
                        // The id is saved only after the success message is sent. A failure stores
                        // nothing, so a later call in the same lifecycle uploads again.
                        sendMessageToPlatform("SendUpdateInfo", true, result);
                        // 记录uploaded的生命周期
                        ShareUtil.save("update_info_life_id", CommonUtil.getLifeCycleId());
                    }

                    @Override
                    public void onFailure(String errorMsg, Throwable tr) {
                        LogUtil.d(TAG, "====================SendUpdateInfoOnFailure error is " + errorMsg);
                        // Failure reports false with the error message, as data
                        // "false,<errorMsg>", and leaves the stored lifecycle id unchanged.
                        sendMessageToPlatform("SendUpdateInfo", false, errorMsg);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sendUpdateInfo error ", e);
        }
        LogUtil.d(TAG, "=========================== after sendUpdateInfo ===========================");
    }

    /**
     * Sends to the given url through CrashLog on the calling thread and relays success or failure
     * to the host under SendkartunToServer. The callbacks run on whatever thread CrashLog invokes
     * them on.
     */
    public static void sendkartunToServer(String url, final String params) {
        LogUtil.d(TAG, "=========================== before sendkartunToServer ===========================");
        try {
            CrashLog.sendkartunToServer(url, new HttpUtil.HttpCallbackListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(TAG, "====================SendkartunToServerOnSuccess result is " + result);
                    sendMessageToPlatform("SendkartunToServer", true, result);
                }

                @Override
                public void onFailure(String errorMsg, Throwable tr) {
                    LogUtil.d(TAG, "====================SendkartunToServerOnFailure error is " + errorMsg);
                    sendMessageToPlatform("SendkartunToServer", false, errorMsg);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "sendkartunToServer error ", e);
        }
        LogUtil.d(TAG, "=========================== after sendkartunToServer ===========================");
    }


    /**
     * 上传日志
     *
     * @param address  上传地址
     * @param filePath 日志文件路径
     * @param id       上传日志的ID
     * @param type     回调时原样返回
     */
    public static void uploadLogFile(String address, String filePath, String id, final int type) {
        LogUtil.d(TAG, "=========================== before uploadLogFile ===========================");
        try {
            CrashLog.uploadLogFile(address, filePath, id, new HttpUtil.HttpCallbackListener() {

                @Override
                public void onSuccess(final String result) {
                    // The result is reposted to the main thread before it goes to the host,
                    // whichever thread the HTTP layer calls back on. type is appended last, so
                    // type 2 gives data "true,<result>,2".
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "====================uploadLogFile onSuccess result is " + result + " type is " + type);
                            sendMessageToPlatform("UploadLogFile", true, result, type);
                        }
                    });
                }

                @Override
                public void onFailure(final String errorMsg, Throwable tr) {
                    // Failure takes the same route through the main thread, with data
                    // "false,<errorMsg>,<type>" so the host can match it to its request.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "====================uploadLogFile onFailure errorMsg is " + errorMsg + " type is " + type);
                            sendMessageToPlatform("UploadLogFile", false, errorMsg, type);
                        }
                    });
                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, "uploadLogFile error ", e);
        }
        LogUtil.d(TAG, "=========================== after uploadLogFile ===========================");
    }


    /**
     * 上传日志压缩文件(回调在主线程)
     *
     * @param address  上传地址
     * @param filePath 日志文件路径
     * @param id       上传日志的ID
     * @param zipSize  压缩大小
     * @param type     回调时原样返回
     */
    public static void uploadLogFileByZip(String address, String filePath, String id, int zipSize, final int type) {
        LogUtil.d(TAG, "=========================== before uploadLogFileByZip ===========================");
        try {
            CrashLog.uploadLogFileByZip(address, filePath, id, zipSize, new HttpUtil.HttpCallbackListener() {

                @Override
                public void onSuccess(final String result) {
                    // As in uploadLogFile, both callbacks are moved to the main thread, and
                    // zipSize goes to CrashLog without any check here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "====================uploadLogFileByZip onSuccess result is " + result + " type is " + type);
                            sendMessageToPlatform("UploadLogFileByZip", true, result, type);
                        }
                    });
                }

                @Override
                public void onFailure(final String errorMsg, Throwable tr) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "====================uploadLogFileByZip onFailure errorMsg is " + errorMsg + " type is " + type);
                            sendMessageToPlatform("UploadLogFileByZip", false, errorMsg, type);
                        }
                    });
                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, "uploadLogFileByZip error ", e);
        }
        LogUtil.d(TAG, "=========================== after uploadLogFileByZip ===========================");
    }

    /**
     * 上传日志压缩文件(同步上传)
     *
     * @param address  上传地址
     * @param filePath 日志文件路径
     * @param id       上传日志的ID
     * @param zipSize  压缩大小
     * @param type     回调时原样返回
     */
    public static void syncUploadLogFileByZip(String address, String filePath, String id, int zipSize, final int type) {
        LogUtil.d(TAG, "=========================== before syncUploadLogFileByZip ===========================");
        try {
            // Unlike uploadLogFileByZip, the callbacks report to the host directly on whatever
            // thread CrashLog invokes them on, without posting to handler.
            CrashLog.syncUploadLogFileByZip(address, filePath, id, zipSize, new HttpUtil.HttpCallbackListener() {

                @Override
                public void onSuccess(final String result) {
                    LogUtil.d(TAG, "====================syncUploadLogFileByZip onSuccess result is " + result + " type is " + type);
                    sendMessageToPlatform("SyncUploadLogFileByZip", true, result, type);
                }

                @Override
                public void onFailure(final String errorMsg, Throwable tr) {
                    LogUtil.d(TAG, "====================syncUploadLogFileByZip onFailure errorMsg is " + errorMsg + " type is " + type);
                    sendMessageToPlatform("SyncUploadLogFileByZip", false, errorMsg, type);
                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, "syncUploadLogFileByZip error ", e);
        }
        LogUtil.d(TAG, "=========================== after syncUploadLogFileByZip ===========================");
    }

    // 空实现，只打印日志
    public static void setUploadTraceLogCallback(int address) {
        LogUtil.d(TAG, "=========================== is empit function ===========================");
    }


    /**
     * The TimerNotification singleton, used by all notification methods below.
     */
    private static TimerNotification timerNotification() {
        return TimerNotification.getInstance();
    }

    /**
     * 设置推送通知的内容
     *
     * @param title   通知的title
     * @param message 通知的详细内容
     */
    public static void setNotification(final String title, final String message) {
        LogUtil.d(TAG, "=========================== before setNotification ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stores the title and message. Notifications are scheduled through the same
                    // handler, so calling this before notifyAt or the others from one thread makes
                    // it run first.
                    timerNotification().setNotification(title, message);
                } catch (Exception e) {
                    LogUtil.e(TAG, "setNotification error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after setNotification ===========================");
    }

    /**
     * 推送一个指定标题和信息内容的通知,并且设置了时间
     *
     * @param h 单位：小时
     * @param m 单位：分钟
     */
    public static void notifyAt(final int h,final int m) {
        LogUtil.d(TAG, "=========================== before notifyAt ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // h and m pass through with no range check here. The log line below runs only
                    // if scheduling did not throw.
                    timerNotification().notifyAt(h, m);
                    LogUtil.d(TAG, "=========== 定时推送 " + h + ":" + m);
                } catch (Exception e) {
                    LogUtil.e(TAG, "notifyAt error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after notifyAt ===========================");
    }

    /**
     * 每天在固定的时间点推送一个指定标题和信息内容的通知
     *
     * @param h 时
     * @param m 分
     */
    public static void notifyEverydayAt(final int h , final int m) {
        LogUtil.d(TAG, "=========================== before notifyEverydayAt ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Schedules a repeating daily notification at h:m. The log line runs only when
                    // the call returns normally.
                    timerNotification().notifyEverydayAt(h, m);
                    LogUtil.d(TAG, "=========== 每天在固定的时间推送 " + h + ":" + m);
                } catch (Exception e) {
                    LogUtil.e(TAG, "notifyEverydayAt error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after notifyEverydayAt ===========================");
    }

    /**
     * 每周在固定的时间推送一个指定标题和信息内容的通知
     *
     * @param d 星期几
     * @param h 时
     * @param m 分
     */
    public static void notifyWeeklyAt(final int d,final int h, final int m) {
        LogUtil.d(TAG, "=========================== before notifyWeeklyAt ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // d is passed through as given, with no conversion between weekday numbering
                    // schemes in this method.
                    timerNotification().notifyWeeklyAt(d, h, m);
                    LogUtil.d(TAG, "=========== 每天在周的时间推送 " + "周" + d + " " + h + ":" + m);
                } catch (Exception e) {
                    LogUtil.e(TAG, "notifyWeeklyAt error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after notifyWeeklyAt ===========================");
    }

    /**
     * 延迟指定分钟后推送一个指定标题和信息内容的通知
     *
     * @param minutes 多少分钟后
     */
    public static void notifyAfterMinutes(final int minutes) {
        LogUtil.d(TAG, "=========================== before notifyAfterMinutes ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // minutes is passed through unchanged, so zero or negative values reach
                    // TimerNotification as they are.
                    timerNotification().notifyAfterMinutes(minutes);
                    LogUtil.d(TAG, "=========== 延迟推送 " + minutes);
                } catch (Exception e) {
                    LogUtil.e(TAG, "notifyAfterMinutes error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after notifyAfterMinutes ===========================");
    }

    public static void cancelAllNotifications() {
        LogUtil.d(TAG, "=========================== before cancelAllNotifications ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs after every scheduling call posted earlier from the same thread, so it
                    // can cancel notifications scheduled just before it.
                    timerNotification().cancelAllNotifications();
                } catch (Exception e) {
                    LogUtil.e(TAG, "cancelAllNotifications error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after cancelAllNotifications ===========================");
    }

    /**
     * Posts SnailPush.startPushService with the key, host and port. The port stays a string and is
     * not parsed here.
     */
    public static void startPushService(final String apiKey, final String pushServerHost, final String pushServerPort) {
        LogUtil.d(TAG, "=========================== before startPushService ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SnailPush.startPushService(apiKey, pushServerHost, pushServerPort);
                } catch (Exception e) {
                    LogUtil.e(TAG, "startPushService error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after startPushService ===========================");
    }

    /**
     * Posts the push-service stop. It runs after a start posted earlier from the same thread.
     */
    public static void stopPushService() {
        LogUtil.d(TAG, "=========================== before stopPushService ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SnailPush.stopPushService();
                } catch (Exception e) {
                    LogUtil.e(TAG, "stopPushService error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after stopPushService ===========================");
    }

    /**
     * Returns the package name from AppInfo on the calling thread, or null if the call throws.
     */
    public static String getAppPackage() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getAppPackage ===========================");
            result = AppInfo.getAppPackage();
        } catch (Exception e) {
            LogUtil.e(TAG, "getAppPackage error ", e);
        }
        return result;
    }

    /**
     * Returns the app version string from AppInfo, or null if the call throws.
     */
    public static String getAppVersion() {
        String result=null;
        try {
            LogUtil.d(TAG, "=========================== getAppVersion ===========================");
            result = AppInfo.getAppVersion();
        } catch (Exception e) {
            LogUtil.e(TAG, "getAppVersion error ", e);
        }
        return result;
    }

    /**
     * Returns AppInfo's lifecycle id, or null if reading it throws.
     */
    public static String getLifeCycleId() {
        String lifeCycleId = null;
        try {
            LogUtil.d(TAG, "=========================== getLifeCycleId ===========================");
            lifeCycleId = AppInfo.getLifeCycleId();
        } catch (Exception e) {
            LogUtil.e(TAG, "getLifeCycleId error ", e);
        }
        return lifeCycleId;
    }

    /**
     * Returns the MD5 fingerprint string from AppInfo, or null on an exception.
     */
    public static String getMD5FingerPrint() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getMD5FingerPrint ===========================");
            result = AppInfo.getMD5FingerPrint();
        } catch (Exception e) {
            LogUtil.e(TAG, "getMD5FingerPrint error ", e);
        }
        return result;
    }

    /**
     * Returns the SHA-1 fingerprint string from AppInfo, or null on an exception.
     */
    public static String getSHA1FingerPrint() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getSHA1FingerPrint ===========================");
            result = AppInfo.getSHA1FingerPrint();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSHA1FingerPrint error ", e);
        }
        return result;
    }

    /**
     * Returns the IP address string from DeviceInfo, or null on an exception.
     */
    public static String getIPAddress() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getIPAddress ===========================");
            result = DeviceInfo.getIPAddress();
        } catch (Exception e) {
            LogUtil.e(TAG, "getIPAddress error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's serial string, or null on an exception.
     */
    public static String getSerial() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getSerial ===========================");
            result = DeviceInfo.getSerial();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSerial error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's device id string, or null on an exception.
     */
    public static String getDeviceID() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getDeviceID ===========================");
            result = DeviceInfo.getDeviceID();
        } catch (Exception e) {
            LogUtil.e(TAG, "getDeviceID error ", e);
        }
        return result;
    }

    /**
     * Returns the provider name from DeviceInfo, or null on an exception.
     */
    public static String getProviderName() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getProviderName ===========================");
            result = DeviceInfo.getProviderName();
        } catch (Exception e) {
            LogUtil.e(TAG, "getProviderName error ", e);
        }
        return result;
    }

    /**
     * Divides DeviceInfo's figure by 1024 twice, and the int cast drops the fraction. For example,
     * 3221225472 becomes 3072 and 1048575 becomes 0. Returns -1 when the call throws.
     */
    public static int getAvailableMemorySize() {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getAvailableMemorySize ===========================");
            long availableMemory = DeviceInfo.getAvailableMemorySize();
            LogUtil.d(TAG, "===========getAvailableMemorySize  " + availableMemory);
            result = (int) (availableMemory / 1024 / 1024);

        } catch (Exception e) {
            LogUtil.e(TAG, "getAvailableMemorySize error ", e);
        }
        return result;
    }

    /**
     * Applies the same two divisions by 1024 to the total figure, so 8589934592 becomes 8192.
     * Returns -1 on an exception.
     */
    public static int getTotalMemorySize() {
        int result = -1;
        try {
            long totalMemory = DeviceInfo.getTotalMemorySize();
            LogUtil.d(TAG, "===========TotalMemorySize  " + totalMemory);
            result = (int) (totalMemory / 1024 / 1024);
        } catch (Exception e) {
            LogUtil.e(TAG, "getTotalMemorySize error ", e);
            LogUtil.d(TAG, "=========================== getTotalMemorySize ===========================");
        }

        return result;
    }

    /**
     * Returns DeviceInfo's battery temperature unchanged, or -1 if the call throws.
     */
    public static float getBatteryTemp() {
        float result = -1;
        try {
            LogUtil.d(TAG, "=========================== getBatteryTemp ===========================");
            result = DeviceInfo.getBatteryTemp();
        } catch (Exception e) {
            LogUtil.e(TAG, "getBatteryTemp error ", e);
        }
        return result;
    }

    /**
     * Returns the battery level from DeviceInfo, or -1 on an exception.
     */
    public static int getBatteryLevel() {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getBatteryLevel ===========================");
            result = DeviceInfo.getBatteryLevel();
        } catch (Exception e) {
            LogUtil.e(TAG, "getBatteryLevel error ", e);
        }
        return result;
    }

    /**
     * Free SD card space divided by 1024 twice and truncated. For example, 5368709120 becomes
     * 5120. Returns -1 on an exception.
     */
    public static int getRestSDCardSpace() {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getRestSDCardSpace ===========================");
            long restSpace = DeviceInfo.getRestSDCardSpace();
            LogUtil.d(TAG, "===========getRestSDCardSpace  " + restSpace);
            result = (int) (restSpace / 1024 / 1024);
        } catch (Exception e) {
            LogUtil.e(TAG, "getRestSDCardSpace error ", e);
        }
        return result;
    }

    /**
     * Total SD card space divided by 1024 twice and truncated, in the same way as
     * getRestSDCardSpace. Returns -1 on an exception.
     */
    public static int getTotalSDCardSpace() {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getTotalSDCardSpace ===========================");
            long totalSpace = DeviceInfo.getTotalSDCardSpace();
            LogUtil.d(TAG, "===========getTotalSDCardSpace  " + totalSpace);
            result = (int) (totalSpace / 1024 / 1024);
        } catch (Exception e) {
            LogUtil.e(TAG, "getTotalSDCardSpace error ", e);
        }
        return result;
    }

    /**
     * Returns the screen width from DeviceInfo, or -1 on an exception.
     */
    public static int getScreenWidth() {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getScreenWidth ===========================");
            result = DeviceInfo.getScreenWidth();
        } catch (Exception e) {
            LogUtil.e(TAG, "getScreenWidth error ", e);
        }
        return result;
    }

    /**
     * Returns the screen height from DeviceInfo, or -1 on an exception.
     */
    public static int getScreenHeight() {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getScreenHeight ===========================");
            result = DeviceInfo.getScreenHeight();
        } catch (Exception e) {
            LogUtil.e(TAG, "getScreenHeight error ", e);
        }
        return result;
    }

    /**
     * Copies the list into a new array in the same order. An empty list and an exception both
     * leave the result null, so callers get null rather than an empty array.
     */
    public static String[] getAllApps() {
        String[] result = null;
        try {
            List<String> apps = DeviceInfo.getAllApps();
            if (apps != null && apps.size() > 0) {
                result = new String[apps.size()];
                for (int i = 0; i < apps.size(); i++) {
                    result[i] = apps.get(i);
                }
            }
            LogUtil.d(TAG, "=========================== getAllApps ===========================" + apps.size());
        } catch (Exception e) {
            LogUtil.e(TAG, "getAllApps error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's root check, and false when the check throws.
     */
    public static boolean isRoot() {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== isRoot ===========================");
            result = DeviceInfo.isRoot();
        } catch (Exception e) {
            LogUtil.e(TAG, "isRoot error ", e);
        }
        return result;
    }

    /**
     * Returns the network type string from DeviceInfo on the calling thread, or null on an
     * exception.
     */
    public static String getNetworkType() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getNetworkType ===========================");
            result = DeviceInfo.getNetworkType();
        } catch (Exception e) {
            LogUtil.e(TAG, "getNetworkType error ", e);
        }
        return result;
    }

    /**
     * Starts a new thread on each call, which reads the type and sends it as GetNetworkTypeAsync
     * with no success flag, so data is the type alone. The message is sent from that thread, and
     * the catch covers only creating and starting the thread.
     */
    public static void getNetworkTypeAsync() {
        try {
            LogUtil.d(TAG, "=========================== getNetworkTypeSync ===========================");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String networkType = DeviceInfo.getNetworkType();
                    sendMessageToPlatform("GetNetworkTypeAsync", networkType);
                }
            }).start();
        } catch (Exception e) {
            LogUtil.e(TAG, "getNetworkType error ", e);
        }
    }

    /**
     * Returns DeviceInfo's OS name, or null on an exception.
     */
    public static String getOSName() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getOSName ===========================");
            result = DeviceInfo.getOSName();
        } catch (Exception e) {
            LogUtil.e(TAG, "getOSName error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's OS version string, or null on an exception.
     */
    public static String getOSVersion() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getOSVersion ===========================");
            result = DeviceInfo.getOSVersion();
        } catch (Exception e) {
            LogUtil.e(TAG, "getOSVersion error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's device name, or null on an exception.
     */
    public static String getDeviceName() {
        String result = null;
        try {
            LogUtil.d(TAG, "=========================== getDeviceName ===========================");
            result = DeviceInfo.getDeviceName();
        } catch (Exception e) {
            LogUtil.e(TAG, "getDeviceName error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's SD card mount check, and false if it throws.
     */
    public static boolean isMountedSDCard() {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== isMountedSDCard ===========================");
            result = DeviceInfo.isMountedSDCard();
        } catch (Exception e) {
            LogUtil.e(TAG, "isMountedSDCard error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's network availability check, and false if it throws.
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== isNetworkAvailable ===========================");
            result = DeviceInfo.isNetworkAvailable();
        } catch (Exception e) {
            LogUtil.e(TAG, "isNetworkAvailable error ", e);
        }
        return result;
    }

    /**
     * Checks by package name only. isInstalledSecond passes a version to the other
     * DeviceInfo.isInstalled overload.
     */
    public static boolean isInstalledFirst(String packageName) {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== IsInstalledFirst ===========================");
            result = DeviceInfo.isInstalled(packageName);
        } catch (Exception e) {
            LogUtil.e(TAG, "isInstalledFirst error ", e);
        }
        return result;
    }

    /**
     * Passes both package name and version to DeviceInfo.isInstalled, and returns false on an
     * exception.
     */
    public static boolean isInstalledSecond(String packageName, String version) {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== IsInstalledSecond ===========================");
            result = DeviceInfo.isInstalled(packageName, version);
        } catch (Exception e) {
            LogUtil.e(TAG, "isInstalledSecond error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo.isObox, and false if the call throws.
     */
    public static boolean isObox() {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== isObox ===========================");
            result = DeviceInfo.isObox();
        } catch (Exception e) {
            LogUtil.e(TAG, "isObox error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo.isMuchPhone, and false if the call throws.
     */
    public static boolean isMuchPhone() {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== isMuchPhone ===========================");
            result = DeviceInfo.isMuchPhone();
        } catch (Exception e) {
            LogUtil.e(TAG, "IsMuchPhone error ", e);
        }
        return result;
    }

    /**
     * Opens url through SnailUtil from mainActivity on the main thread. Errors are only logged.
     */
    public static void openBrowser(final String url) {
        LogUtil.d(TAG, "=========================== before openBrowser ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SnailUtil.openBrowser(mainActivity, url);
                } catch (Exception e) {
                    LogUtil.e(TAG, "openBrowser error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after openBrowser ===========================");
    }

    /**
     * Maps the gravity code through mathGravity, shows the page over mainActivity on the main
     * thread, and stores the returned dialog, replacing any earlier reference. dismissWebPage then
     * acts on this latest dialog only.
     */
    public static void showWebPage(final String url, final int gravity, final int xOffet, final int yOffet,
                                   final double widthPercentage, final double heightPercentage) {
        LogUtil.d(TAG, "=========================== before showWebPage ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog = SnailUtil.showWebPage(mainActivity, url, mathGravity(gravity), xOffet, yOffet,
                            widthPercentage, heightPercentage);
                } catch (Exception e) {
                    LogUtil.e(TAG, "showWebPage error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after showWebPage ===========================");
    }

    /**
     * Same as the shorter overload, plus a close-image name and size passed straight through. The
     * returned dialog also replaces the stored one.
     */
    public static void showWebPage(final String url, final int gravity, final int xOffet, final int yOffet,
                                   final double widthPercentage, final double heightPercentage,
                                   final String closeImageName, final int closeImageWidth, final int closeImageHeight) {
        LogUtil.d(TAG, "=========================== before showWebPage ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog = SnailUtil.showWebPage(mainActivity, url, mathGravity(gravity), xOffet, yOffet,
                            widthPercentage, heightPercentage, closeImageName, closeImageWidth, closeImageHeight);
                } catch (Exception e) {
                    LogUtil.e(TAG, "showWebPage error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after showWebPage ===========================");
    }

    // 将平台传入的对齐编号转换为 Android Gravity 值，未知编号返回 -1
    private static int mathGravity(int gravity) {
        int result = -1;
        switch (gravity) {
            // Codes 0 to 6 map to single Gravity constants, and 7 to 10 combine a vertical and a
            // horizontal edge. For example, code 9 gives Gravity.TOP | Gravity.RIGHT, the
            // top-right corner.
            case 0:
                result = Gravity.LEFT;
                break;
            case 1:
                result = Gravity.TOP;
                break;
            case 2:
                result = Gravity.RIGHT;
                break;
            case 3:
                result = Gravity.BOTTOM;
                break;
            case 4:
                result = Gravity.CENTER;
                break;
            case 5:
                result = Gravity.CENTER_VERTICAL;
                break;
            case 6:
                result = Gravity.CENTER_HORIZONTAL;
                break;
            case 7:
                result = Gravity.TOP | Gravity.LEFT;
                break;
            case 8:
                result = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 9:
                result = Gravity.TOP | Gravity.RIGHT;
                break;
            case 10:
                result = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            // Any other code, including a negative one, keeps -1, which is passed on to
            // SnailUtil.showWebPage unchanged.
            default:
                break;
        }
        return result;
    }

    /**
     * Dismisses the stored dialog on the main thread. The field is not cleared afterwards, so a
     * second call calls dismiss on the same dialog again, and nothing happens when no page has
     * been shown.
     */
    public static void dismissWebPage() {
        LogUtil.d(TAG, "=========================== before dismissWebPage ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "dismissWebPage error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after dismissWebPage ===========================");
    }

    /**
     * Looks up a resource id by name and type through AppInfo, and returns -1 on an exception.
     */
    public static int getResourceId(String src, String type) {
        int result = -1;
        try {
            LogUtil.d(TAG, "=========================== getResourceId ===========================");
            result = AppInfo.getResId(src, type);
        } catch (Exception e) {
            LogUtil.e(TAG, "getResourceId error ", e);
        }
        return result;
    }

    /**
     * Clears background processes on the main thread and reports the process count and freed
     * memory as data "true,<count>,<free>" under ClearBackgroundProcessFinish.
     */
    public static void clearBackgroundProcess() {
        LogUtil.d(TAG, "=========================== before clearBackgroundProcess ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SnailUtil.clearBackgroundProcess(new SnailUtil.ClearProcessCallbackListener() {
                        @Override
                        public void onFinish(int backgroudProcessCount, int memorySizeFree) {
                            LogUtil.d(TAG, "====================ClearBackgroundProcessFinish resultCode is " + backgroudProcessCount + " freeSize is " + memorySizeFree);
                            sendMessageToPlatform("ClearBackgroundProcessFinish", true, backgroudProcessCount, memorySizeFree);
                        }
                    });

                } catch (Exception e) {
                    LogUtil.e(TAG, "clearBackgroundProcess error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after clearBackgroundProcess ===========================");
    }

    public static void requestPermission(final String permission) {
        Log.d(TAG, "======================================   before requestPermission  =========================================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the permission is already granted, the method reports true at once
                    // without prompting. Otherwise SnailUtil asks through mainActivity, and the
                    // listener reports true or false with the permission name, for example
                    // "false,<permission>".
                    boolean isGranted = SnailUtil.checkPermissionGranted(permission);
                    if (!isGranted) {
                        SnailUtil.requestPermission(mainActivity, permission,
                                new PermissionListener() {
                                    @Override
                                    public void onGranted(String permission) {
                                        sendMessageToPlatform("RequestPermission", true, permission);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        sendMessageToPlatform("RequestPermission", false, permission);
                                    }
                                });
                    } else {
                        sendMessageToPlatform("RequestPermission", true, permission);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "requestPermission Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after requestPermission  =========================================");
    }

    /**
     * Follows the same check-then-ask flow as requestPermission, but goes through
     * SnailUtil.requestPermissionNew and reports under RequestPermissionNew.
     */
    public static void requestPermissionNew(final String permission) {
        Log.d(TAG, "======================================   before requestPermissionNew  =========================================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isGranted = SnailUtil.checkPermissionGranted(permission);
                    if (!isGranted) {
                        SnailUtil.requestPermissionNew(mainActivity, permission,
                                new PermissionListener() {
                                    @Override
                                    public void onGranted(String permission) {
                                        sendMessageToPlatform("RequestPermissionNew", true, permission);
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        sendMessageToPlatform("RequestPermissionNew", false, permission);
                                    }
                                });
                    } else {
                        sendMessageToPlatform("RequestPermissionNew", true, permission);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "RequestPermissionNew Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after requestPermissionNew  =========================================");
    }

    /**
     * Starts the watcher on the main thread with both name arrays. The arrays are captured by
     * reference, so changes the caller makes before the task runs are visible to it.
     */
    public static void startIllegalAppWatcher(final String[] appInstallNames,
                                              final String[] appRunningNames) {
        Log.d(TAG, "======================================   before startIllegalAppWatcher  =========================================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SnailUtil.startIllegalAppWatcher(mainActivity, appInstallNames, appRunningNames);
                } catch (Exception e) {
                    Log.e(TAG, "startIllegalAppWatcher Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after startIllegalAppWatcher  =========================================");
    }

    /**
     * Posts the watcher stop. It runs after a start posted earlier from the same thread.
     */
    public static void stopIllegalAppWatcher() {
        Log.d(TAG, "======================================   before stopIllegalAppWatcher  =========================================");
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    SnailUtil.stopIllegalAppWatcher();
                } catch (Exception e) {
                    Log.e(TAG, "stopIllegalAppWatcher Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after stopIllegalAppWatcher  =========================================");
    }

    /**
     * Returns AppInfo's upgrade-install check, and false on an exception.
     */
    public static boolean isUpgradeInstall() {
        boolean result = false;
        try {
            LogUtil.d(TAG, "=========================== isUpgradeInstall ===========================");
            result = AppInfo.isUpgradeInstall();
        } catch (Exception e) {
            LogUtil.e(TAG, "isUpgradeInstall error ", e);
        }
        return result;
    }

    /**
     * Shows the language dialog over mainActivity on the main thread, and forwards each selection
     * as "true,<result>" under DealSelectLanguage.
     */
    public static void showSelectLanguageDialog() {
        Log.d(TAG, "======================================   before showSelectLanguageDialog  =========================================");
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    SnailUtil.showSelectLanguageDialog(mainActivity, new SelectResultCallback() {
                        @Override
                        public void dealSelectLanguage(String result) {
                            sendMessageToPlatform("DealSelectLanguage", true, result);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "showSelectLanguageDialog Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after showSelectLanguageDialog  =========================================");
    }

    /**
     * Shows the launch-time language dialog and reports the selection under
     * DealSelectLanguageAtLaunch, so the host can tell it apart from the ordinary dialog.
     */
    public static void showSelectLanguageDialogAtLaunch() {
        Log.d(TAG, "======================================   before showSelectLanguageDialogAtLaunch  =========================================");
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    SnailUtil.showSelectLanguageDialogAtLaunch(mainActivity, new SelectResultCallback() {
                        @Override
                        public void dealSelectLanguage(String result) {
                            sendMessageToPlatform("DealSelectLanguageAtLaunch", true, result);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "showSelectLanguageDialogAtLaunch Exception " + e.getMessage());
                }
            }
        });
        Log.d(TAG, "======================================   after showSelectLanguageDialogAtLaunch  =========================================");
    }

    /**
     * Returns the stored language from SnailUtil, or the empty string if reading it throws.
     */
    public static String getSelectedLanguage() {
        String result = "";
        try {
            LogUtil.d(TAG, "=========================== getSelectedLanguage ===========================");
            result = SnailUtil.getSelectedLanguage();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSelectedLanguage error ", e);
        }
        return result;
    }

    /**
     * Stores the language on the calling thread and returns the empty string whether or not the
     * call threw.
     */
    public static String setSelectedLanguage(String lang) {
        try {
            LogUtil.d(TAG, "=========================== setSelectedLanguage ===========================");
            SnailUtil.setSelectedLanguage(lang);
        } catch (Exception e) {
            LogUtil.e(TAG, "getSelectedLanguage error ", e);
        }
        return "";
    }

    /**
     * 检查更新补丁
     *
     * @param checkUrl
     */
    public static void checkNewPatch(String checkUrl) {
        try {
            LogUtil.d(TAG, "===========================   before checkNewPatch ===========================");
            // Runs on the calling thread, not through handler. The after log is skipped when the
            // call throws.
            SnailUtil.checkNewPatch(checkUrl);
            LogUtil.d(TAG, "===========================   after checkNewPatch ===========================");
        } catch (Exception e) {
            LogUtil.e(TAG, "checkNewPatch error ", e);
        }
    }

    /**
     * Returns 1 when the call throws, not -1, so callers always get at least one core.
     */
    public static int getCpuCores() {
        int result = 1;
        try {
            LogUtil.d(TAG, "=========================== getCpuCores ===========================");
            result = DeviceInfo.getCpuCores();
        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuCores error ", e);
        }
        return result;
    }

    /**
     * Runs on the calling thread with mainActivity as it is at call time, not through handler.
     */
    public static void installApp(String apkName) {
        try {
            LogUtil.d(TAG, "=========================== installApp ===========================");
            SnailUtil.installApp(mainActivity, apkName);
        } catch (Exception e) {
            LogUtil.e(TAG, "installApp error ", e);
        }
    }

    /**
     * Posts DataCollect.init with the given address to the main thread.
     */
    public static void dataCollectInit(final String address) {
        LogUtil.d(TAG, "=========================== before dataCollectInit ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DataCollect.init(address);
                } catch (Exception e) {
                    LogUtil.e(TAG, "actionInit error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after dataCollectInit ===========================");
    }

    /**
     * Returns the MAC address string from DeviceInfo, or the empty string on an exception.
     */
    public static String getMacAddress() {
        String result = "";
        try {
            LogUtil.d(TAG, "=========================== getMacAddress ===========================");
            result = DeviceInfo.getMacAddress();
        } catch (Exception e) {
            LogUtil.e(TAG, "getMacAddress error ", e);
        }
        return result;
    }


    /**
     * Posts the clipboard write and returns without waiting. A later pullPastPadString from
     * another thread queues its read behind this write and sees it, while one made on the main
     * thread reads at once, before this write runs.
     */
    public static void putPastPadString(final String clipContext) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    SnailUtil.putPastPadString(clipContext);
                    LogUtil.d(TAG, "=========================== putPastPadString ===========================");
                } catch (Exception e) {
                    LogUtil.e(TAG, "putPastPadString error ", e);
                }
            }
        });
    }

    // 在主线程读取剪贴板，调用线程最多等待5秒
    public static String pullPastPadString() {
        // The main thread cannot wait for a read posted to itself, so it reads at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return SnailUtil.pullPastPadString();
        }
        // A read that finished after an earlier call timed out may have left the flag set.
        isGetClipboardContent = false;
        // The read runs on the main thread, stores the text, then sets the flag. If SnailUtil
        // throws, the flag stays false and the caller waits out the full timeout.
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    LogUtil.d(TAG, "=========================== pullPastPadString ===========================");
                    clipboardContent = SnailUtil.pullPastPadString();
                    isGetClipboardContent = true;
                } catch (Exception e) {
                    LogUtil.e(TAG, "pullPastPadString error ", e);
                }
            }
        });
        long startTime = System.currentTimeMillis();
        // Polls every 10 ms and stops once more than 5000 ms have passed. For example, a read that
        // finishes after 40 ms ends the wait at the next check, about 50 ms in.
        while (isGetClipboardContent == false) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is printed and polling continues, so it does not end the wait
                // early.
                e.printStackTrace();
            }
            if (System.currentTimeMillis() - startTime > 5000) {
                break;
            }
        }
        // Resets the flag; a read that finishes after a timeout sets it again, and the next call
        // clears it before it posts its own read.
        isGetClipboardContent = false;
        // After a timeout this returns clipboardContent as it stands: the text from the last read
        // that completed, or null if none has.
        return clipboardContent;
    }


    /**
     * Keeps the text between the first and second colon of CommonUtil.getCpu's first line. For
     * example, "Hardware : X" yields " X" with its leading space. A first line with no colon
     * throws at index 1, and the catch returns the empty string.
     */
    public static String getCpuModel() {
        String result = "";
        try {
            LogUtil.d(TAG, "=========================== getCpuModel ===========================");
            String cpu = CommonUtil.getCpu();
            LogUtil.d(TAG, "cpu message " + cpu);
            String[] values = cpu.split("\n");
            result = values[0].split(":")[1];

        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuModel error ", e);
        }
        return result;
    }

    /**
     * Returns DeviceInfo's CPU framework string, or the empty string on an exception.
     */
    public static String getCpuFramework() {
        String result = "";
        try {
            LogUtil.d(TAG, "=========================== getCpuFramework ===========================");
            result = DeviceInfo.getCpuFramework();
        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuFramework error ", e);
        }
        return result;
    }


    /**
     * Starts the scanner on the calling thread with mainActivity. A result is sent as
     * "true,<data>", and a cancel as false with a fixed message.
     */
    public static void scan() {
        try {
            QRCodeScanner.scan(MobileSDKUtil.mainActivity, new QRCodeScanner.ScanListener() {
                @Override
                public void onSuccess(String data) {
                    sendMessageToPlatform("Scan", true, data);
                }

                @Override
                public void onCanceled() {
                    sendMessageToPlatform("Scan", false, "取消扫描");
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "getCpuFramework error ", e);
        }
    }

    // 通话音量
    public static int getVoiceCallVolume() {
        // Returns the voice-call volume from VolumeUtil, or 0 if the call throws.
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getVoiceCallVolume ===========================");
            result = VolumeUtil.getVoiceCallVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getVoiceCallVolume error ", e);
        }
        return result;
    }

    /**
     * Returns the voice-call maximum from VolumeUtil, or 0 on an exception.
     */
    public static int getVoiceCallMaxVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getVoiceCallMaxVolume ===========================");
            result = VolumeUtil.getVoiceCallMaxVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getVoiceCallMaxVolume error ", e);
        }
        return result;
    }


    /**
     * Returns the system-stream volume from VolumeUtil, or 0 on an exception.
     */
    public static int getSystemVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getSystemVolume ===========================");
            result = VolumeUtil.getSystemVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSystemVolume error ", e);
        }
        return result;
    }

    /**
     * Returns the system-stream maximum from VolumeUtil, or 0 on an exception.
     */
    public static int getSystemMaxVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getSystemMaxVolume ===========================");
            result = VolumeUtil.getSystemMaxVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getSystemMaxVolume error ", e);
        }
        return result;
    }


    /**
     * Returns the ring volume from VolumeUtil, or 0 on an exception.
     */
    public static int getRingVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getRingVolume ===========================");
            result = VolumeUtil.getRingVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getRingVolume error ", e);
        }
        return result;
    }


    /**
     * Returns the ring maximum from VolumeUtil, or 0 on an exception.
     */
    public static int getRingMaxVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getRingMaxVolume ===========================");
            result = VolumeUtil.getRingMaxVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getRingMaxVolume error ", e);
        }
        return result;
    }


    /**
     * Returns the music volume from VolumeUtil, or 0 on an exception.
     */
    public static int getMusicVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getMusicVolume ===========================");
            result = VolumeUtil.getMusicVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getMusicVolume error ", e);
        }
        return result;
    }


    /**
     * Returns the music maximum from VolumeUtil, or 0 on an exception.
     */
    public static int getMusicMaxVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getMusicMaxVolume ===========================");
            result = VolumeUtil.getMusicMaxVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getMusicMaxVolume error ", e);
        }
        return result;
    }

    /**
     * Returns the alarm volume from VolumeUtil, or 0 on an exception.
     */
    public static int getAlarmVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getAlarmVolume ===========================");
            result = VolumeUtil.getAlarmVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getAlarmVolume error ", e);
        }
        return result;
    }


    /**
     * Returns the alarm maximum from VolumeUtil, or 0 on an exception.
     */
    public static int getAlarmMaxVolume() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getAlarmMaxVolume ===========================");
            result = VolumeUtil.getAlarmMaxVolume();
        } catch (Exception e) {
            LogUtil.e(TAG, "getAlarmMaxVolume error ", e);
        }
        return result;
    }

    /**
     * Returns VolumeUtil's audio mode, or 0 on an exception.
     */
    public static int getAudioMode() {
        int result = 0;
        try {
            LogUtil.d(TAG, "=========================== getAudioMode ===========================");
            result = VolumeUtil.getAudioMode();
        } catch (Exception e) {
            LogUtil.e(TAG, "getAudioMode error ", e);
        }
        return result;
    }


    /**
     * Posts ActionLog.initChannelSDK to the main thread. Errors are only logged.
     */
    public static void initChannelSDK() {
        LogUtil.d(TAG, "=========================== before initChannelSDK ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.initChannelSDK();
                } catch (Exception e) {
                    LogUtil.e(TAG, "initChannelSDK error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after initChannelSDK ===========================");
    }


    /**
     * Posts the engine-start report to ActionLog on the main thread.
     */
    public static void engineStart() {
        LogUtil.d(TAG, "=========================== before engineStart ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.engineStart();
                } catch (Exception e) {
                    LogUtil.e(TAG, "engineStart error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after engineStart ===========================");
    }


    /**
     * Posts the resource-update success report to ActionLog on the main thread.
     */
    public static void updateResSuccess() {
        LogUtil.d(TAG, "=========================== before updateResSuccess ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ActionLog.updateResSuccess();
                } catch (Exception e) {
                    LogUtil.e(TAG, "updateResSuccess error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after updateResSuccess ===========================");
    }

    /**
     * Unlike the other getters, this call has no try/catch, so any exception from DeviceInfo
     * reaches the caller.
     */
    public static double getScreenSizeOfDevice() {
        LogUtil.d(TAG, "=========================== getScreenSizeOfDevice ===========================");
        return DeviceInfo.getScreenSizeOfDevice();
    }

    /**
     * Posts SnailUtil.scanMediaFile for the given path to the main thread. Errors are only logged.
     */
    public static void scanMediaFile(final String photoPath) {
        LogUtil.d(TAG, "=========================== before scanMediaFile ===========================");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SnailUtil.scanMediaFile(photoPath);
                } catch (Exception e) {
                    LogUtil.e(TAG, "scanMediaFile error ", e);
                }
            }
        });
        LogUtil.d(TAG, "=========================== after scanMediaFile ===========================");
    }

    /**
     * The two host kinds that init can select. Each one maps to a single branch of
     * sendMessageToPlatform.
     */
    private enum OsType {
        osUnity,
        osNative;
    }

}
