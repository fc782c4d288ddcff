/*
 * Wraps BillingService for setup, login and account switching, role-info submission, order
 * creation and payments. It reports outcomes to a SnailAnySDKListener and sends revenue to
 * NxCollect. platformInit must come first: it reads the game ID, channel ID and debug flag from
 * manifest meta-data, configures BillingService, stores the listener and registers m_loginResult
 * on the shared login callback. Login and account switching reuse that callback, whose handler
 * records m_account, the value NxCollect reads when reporting registration. Order and payment
 * methods each build a fresh BillingCallback, so a result reaches only the call that made it.
 */
package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.snailbilling.BillingCallback;
import com.snailbilling.BillingCallbackResult;
import com.snailbilling.BillingLanguage;
import com.snailbilling.BillingService;
import com.snailbilling.BillingVersion;
import com.tortetro.anysdk.R;
import com.tortetro.anysdk.util.LogTool;
import com.tortetro.joinutil.SnailAnySDKListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NxPlatform {
    /**
     * Both are null until platformInit runs, and m_channelID stays null if the meta-data value is
     * neither a String nor an Integer.
     */
    public String m_gameID = null;
    public String m_channelID = null;
    private boolean m_isDebug = false;
    private SnailAnySDKListener m_listener;
    /**
     * A single callback shared by login and account switching; its action is registered in
     * platformInit.
     */
    private BillingCallback m_loginCallback = new BillingCallback();

    /**
     * Holds "" until a successful login; m_loginResult then sets it to a login-type prefix, a pipe
     * and args[1].
     */
    private String m_account = "";


    /**
     * Passed to onLoginSuccess to tell the game whether the first two arguments are account and
     * password (0) or uid and token (1).
     */
    private final int LOGIN_TYPE_ACCOUNT = 0;
    private final int LOGIN_TYPE_KEY = 1;


    /**
     * Matched against "selectLanguage" in the "TorteTroLanguage" preferences; platformInit treats
     * only LANGUAGE_SIMPLIFIED differently, and every other value selects English billing UI.
     */
    public static final String LANGUAGE_ENGLISH = "english";
    public static final String LANGUAGE_SIMPLIFIED = "chineses";
    public static final String LANGUAGE_TRADITIONAL = "chineset";
    public static final String LANGUAGE_FRENCH = "french";
    public static final String LANGUAGE_GERMAN = "german";
    public static final String LANGUAGE_RUSSIAN = "russian";
    public static final String LANGUAGE_SPANISH = "spain";
    public static final String LANGUAGE_PORTUGUESE = "portugal";
    public static final String LANGUAGE_THAILAND = "thailand";
    public static final String LANGUAGE_ARAB = "arab";
    public static final String LANGUAGE_KOREA = "";
    public static final String LANGUAGE_TURKISH = "";

    private static class NxPlatformSelf{
        private static final NxPlatform INSTANCE = new NxPlatform();
    }
    public static NxPlatform getInstance(){

        return NxPlatformSelf.INSTANCE;
    }


    /**
     * Shows the welcome layout and schedules its dismissal after 3000 ms on a one-shot Timer,
     * which cancels itself after firing so its thread ends.
     */
    private void showWelDialog(final Activity activity){
        final Dialog channleWelDialog = new Dialog(activity, R.style.Channel_CustomDialog);
        channleWelDialog.setContentView(R.layout.channel_welcome);
        channleWelDialog.show();
        final Timer tTimer = new Timer();
        final TimerTask tTask = new TimerTask() {
            @Override
            public void run() {
                channleWelDialog.dismiss();
                tTimer.cancel();
            }
        };

        tTimer.schedule(tTask, 3000);
    }

    public void platformInit(final Activity activity, SnailAnySDKListener listener){

        // The dialog is shown before any configuration, so it appears even if the meta-data lookup
        // fails.
        showWelDialog(activity);

        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            //从AndroidManifest.xml获取gameid
            m_gameID = String.valueOf(ai.metaData.getInt("SNAIL_GAME_ID"));
            m_isDebug = ai.metaData.getBoolean("SNAIL_DEBUG_MODE");


            // Manifest meta-data stores numeric values as Integer, so both forms are accepted and
            // converted to a String.
            Object object = ai.metaData.get("SNAIL_CHANNEL_ID");
            if (object instanceof String) {
                m_channelID = (String) object;
            } else if (object instanceof Integer) {
                m_channelID = object.toString();
            }
            BillingService.setVersion(BillingVersion.GOOGLE);
            BillingService.setGameId(m_gameID);
            SharedPreferences settings = activity.getSharedPreferences("TorteTroLanguage", Context.MODE_PRIVATE);
            String selectLanguage = settings.getString("selectLanguage", LANGUAGE_ENGLISH);
            if(LANGUAGE_SIMPLIFIED.equals(selectLanguage)){
                BillingService.setLanguage(BillingLanguage.CHINESE_SIMPLIFIED);
            }else{
                BillingService.setLanguage(BillingLanguage.ENGLISH);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(m_isDebug){
            BillingService.setSandBox(true);
        }

        if(!m_isDebug){
            // Release builds raise the log level to NOTHING, which mutes all output.
            LogTool.LEVEL = LogTool.NOTHING;
        }

        m_listener = listener;

        // The login action is registered only here, so a login started before platformInit reaches
        // a callback with no handler.
        m_loginCallback.addAction("action.login", m_loginResult);


        LogTool.w("AnySDK", "platformInit1:"+m_gameID+"|"+m_channelID+"|"+m_isDebug);
    }
    /**
     * Login and account switching differ only in which BillingService call they make; both send
     * the channel ID and pass m_loginCallback, whose only registered action is action.login.
     */
    private void loginOrSwitchAccount(Activity activity, boolean isLogin) {
        Bundle param = new Bundle();
        param.putString("channelId", m_channelID);

        if (isLogin) {
            BillingService.login(activity, param, m_loginCallback);
        } else {
            BillingService.loginChange(activity, param, m_loginCallback);
        }
    }

    public void setDebugMode(boolean isDebug){
        BillingService.setSandBox(isDebug);
    }
    /****** login | switch account *********/
    public void platformLogin(Activity activity){
        loginOrSwitchAccount(activity, true);
    }
    public void platformSwitchAccount(Activity activity){
        loginOrSwitchAccount(activity, false);
    }

    /**
     * Tells BillingService whether the game accepted the login; the game calls this or loginFail
     * after its own check.
     */
    public void loginSuccess(Activity activity) {
        BillingService.loginSuccess(activity);
    }

    public void loginFail(Activity activity) {
        BillingService.loginFail(activity);
    }

    public String getAccount(){
        return m_account;
    }



    public void platformLogout(Activity activity){
        BillingService.logout(activity);
    }
    public void platformEnterUserCenter(Activity activity){

    }

    /**
     * Called once the game knows the role. It sets the server and account IDs, shows the floating
     * user-center view with fixed per-button flag arrays, and sends the login form with the
     * channel ID. It then sets the role ID and name before calling checkGoogleSkus.
     */
    public void platformSubmitLoginInfo(final Activity activity, int gameLevel, String nickname, String roleID, int vipLevel, String serverID, String serverName,  String gmUserID, String userID){
        Bundle userCenterBundle = new Bundle();
        userCenterBundle.putIntArray("extra.key.is.float.button.visible", new int[]{ 1, 0, 1, 0, 0 });
        userCenterBundle.putIntArray("extra.key.is.float.url.in.browser", new int[]{ 1, 1, 1, 1, 1 });

        BillingService.setServerId(serverID);
        BillingService.setAccountId(activity, gmUserID);
        BillingService.userCenterFloatViewShow(activity, userCenterBundle, null);
        Bundle params = new Bundle();

        params.putString("channelId", m_channelID);
        //提交登入表单
        BillingService.sendLoginForm(activity, params);

        //checkGoogleSkus

        ArrayList<String> arrayList = new ArrayList<String>();

        arrayList.add(userID);

        BillingService.setRoleId(roleID);
        BillingService.setRoleName(nickname);
        //Activity context, Bundle paramBundle, ArrayList<String> skuList
        BillingService.checkGoogleSkus(activity, null, arrayList);
    }

    /**
     * Creates a server order for productId with a fixed platform ID. Status 1 with the matching
     * action passes resultKey[0] to onPaymentCreateOrderNo, and any other status calls
     * onPayFail(""). m_listener must already be set by platformInit.
     */
    public void platformCreateOrderNo(Activity activity, final String serverId, final String accountId, String productId){
        BillingService.setAccountId(activity, accountId);
        BillingService.setServerId(serverId);

        String platformID = String.valueOf(100);
        BillingCallback callback = new BillingCallback();
        callback.addAction("action.create.order", new BillingCallbackResult(){
            @Override
            public void onResult(int status, String action, String[] resultKey) {
                // Only status 1 produces an order number; any other status is reported as a failure.
                if (status == 1) {
                    if ("action.create.order".equals(action)) {
                        m_listener.onPaymentCreateOrderNo(resultKey[0], ""); //generate order no Success
                    }
                } else {
                    m_listener.onPayFail(""); //generate order no failed
                }
            }
        });
        BillingService.createOrderAbroad(activity, platformID, productId, null, null, null, null, null, callback);
    }
    /**
     * Same flow as platformCreateOrderNo, with price and name also sent; it sets no account or
     * server ID, so BillingService uses whatever was set last.
     */
    public void platformCreateOrderNoWithSnailCoin(Activity activity, final String strProductId, final String strProductPrice, final String strProductName){
        String platformID = String.valueOf(300);
        BillingCallback callback = new BillingCallback();
        callback.addAction("action.create.order", new BillingCallbackResult(){
            @Override
            public void onResult(int status, String action, String[] resultKey) {
                if (status == 1) {
                    if ("action.create.order".equals(action)) {
                        m_listener.onPaymentCreateOrderNo(resultKey[0], ""); //generate order no Success
                    }
                } else {
                    m_listener.onPayFail(""); //generate order no failed
                }
            }
        });
        BillingService.createOrderAbroad(activity, platformID, strProductId, strProductPrice, strProductName, null, null,null, callback);
    }
    /**
     * Product info is set on BillingService before paymentAbroadSubs starts. On success, a price
     * string such as "4.99" is parsed to 4.99f for the revenue report, and a non-numeric string
     * throws NumberFormatException inside the callback. Non-success results reach no listener.
     */
    public void platformCallPaySubs(final Activity activity, final String productID, final String price){
        String platformID = String.valueOf(400);
        BillingService.setProductInfo(activity, platformID,productID , null,null,null,null,null);

        BillingCallback callback = new BillingCallback();
        callback.addAction("action.payment", new BillingCallbackResult(){
            @Override
            public void onResult(int status, String action, String[] resultKey) {
                if (status == 1) {
                    if ("action.payment".equals(action)) {
                        NxCollect.getInstance().CollectGameRevenue(activity,Float.valueOf(price), productID);
                    }
                }
            }
        });
        BillingService.paymentAbroadSubs(activity, callback);
    }
    /**
     * Only orderNo and the callback go to paymentAbroad; productID and price are used only for the
     * NxCollect revenue report on status 1, and other statuses notify nobody.
     */
    public void platformCallPay(final Activity activity, String orderNo, final String productID, int pointBill, float price, String amount, String question, String userID, String notifyURL, String ext1, String sign, String gameID, String channelID, final String GoogleProId){
        LogTool.w("AnySDK","platformCallPay:"+"productID:" + productID + "|GoogleProId:" +productID+"|UsPrice:"+price);

        // A final copy, because the anonymous callback cannot capture the non-final price
        // parameter.
        final float usPrice = price;

        BillingCallback callback = new BillingCallback();
        callback.addAction("action.payment", new BillingCallbackResult(){
            @Override
            public void onResult(int status, String action, String[] resultKey) {
                if (status == 1) {
                    if ("action.payment".equals(action)) {
                        NxCollect.getInstance().CollectGameRevenue(activity, usPrice, productID);
                    }
                }
            }
        });
        BillingService.paymentAbroad(activity, orderNo, callback);
    }






    /**
     * Only finishes the given Activity; no BillingService logout happens here.
     */
    public void callExitGame(Activity activity){

        activity.finish();
    }


    /******* login *******/
    private BillingCallbackResult m_loginResult = new BillingCallbackResult() {
        @Override
        public void onResult(int resultCode, String action, String[] args) {
            // Actions other than action.login are ignored; a login status other than 1 calls
            // onLoginFail("").
            if ("action.login".equals(action)) {
                if (resultCode == 1) {
                    // Null entries become "" so the equals calls and string building below never
                    // see null; at least four entries are assumed, and five on the Facebook path.
                    args[0] = args[0] == null ? "" : args[0];
                    args[1] = args[1] == null ? "" : args[1];
                    args[2] = args[2] == null ? "" : args[2];
                    args[3] = args[3] == null ? "" : args[3];
                    String loginType = args[0]; // type
                    // For common or random logins, args {"type.common","user1","pw",""} set
                    // m_account to "snail|user1" and call onLoginSuccess("user1","pw","",0).
                    if (loginType.equals("type.common") || loginType.equals("type.random")) {

                        m_account = "snail"+"|"+args[1];

                        String account = args[1];
                        String pwd = args[2];
                        m_listener.onLoginSuccess(account, pwd, "", LOGIN_TYPE_ACCOUNT);
                    } else if (loginType.equals("type.facebook")) {

                        // On the Facebook path, args[2] is the uid, args[3] the token and args[4]
                        // the business token.
                        m_account = "FaceBook"+"|"+args[1];

                        String uid = args[2];
                        String token = args[3];
                        args[4] = args[4] == null ? "" : args[4];
                        String businesstoken = args[4];

                        // An empty token is replaced by a fixed prefix plus the 32 hex digits of a
                        // random UUID with dashes removed, so the token field is never empty.
                        if(TextUtils.isEmpty(token)){
                            UUID uuid = UUID.randomUUID();
                            token = "FUCKFBNONEUID"+uuid.toString().replaceAll("-", "");
                        }

                        // With token "T", uid "U" and business token "B", this builds
                        // "#facebook_gmidT,U$B,2,v2.0".
                        String strToken = "#facebook_gmid"+token+","+uid+"$"+businesstoken+",2,v2.0";
                        m_listener.onLoginSuccess(uid, token, strToken, LOGIN_TYPE_KEY);

                    } else if (loginType.equals("type.google")) {

                        m_account = "Google"+"|"+args[1];

                        String uid = args[2];
                        String tokenId = args[3];

                        // With token "T" and uid "U", this builds "#google_gmidT,U,1,v3"; an
                        // unmatched login type leaves m_account unchanged and calls no listener
                        // method.
                        String strToken = "#google_gmid"+tokenId+","+uid+",1,v3";
                        m_listener.onLoginSuccess(uid, tokenId, strToken, LOGIN_TYPE_KEY);
                    }
                } else {
                    m_listener.onLoginFail(""); //login failed
                }
            }
        }

    };
}
