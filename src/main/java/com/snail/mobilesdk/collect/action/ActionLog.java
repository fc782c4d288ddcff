/*
 * Reports player and app events as JSON posts. Every public method funnels into send, which builds
 * one object from the action name, its name/value pairs and the shared fields. send then hands the
 * object to HttpUtil.post with one shared listener. A record sent before init carries game id 0
 * and an empty channel id.
 */
package com.snail.mobilesdk.collect.action;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's actions: each call posts one JSON record (the action's name, its arguments, the
 * game and channel ids set by init, device id, lifecycle id and time) to sUrl.
 */
public class ActionLog {

    public static final String TAG = "ActionLog";

    /**
     * Public and mutable. send reads it on every call, so a change applies to the next record.
     */
    public static String sUrl = "http://actions.example/actionimp.json";

    private static int sGameId;
    private static String sChannelId = "";

    /**
     * Used for every post. Both outcomes are only logged; nothing is retried or passed back to the
     * caller.
     */
    private static final HttpUtil.HttpCallbackListener LISTENER = new HttpUtil.HttpCallbackListener() {
        @Override
        public void onSuccess(String result) {
            LogUtil.d(TAG, "action posted: " + result);
        }

        @Override
        public void onFailure(String errorMsg, Throwable tr) {
            LogUtil.e(TAG, "action post failed: " + errorMsg, tr);
        }
    };

    /**
     * Stored for every later record; records already sent keep the old values.
     */
    public static void init(int gameId, String channelId) {
        sGameId = gameId;
        sChannelId = channelId;
    }

    public static void login(String account, String roleName, int serverId, String serverIp,
                             boolean isSuccess, int actTime) {
        send("login", "account", account, "roleName", roleName, "serverId", serverId,
                "serverIp", serverIp, "isSuccess", isSuccess, "actTime", actTime);
    }

    public static void createRole(String roleName, int actTime, boolean isSuccess) {
        send("createRole", "roleName", roleName, "actTime", actTime, "isSuccess", isSuccess);
    }

    public static void onStop() {
        send("onStop");
    }

    public static void onStart() {
        send("onStart");
    }

    public static void activate() {
        send("activate");
    }

    public static void loadResource(boolean isSuccess, int actTime) {
        send("loadResource", "isSuccess", isSuccess, "actTime", actTime);
    }

    public static void launch() {
        send("launch");
    }

    public static void exit(int putTime) {
        send("exit", "putTime", putTime);
    }

    public static void enterGame() {
        send("enterGame");
    }

    public static void sendDeviceFrame(int frame) {
        send("deviceFrame", "frame", frame);
    }

    public static void initChannelSDK() {
        send("initChannelSDK");
    }

    public static void engineStart() {
        send("engineStart");
    }

    public static void updateResSuccess() {
        send("updateResSuccess");
    }

    /** args are the action's own values as name, value pairs. */
    private static void send(String action, Object... args) {
        try {
            JSONObject record = new JSONObject();
            record.put("action", action);
            // Reads the arguments two at a time, and an unpaired last value is skipped. With three
            // arguments, i=0 gives one pair, and at i=2 the check 3 < 3 fails.
            for (int i = 0; i + 1 < args.length; i += 2) {
                // Each even-position argument must be a String, or the cast throws.
                record.put((String) args[i], args[i + 1]);
            }
            // The shared fields are written after the action's own, so they replace any pair that
            // uses the same name.
            record.put("gameId", sGameId);
            record.put("channelId", sChannelId);
            record.put("deviceId", CommonUtil.getDeviceID());
            record.put("lifeCycleId", CommonUtil.getLifeCycleId());
            record.put("time", System.currentTimeMillis());
            HttpUtil.post(sUrl, record.toString(), "application/json", LISTENER);
        } catch (JSONException e) {
            // A record that fails to build is logged and dropped, and nothing is posted.
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }
}
