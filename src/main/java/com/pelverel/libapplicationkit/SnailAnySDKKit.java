/*
 * Exposes the channel SDK to the game as static methods. Most of them post the call to the UI
 * thread through _mainActivity and return at once, passing the activity where the SDK takes one
 * plus the arguments unchanged. Any answer comes later through sListener, a dynamic proxy created
 * once for the class and given to the SDK in callInit. Each listener method it receives is renamed
 * and queued onto the GL thread for AndroidJavaBridge. Every entry reads _mainActivity, so
 * ApplicationActivity.onCreate must have run first.
 */
package com.pelverel.libapplicationkit;

import com.tortetro.joinutil.SnailAnySDKListener;
import com.tortetro.joinutil.SnailAnySDKUser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The channel SDK's entries for the game, each run on the UI thread with the game's activity.
 * Every SnailAnySDKListener callback goes back to the engine through AndroidJavaBridge on the GL
 * thread, named after the callback with a capital O ("onLoginSuccess" becomes "OnLoginSuccess")
 * and with its arguments.
 */
public class SnailAnySDKKit {

    /**
     * The game's activity, set by ApplicationActivity.onCreate.
     */
    protected static ApplicationActivity _mainActivity;

    /**
     * Built with the listener interface's own class loader. One proxy instance serves every SDK
     * callback.
     */
    private static final SnailAnySDKListener sListener = (SnailAnySDKListener) Proxy.newProxyInstance(
            SnailAnySDKListener.class.getClassLoader(), new Class<?>[]{SnailAnySDKListener.class},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
                    // equals, hashCode and toString are answered by the handler object itself
                    // instead of being sent to the engine.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // The first character is replaced, not upper-cased. For example,
                    // "onInitSuccess" gives "OnInitSuccess".
                    final String name = "O" + method.getName().substring(1);
                    // Queued to the GL thread whatever thread the SDK calls back on, so the engine
                    // receives callbacks on its rendering thread.
                    _mainActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // For a callback with no parameters, Proxy passes args as null, and
                            // that null is passed on as it is.
                            AndroidJavaBridge.getInstance().invoke(name, args);
                        }
                    });
                    // Every callback returns null, which fits void listener methods.
                    return null;
                }
            });

    /**
     * Protected, so the class is used through its statics while subclasses can still be made.
     */
    protected SnailAnySDKKit() {
    }

    /**
     * sListener is handed to the SDK only here, so engine callbacks depend on this call.
     */
    public static void callInit() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callInit(_mainActivity, sListener);
            }
        });
    }

    /**
     * Posted like the rest, so it takes effect after any calls already queued on the UI thread.
     */
    public static void callSetDebugMode(final boolean isDebug) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callSetDebugMode(isDebug);
            }
        });
    }

    /**
     * Returns before the SDK acts; any answer comes through sListener.
     */
    public static void callLogin() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callLogin(_mainActivity);
            }
        });
    }

    /**
     * Arguments are captured as finals for the posted runnable. The SDK also receives the
     * activity.
     */
    public static void callCreateOrderNo(final String serverId, final String roleName, final String goodsCategory) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callCreateOrderNo(_mainActivity, serverId, roleName, goodsCategory);
            }
        });
    }

    /**
     * Posted and returns at once, like callLogin.
     */
    public static void callLogout() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callLogout(_mainActivity);
            }
        });
    }

    /**
     * The activity is passed so the SDK can show its own screens from it.
     */
    public static void callEnterUserCenter() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callEnterUserCenter(_mainActivity);
            }
        });
    }

    /**
     * Posted like the others. Any answer from the SDK comes through sListener.
     */
    public static void callExitGameSDK() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callExitGameSDK(_mainActivity);
            }
        });
    }

    /**
     * Answers at once, on the caller's thread.
     */
    public static boolean callChannelhasSwitchAccount() {
        // Not posted: the SDK is called on whatever thread the game uses, and its answer is
        // returned directly.
        return SnailAnySDKUser.getInstance().callChannelhasSwitchAccount(_mainActivity);
    }

    /**
     * All thirteen values pass through in order. goodsCategory is an int here, while
     * callCreateOrderNo takes it as a String.
     */
    public static void callPay(final String serverId, final String extInfo, final int goodsCategory, final float goodsPrice,
                               final String goodsName, final String goodsId, final String itemId, final String goodsNote,
                               final String playerId, final String cpSubInfo, final String extra,
                               final String serverHandlerUrl, final String csid) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callPay(_mainActivity, serverId, extInfo, goodsCategory, goodsPrice, goodsName,
                        goodsId, itemId, goodsNote, playerId, cpSubInfo, extra, serverHandlerUrl, csid);
            }
        });
    }

    /**
     * Same pattern as callLogout: only the activity is passed.
     */
    public static void callSwitchAccount() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callSwitchAccount(_mainActivity);
            }
        });
    }

    /**
     * dataType is passed through unchanged; its meaning belongs to the SDK.
     */
    public static void callSubmitLoginInfo(final int dataType, final String roleName, final String roleId, final int roleLevel,
                                           final String serverId, final String serverName, final String job,
                                           final String jobName) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callSubmitLoginInfo(_mainActivity, dataType, roleName, roleId, roleLevel,
                        serverId, serverName, job, jobName);
            }
        });
    }

    /**
     * extra is passed as given after the server fields.
     */
    public static void callCreateRole(final String roleName, final String roleId, final String serverId,
                                      final String serverName, final String extra) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callCreateRole(_mainActivity, roleName, roleId, serverId, serverName, extra);
            }
        });
    }

    /**
     * The level is an int, while vipId and playerBalance go as strings.
     */
    public static void callRoleLevelUp(final int roleLevel, final String roleName, final String roleId, final String vipId,
                                       final String playerBalance, final String serverId) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callRoleLevelUp(_mainActivity, roleLevel, roleName, roleId, vipId,
                        playerBalance, serverId);
            }
        });
    }

    /**
     * broadcastSwitch is a String, passed as given.
     */
    public static void callRoleVipLevelUp(final int roleVipLevel, final String roleName, final String roleId,
                                          final String serverId, final String serverName, final String broadcastSwitch) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callRoleVipLevelUp(_mainActivity, roleVipLevel, roleName, roleId, serverId,
                        serverName, broadcastSwitch);
            }
        });
    }

    /**
     * taskOrder is the only number; the task fields are strings.
     */
    public static void callRoleSubmitTask(final int taskOrder, final String taskId, final String taskName,
                                          final String taskType) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callRoleSubmitTask(_mainActivity, taskOrder, taskId, taskName, taskType);
            }
        });
    }

    /**
     * playerAddCost is an int, while savingAmount and currency are strings.
     */
    public static void callCostSubmit(final int playerAddCost, final String savingAmount, final String currency) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callCostSubmit(_mainActivity, playerAddCost, savingAmount, currency);
            }
        });
    }

    /**
     * Takes a number, the role and the server, the same shape as callFriendNum.
     */
    public static void callRefreshRank(final int rank, final String roleId, final String serverId) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callRefreshRank(_mainActivity, rank, roleId, serverId);
            }
        });
    }

    /**
     * Same shape as callRefreshRank, with a friend count in place of the rank.
     */
    public static void callFriendNum(final int friendNum, final String roleId, final String serverId) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callFriendNum(_mainActivity, friendNum, roleId, serverId);
            }
        });
    }

    /**
     * accountIdThird is passed as given; callLaunchFail below sends no id.
     */
    public static void callLaunchSuccess(final String accountIdThird) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callLaunchSuccess(_mainActivity, accountIdThird);
            }
        });
    }

    /**
     * Carries only the activity.
     */
    public static void callLaunchFail() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callLaunchFail(_mainActivity);
            }
        });
    }
}
