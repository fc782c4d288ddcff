/*
 * Stand-in for the billing and account service (a sign-in and billing service these machines
 * cannot reach). It records what it is set and what it is asked, logs it under "BillingService",
 * and answers at once: login and account change as a generated guest ("type.random"), orders with a
 * new order number, payments unpaid (status 0) unless a test's own call to setNextPaymentPaid has
 * set the next one paid.
 */
package com.snailbilling;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BillingService {
    private static final String TAG = "BillingService";
    private static final Map<String, Object> recorded = new HashMap<String, Object>();
    private static int orders;
    private static boolean nextPaymentPaid;

    private static void record(String name, Object value) {
        recorded.put(name, value);
        Log.i(TAG, name + ": " + value);
    }

    /** What the service was last set or asked under that name (for example "gameId", "logout"). */
    @SuppressWarnings("unchecked")
    public static <T> T recorded(String name) {
        return (T) recorded.get(name);
    }

    /** A test's own call: the next payment is answered paid (status 1). */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaymentPaid = paid;
    }

    public static void setVersion(BillingVersion version) { record("version", version); }

    public static void setGameId(String gameId) { record("gameId", gameId); }

    public static void setLanguage(BillingLanguage language) { record("language", language); }

    public static void setSandBox(boolean sandBox) { record("sandBox", sandBox); }

    public static void setServerId(String serverId) { record("serverId", serverId); }

    public static void setAccountId(Context context, String accountId) { record("accountId", accountId); }

    public static void setRoleId(String roleId) { record("roleId", roleId); }

    public static void setRoleName(String roleName) { record("roleName", roleName); }

    public static void loginSuccess(Context context) { record("loginSuccess", true); }

    public static void loginFail(Context context) { record("loginFail", true); }

    public static void logout(Context context) { record("logout", true); }

    public static void userCenterFloatViewShow(Context context, Bundle bundle, BillingCallback callback) {
        record("userCenterFloatView", bundle);
    }

    public static void sendLoginForm(Context context, Bundle params) { record("loginForm", params.getString("channelId")); }

    public static void checkGoogleSkus(Context context, Bundle bundle, ArrayList<String> skuList) { record("skus", skuList); }

    public static void setProductInfo(Context context, String platformId, String productId, String a, String b, String c, String d, String e) {
        record("productInfo", platformId + "|" + productId);
    }

    public static void login(Context context, Bundle params, BillingCallback callback) {
        record("login", params.getString("channelId"));
        answerGuest(callback);
    }

    public static void loginChange(Context context, Bundle params, BillingCallback callback) {
        record("loginChange", params.getString("channelId"));
        answerGuest(callback);
    }

    /** Every login is a new guest account; the callback stays recorded as "loginCallback". */
    private static void answerGuest(BillingCallback callback) {
        record("loginCallback", callback);
        String name = "guest" + UUID.randomUUID().toString().substring(0, 8);
        String password = UUID.randomUUID().toString().substring(0, 12);
        callback.onResult(1, "action.login", new String[]{"type.random", name, password, "", ""});
    }

    public static void createOrderAbroad(Context context, String platformId, String productId, String price, String name,
                                         String a, String b, String c, BillingCallback callback) {
        String orderNo = String.valueOf(100000 + ++orders);
        record("order", platformId + "|" + productId + "|" + orderNo);
        callback.onResult(1, "action.create.order", new String[]{orderNo});
    }

    public static void paymentAbroad(Context context, String orderNo, BillingCallback callback) {
        record("payment", orderNo);
        answerPayment(orderNo, callback);
    }

    public static void paymentAbroadSubs(Context context, BillingCallback callback) {
        record("paymentSubs", true);
        answerPayment("", callback);
    }

    private static void answerPayment(String orderNo, BillingCallback callback) {
        int status = nextPaymentPaid ? 1 : 0;
        nextPaymentPaid = false;
        callback.onResult(status, "action.payment", new String[]{orderNo});
    }
}
