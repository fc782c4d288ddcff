/*
 * Robolectric tests drive the SnailAnySDKUser singleton through its call* entry points and check
 * what reaches billing, the game listener and the tracking libraries. The listener is a dynamic
 * proxy that writes each callback into heard as its method name plus its arguments, so order and
 * exact values are checked as strings. Billing effects are read back through
 * BillingService.recorded, and tracker effects through the lines that AppsFlyerLib,
 * AppEventsLogger and PlayGame log, collected by tag in logs. Each test starts from a fresh
 * callInit, and tearDown closes the welcome dialogs and resets LogTool.LEVEL.
 */
package com.tortetro.joinutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.snailbilling.BillingCallback;
import com.snailbilling.BillingLanguage;
import com.snailbilling.BillingService;
import com.tortetro.anysdk.handler.NxPlatform;
import com.tortetro.anysdk.util.LogTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnailAnySDKUserTest {
    /**
     * The single shared instance; each setUp initializes it again with a new activity and
     * listener.
     */
    private final SnailAnySDKUser user = SnailAnySDKUser.getInstance();
    private final List<String> heard = new ArrayList<>();
    private SnailAnySDKListener listener;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener method returns null and records name plus Arrays.toString(args), so an
        // empty-string argument prints as "[]". For example, onLoginSuccess("uid", "tok", ...)
        // becomes "onLoginSuccess[uid, tok, ...]".
        listener = (SnailAnySDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SnailAnySDKListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        // Every test begins after this init, which shows a welcome dialog and passes the manifest
        // settings on to billing.
        user.callInit(activity, listener);
    }

    /** Each init's welcome dialog is closed here: its timer would otherwise close it during a later test. */
    @After
    public void tearDown() {
        for (Dialog welcome : ShadowDialog.getShownDialogs()) {
            welcome.dismiss();
        }
        // LEVEL is static. Tests set it to NOTHING (through a release init) or DEBUG, so without
        // this reset the value would leak into later tests.
        LogTool.LEVEL = LogTool.WARN;
    }

    /** The messages logged under tag, one a line. */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Splitting on a multiline-anchored pattern with limit -1 keeps trailing empty pieces, so the
     * piece count minus one equals the number of matching lines. For example, "a\nb\na\n" with
     * line "a" splits into "", "\nb\n" and "\n", giving 2. Note that line is a regex.
     */
    private static int count(String text, String line) {
        return text.split("(?m)^" + line + "$", -1).length - 1;
    }

    @Test
    public void initShowsWelcomeForThreeSecondsAndHandsManifestSettingsToBilling() throws Exception {
        // start is taken after setUp's init, so the elapsed time measured here slightly
        // understates how long the dialog was shown.
        long start = System.currentTimeMillis();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // These are the values from the test app's manifest meta-data, which describes a debug
        // build with game id 1001.
        assertEquals("1001", BillingService.recorded("gameId"));
        assertEquals(true, BillingService.recorded("sandBox"));
        assertEquals(BillingLanguage.ENGLISH, BillingService.recorded("language"));
        assertEquals(LogTool.WARN, LogTool.LEVEL);
        user.callLogin(activity);
        // The channel id reaches billing's login as the string "100".
        assertEquals("100", BillingService.recorded("login"));

        // The dismiss timer runs on wall-clock time, so the test sleeps in 50 ms steps and idles
        // the main looper until the dialog closes or six seconds pass.
        while (welcome.isShowing() && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(welcome.isShowing());
        // The 2900 ms threshold allows 100 ms of slack under the three-second display time.
        assertTrue(System.currentTimeMillis() - start >= 2900);
    }

    @Test
    public void releaseBuildTakesStringChannelAndStoredLanguageWithoutSandbox() throws Exception {
        // The meta-data is edited in place after setUp's init, so only the init below sees the
        // release settings.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("SNAIL_DEBUG_MODE", false);
        metaData.putString("SNAIL_CHANNEL_ID", "gp");
        // The stored "chineses" value must map to CHINESE_SIMPLIFIED.
        activity.getSharedPreferences("TorteTroLanguage", 0).edit().putString("selectLanguage", "chineses").commit();
        BillingService.setSandBox(false);

        user.callInit(activity, listener);
        user.callLogin(activity);

        assertEquals(false, BillingService.recorded("sandBox"));
        assertEquals(BillingLanguage.CHINESE_SIMPLIFIED, BillingService.recorded("language"));
        assertEquals("gp", BillingService.recorded("login"));
        // A release init silences LogTool entirely.
        assertEquals(LogTool.NOTHING, LogTool.LEVEL);
    }

    @Test
    public void loginAndSwitchAccountAnswerWithTheGuestAccount() {
        user.callLogin(activity);
        String login = heard.get(0);
        String name = login.substring("onLoginSuccess[".length(), login.indexOf(','));
        // The guest login carries "guest" plus word characters, then a non-blank token, an empty
        // string and 0. The account is registered as "snail|" plus that name.
        assertTrue(login, login.matches("onLoginSuccess\\[guest\\w+, \\S+, , 0\\]"));
        assertEquals("snail|" + name, NxPlatform.getInstance().getAccount());

        user.callSwitchAccount(activity);
        assertEquals("100", BillingService.recorded("loginChange"));
        assertTrue(heard.get(1).startsWith("onLoginSuccess[guest"));
        // A switch produces a different login string than the first one.
        assertNotEquals(login, heard.get(1));
    }

    @Test
    public void facebookAndGoogleAnswersGiveTheirTokensAndFailureIsReported() {
        user.callLogin(activity);
        // The callback billing received at login is called directly to play back third-party
        // answers; heard is cleared so the guest login drops out.
        BillingCallback answer = BillingService.recorded("loginCallback");
        heard.clear();

        answer.onResult(1, "action.login", new String[]{"type.facebook", "fb", "uid", "tok", "biz"});
        assertEquals("FaceBook|fb", NxPlatform.getInstance().getAccount());
        // When the token and the last field are null, the token becomes FUCKFBNONEUID followed by
        // 32 word characters, which is reused in the third argument, and nothing follows the $.
        answer.onResult(1, "action.login", new String[]{"type.facebook", "fb", "uid", null, null});
        answer.onResult(1, "action.login", new String[]{"type.google", "g", "uid", "tid", null});
        assertEquals("Google|g", NxPlatform.getInstance().getAccount());
        // Result code 0 is a failure, whatever the fields hold.
        answer.onResult(0, "action.login", new String[5]);

        // Worked example: Facebook fields uid, tok and biz give third argument "#facebook_gmid" +
        // tok + "," + uid + "$" + biz + ",2,v2.0". Google gives "#google_gmid" + tid + "," + uid +
        // ",1,v3" with no $ part.
        assertEquals("onLoginSuccess[uid, tok, #facebook_gmidtok,uid$biz,2,v2.0, 1]", heard.get(0));
        assertTrue(heard.get(1), heard.get(1).matches(
                "onLoginSuccess\\[uid, (FUCKFBNONEUID\\w{32}), #facebook_gmid\\1,uid\\$,2,v2.0, 1\\]"));
        assertEquals("onLoginSuccess[uid, tid, #google_gmidtid,uid,1,v3, 1]", heard.get(2));
        assertEquals("onLoginFail[]", heard.get(3));
    }

    @Test
    public void logoutAndLaunchResultsReachBillingAndLaunchRegistersTheAccount() {
        user.callLogin(activity);
        user.callLogout(activity);
        user.callLaunchSuccess(activity, "third");
        user.callLaunchFail(activity);

        assertEquals(true, BillingService.recorded("logout"));
        assertEquals(true, BillingService.recorded("loginSuccess"));
        assertEquals(true, BillingService.recorded("loginFail"));
        String account = NxPlatform.getInstance().getAccount();
        // A successful launch registers the current platform account with AppsFlyer as the
        // registration method.
        assertTrue(logs("AppsFlyerLib").contains("af_complete_registration {af_registration_method=" + account + "}"));
        assertTrue(logs("AppEventsLogger").contains("fb_mobile_complete_registration"));
    }

    @Test
    public void ordersAnswerWithTheirNumberForPlatformAndSnailCoin() {
        user.callCreateOrderNo(activity, "s1", "acct", "gem");
        // Orders are recorded as "channel|product|number". substring(8) skips "100|gem|" and
        // substring(9) skips "300|coin|", leaving the number the listener receives.
        String order = BillingService.recorded("order");
        user.callCreateOrderNoWithSnailCoin(activity, "coin", "4.99", "name");
        String coinOrder = BillingService.recorded("order");

        assertTrue(order.startsWith("100|gem|"));
        assertTrue(coinOrder.startsWith("300|coin|"));
        assertEquals(Arrays.asList("onPaymentCreateOrderNo[" + order.substring(8) + ", ]",
                "onPaymentCreateOrderNo[" + coinOrder.substring(9) + ", ]"), heard);
    }

    @Test
    public void paymentsAreUnpaidUntilSetPaidThenReportRevenue() {
        user.callPay(activity, "o1", "gem", 1, 4.99f, "Gem", "g1", "i1", "", "p1", "", "", "", "");
        user.callPaySubs(activity, "sub", "9.99", "USD");
        // Payments that are not paid report nothing to either tracker.
        assertEquals("", logs("AppEventsLogger"));
        assertFalse(logs("AppsFlyerLib").contains("purchase"));

        // The paid flag is set again before each call it should apply to.
        BillingService.setNextPaymentPaid(true);
        user.callPay(activity, "o2", "gem", 1, 4.99f, "Gem", "g1", "i1", "", "p1", "", "", "", "");
        BillingService.setNextPaymentPaid(true);
        user.callPaySubs(activity, "sub", "9.99", "USD");

        assertEquals("o2", BillingService.recorded("payment"));
        // A subscription's product info is recorded as "400|" plus the product id.
        assertEquals("400|sub", BillingService.recorded("productInfo"));
        String flyer = logs("AppsFlyerLib");
        // Each paid purchase logs af_purchase with its revenue, followed by purchase with "sales_"
        // plus the product id.
        assertTrue(flyer.contains("af_purchase {af_revenue=4.99}\npurchase {purchase=sales_gem}\n"));
        assertTrue(flyer.contains("af_purchase {af_revenue=9.99}\npurchase {purchase=sales_sub}\n"));
        assertEquals("Purchase\nPurchase\n", logs("AppEventsLogger"));
    }

    @Test
    public void loginInfoRegistersOnceAndReportsEachLogin() {
        user.callSubmitLoginInfo(activity, 1, "Bob", "r1", 5, "s1", "Server", "u1", "sku1");
        // An identical second submission tests the once-only registration.
        user.callSubmitLoginInfo(activity, 1, "Bob", "r1", 5, "s1", "Server", "u1", "sku1");

        assertEquals("s1", BillingService.recorded("serverId"));
        assertEquals("u1", BillingService.recorded("accountId"));
        assertEquals("r1", BillingService.recorded("roleId"));
        assertEquals("100", BillingService.recorded("loginForm"));
        assertEquals(Arrays.asList("sku1"), BillingService.recorded("skus"));
        String flyer = logs("AppsFlyerLib");
        // Registration is logged once, with isRegistration kept in SNAIL_MARKET, while Login is
        // logged on every submission.
        assertEquals(1, count(flyer, "af_complete_registration .*"));
        assertEquals(2, count(flyer, "Login null"));
        assertEquals(2, count(logs("AppEventsLogger"), "Login"));
        assertTrue(activity.getSharedPreferences("SNAIL_MARKET", 0).getBoolean("isRegistration", false));
    }

    @Test
    public void roleCreationLevelAndVipMilestonesReachBothTrackers() {
        user.callCreateRole(activity, "Bob", "r1", "s1", "Server", "");
        // Of levels 3, 4, 5, 10 and 17, only Level10 reaches AppsFlyer and only Level17 reaches
        // AppEventsLogger, beside a single tutorial completion.
        for (int level : new int[]{3, 4, 5, 10, 17}) {
            user.callRoleLevelUp(activity, level, "Bob", "r1", "0", "0", "s1");
        }
        for (int vip : new int[]{0, 1, 2}) {
            user.callRoleVipLevelUp(activity, vip, "Bob", "r1", "s1", "Server", "");
        }

        assertEquals("CreateRole {AF_CreateRole=s1}\naf_tutorial_completion null\nLevel10 null\nVIP null\n",
                logs("AppsFlyerLib").replaceAll("(?m)^(startTracking|currency|deep link).*\n", ""));
        assertEquals("fb_mobile_tutorial_completion\nLevel17\nVIP0\nVIP1\nVIP2\n", logs("AppEventsLogger"));
        assertTrue(activity.getSharedPreferences("SNAIL_MARKET", 0).getBoolean("TutorialCompletion", false));
    }

    @Test
    public void facebookShareAndInviteResultsComeBackThroughTheActivityWrapper() {
        // The result codes map to listener codes as follows: RESULT_OK gives 1, RESULT_CANCELED
        // gives 2, and 7 gives 0, for both share and invite. Each result is routed through the
        // wrapper using the request code of the activity just started.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED, 7}) {
            user.callFacebookShareFunction(activity, "t", "c", "img", "http://link");
            SnailAnySDKActivityWrapper.getInstance().callOnActivityResultFunction(activity,
                    shadowOf(activity).getNextStartedActivityForResult().requestCode, resultCode, null);
            user.callFacebookInviteFunction(activity, "http://link", "img");
            SnailAnySDKActivityWrapper.getInstance().callOnActivityResultFunction(activity,
                    shadowOf(activity).getNextStartedActivityForResult().requestCode, resultCode, null);
        }
        assertEquals(Arrays.asList("OnFacebookShareResult[1]", "OnFacebookInviteResult[1]", "OnFacebookShareResult[2]",
                "OnFacebookInviteResult[2]", "OnFacebookShareResult[0]", "OnFacebookInviteResult[0]"), heard);
    }

    @Test
    public void achievementsAdsEventSwitchSupportAndExit() {
        user.callReportGoogleAchievementFunction(activity, "ach1");
        user.callShowGoogleAchievementsFunction(activity);
        user.callActionAdsEventFunction(activity, "showYoutube", "Opened Youtube", 1);

        assertEquals("unlock ach1\nshow all achievements\n", logs("PlayGame"));
        // The event map's key order is not fixed, so the pattern accepts both entries in either
        // order.
        assertTrue(logs("AppsFlyerLib").matches("(?s).*\nOpened Youtube \\{(eventPage=showYoutube|, |value=1){3}}\n"));
        assertTrue(user.callChannelhasSwitchAccount(activity));
        user.callExitGameSDK(activity);
        // Exiting the SDK finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallTheChannelLacksIsLoggedNotThrown() {
        // This channel has no Kakao logout, so the call must log an error rather than throw.
        user.callKakaoLogout(activity);

        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Util").get(0);
        assertEquals(android.util.Log.ERROR, item.type);
        assertTrue(item.throwable instanceof NoSuchMethodException);
    }

    @Test
    public void logToolWritesOnlyAtOrAboveItsLevel() {
        LogTool.LEVEL = LogTool.DEBUG;
        LogTool.i("T", "info");
        LogTool.d("T", "debug");
        LogTool.w("T", "warn");
        LogTool.LEVEL = LogTool.NOTHING;
        // With DEBUG, info is dropped while debug and warn are written; with NOTHING, even errors
        // are dropped.
        LogTool.e("T", "error");

        assertEquals("debug\nwarn\n", logs("T"));
    }
}
