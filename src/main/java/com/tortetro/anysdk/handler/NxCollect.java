/*
 * Forwards gameplay milestones to the AppsFlyer and Facebook analytics wrappers through one lazily
 * created singleton. Tutorial completion, registration and becoming a VIP are each reported once
 * per install. Each is guarded by a boolean flag in the private "SNAIL_MARKET" SharedPreferences
 * file, which is set after the first report. Level-ups are reported only at fixed levels, and each
 * wrapper has its own set. Registration reads the account string from NxPlatform, so it depends on
 * an earlier login result having filled it in.
 */
package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;
import com.tortetro.anysdk.third.NxAppsFlyer;
import com.tortetro.anysdk.third.NxFaceBookCollect;

import java.util.HashMap;
import java.util.Map;

public class NxCollect {

    //Activity OnCreate 用户进入游戏后再进行初始化
    public void CollectOnCreate(Activity activity){
        // AppsFlyer setup happens per Activity, because CollectApplicationOnCreate does nothing.
        NxAppsFlyer.getInstance().onCreate(activity);
    }

    //Application OnCreate
    public void CollectApplicationOnCreate(Application application){

    }

    //事件
    //打开页面：
    //Activity eventPage     showYoutube
    //                eventName   Opened Youtube
    //                value
    //                extraValue
    public void CollectActionAdsEventFunction(Activity activity, String eventPage, String eventName, int value){
        // Goes straight to AppsFlyerLib instead of NxAppsFlyer: eventName becomes the event name,
        // and the map carries eventPage plus value (autoboxed to Integer) as attributes.
        Map<String, Object> eventValueMap = new HashMap<String, Object>();
        eventValueMap.put("eventPage", eventPage);
        eventValueMap.put("value", value);
        AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValueMap);
    }

    //创建角色
    //Activity activity, String serverName
    public void CollectGameRoleCreate(Activity activity, String serverName){
        NxAppsFlyer.getInstance().onCreateRole(activity, serverName);
    }

    //升级 fb appsflyer
    public void CollectRoleLevelUp(Activity activity, int roleLevel){
        // The same preferences file also holds the registration and VIP flags used below.
        SharedPreferences sp = activity.getSharedPreferences("SNAIL_MARKET", Context.MODE_PRIVATE);
        boolean isComPletion = sp.getBoolean("TutorialCompletion", false);
        // Fires on the first call with any level of 4 or more. If the first call arrives with
        // level 6, both tutorial events are sent and the flag is set, and later calls skip this
        // block even when a level is jumped.
        if(!isComPletion && roleLevel >= 4){
            NxAppsFlyer.getInstance().onFinishTutorial(activity);
            NxFaceBookCollect.getInstance().onFinishTutorial(activity);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("TutorialCompletion",true);
            // commit() writes synchronously, so the flag is on disk before the method goes on; if
            // the process dies before this line, the tutorial events can be sent again.
            ed.commit();
        }
        //说明：达到各个level数时调用
        if(roleLevel == 10
                || roleLevel == 15
                || roleLevel == 21){
            NxAppsFlyer.getInstance().onRoleLevelUp(activity, roleLevel);
        }

        // Facebook uses its own level set, separate from AppsFlyer's.
        if(roleLevel == 17
                || roleLevel == 20
                || roleLevel == 30
                || roleLevel == 40){
            NxFaceBookCollect.getInstance().onRoleLevelUp(activity, roleLevel);
        }
    }



    //游戏中-注册  fb appsflyer
    //说明：游戏注册
    //Activity appsflyer     注册成功后调用
    public void CollectGameRegistered(Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("SNAIL_MARKET", Context.MODE_PRIVATE);
        boolean isRegistered = sp.getBoolean("isRegistration", false);
        if(!isRegistered){
            // getAccount returns "" until a successful login, so calling this before login reports
            // an empty account and still sets the once-only flag.
            String acname = NxPlatform.getInstance().getAccount();
            NxAppsFlyer.getInstance().onRegistered(activity, acname);
            NxFaceBookCollect.getInstance().onRegistered(activity, acname);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("isRegistration",true);
            ed.commit();
        }
    }

    //游戏中-登录  fb appsflyer
    //说明：登录结果回调，登录成功调用
    public void CollectGameLogin(Activity activity){
        NxAppsFlyer.getInstance().onLogin(activity);
        NxFaceBookCollect.getInstance().onLogin(activity);
    }

    //游戏中-充值  fb appsflyer
    //说明：充值回调
    //Activity appsflyer   成功回调
    public void CollectGameRevenue(Activity activity, float price, String productID){
        // There is no de-duplication here; NxPlatform calls this from its payment success
        // callbacks.
        NxAppsFlyer.getInstance().onPurchase(activity, price, productID);
        NxFaceBookCollect.getInstance().onPurchase(activity, price, productID);
    }

    //游戏内vip等级  fb appsflyer
    //说明：vip升阶回调
    //Activity fb  成功回调
    public void CollectRoleVipLevelUp(Activity activity, int degree){
        SharedPreferences sp = activity.getSharedPreferences("SNAIL_MARKET", Context.MODE_PRIVATE);
        boolean isVipUser = sp.getBoolean("isVipUser", false);
        // AppsFlyer gets the VIP event once, the first time degree is 1 or more, while Facebook
        // below receives every call, including degree 0.
        if(!isVipUser && degree >= 1){
            NxAppsFlyer.getInstance().onBecomeVipUser(activity);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("isVipUser",true);
            ed.commit();
        }
        NxFaceBookCollect.getInstance().onRoleVipLevelUp(activity, degree);
    }

    private static class NxCollectSelf{
        private static final NxCollect INSTANCE = new NxCollect();
    }
    /**
     * Holder-class idiom: INSTANCE is built when getInstance is first called, and class
     * initialization yields a single instance even with concurrent first calls.
     */
    public static NxCollect getInstance(){

        return NxCollectSelf.INSTANCE;
    }
}
