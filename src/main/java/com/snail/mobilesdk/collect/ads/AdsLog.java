/*
 * Builds one JSON record per call and hands it to HttpUtil's async post, so onStart, onStop and
 * event return at once while the network work runs on a worker thread. The three public methods
 * differ only in the type string and in whether an eventId is set; every record also carries the
 * device id and the send time in milliseconds.
 */
package com.snail.mobilesdk.collect.ads;

import com.snail.mobilesdk.core.log.LogUtil;
import com.snail.mobilesdk.core.network.HttpUtil;
import com.snail.mobilesdk.core.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad-campaign statistics: each call posts one JSON record of its kind (start, stop or event) to
 * sUrl.
 */
public class AdsLog {

    public static final String TAG = "AdsLog";

    /**
     * Read at each send, so a new address set here applies to every record sent after the change.
     */
    public static String sUrl = "http://ads.example/adsimp.json";

    /**
     * Shared by every record and only logs the outcome, so callers learn nothing of success or
     * failure.
     */
    private static final HttpUtil.HttpCallbackListener LISTENER = new HttpUtil.HttpCallbackListener() {
        @Override
        public void onSuccess(String result) {
            LogUtil.d(TAG, "ads record posted: " + result);
        }

        @Override
        public void onFailure(String errorMsg, Throwable tr) {
            LogUtil.e(TAG, "ads record post failed: " + errorMsg, tr);
        }
    };

    public static void onStart(String mediaId, String account, int gameId) {
        send("start", null, mediaId, account, gameId);
    }

    public static void onStop(String mediaId, String account, int gameId) {
        send("stop", null, mediaId, account, gameId);
    }

    public static void event(String eventId, String mediaId, String account, int gameId) {
        send("event", eventId, mediaId, account, gameId);
    }

    private static void send(String type, String eventId, String mediaId, String account, int gameId) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            // Only event passes an eventId; start and stop records leave the key out.
            if (eventId != null) {
                record.put("eventId", eventId);
            }
            record.put("mediaId", mediaId);
            record.put("account", account);
            record.put("gameId", gameId);
            record.put("deviceId", CommonUtil.getDeviceID());
            record.put("time", System.currentTimeMillis());
            HttpUtil.post(sUrl, record.toString(), "application/json", LISTENER);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }
}
