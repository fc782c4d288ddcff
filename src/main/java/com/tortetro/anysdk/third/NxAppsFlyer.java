/*
 * A single shared object reports game milestones to AppsFlyer. onCreate starts tracking on the
 * Activity's Application, sets the currency code to USD and asks for deep link data. Each other
 * method turns one game event into a trackEvent call. That call carries an event name and either
 * null or a small map of values.
 */
package com.tortetro.anysdk.third;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class NxAppsFlyer {

	/**
	 * INSTANCE lives in a nested holder class, so it is created when getInstance first touches
	 * that class, and every call returns that same object.
	 */
	public static NxAppsFlyer getInstance() {
		return NxAppsFlyerSelf.INSTANCE;
	}

	/**
	 * startTracking is given the Application taken from the Activity, while sendDeepLinkData and
	 * all the event methods take the Activity itself.
	 */
	public void onCreate(Activity activity) {
		// 设置AppsFlyer的appkey
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

		// 设置货币代码
		AppsFlyerLib.getInstance().setCurrencyCode("USD");

		// 尝试获取深层链接
		AppsFlyerLib.getInstance().sendDeepLinkData(activity);
	}

	/**
	 * The registration method string is sent as the only value, under the key
	 * af_registration_method.
	 */
	public void onRegistered(Activity context, String eventValue) {
		Map<String, Object> eventValueMap = new HashMap<String, Object>();
		// eventValue,注册的用户方式
		eventValueMap.put("af_registration_method", eventValue);
		AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventValueMap);
	}

	public void onLogin(Activity context) {
		AppsFlyerLib.getInstance().trackEvent(context, "Login", null);
	}

	/**
	 * Only the server name is sent, under the key AF_CreateRole, with the event name CreateRole.
	 */
	public void onCreateRole(Activity context, String serverName) {
		Map<String, Object> eventValueMap = new HashMap<String, Object>();
		// serverName,创建角色的服务器名称
		eventValueMap.put("AF_CreateRole", serverName);
		AppsFlyerLib.getInstance().trackEvent(context, "CreateRole", eventValueMap);
	}

	public void onFinishTutorial(Activity context) {
		// 打点完成教程
		AppsFlyerLib.getInstance().trackEvent(context, "af_tutorial_completion", null);
	}

	/**
	 * The level becomes part of the event name, so level 7 is sent as "Level7" with no values, and
	 * each level counts as its own event.
	 */
	public void onRoleLevelUp(Activity activity, int roleLevel) {
		// 当角色升级时,传进去的是角色当前等级
		AppsFlyerLib.getInstance().trackEvent(activity, "Level" + roleLevel, null);
	}

	/**
	 * One call sends two events. The first, af_purchase, carries the float price under af_revenue.
	 * The second, purchase, carries "sales_" plus the product id, for example "gem60" gives
	 * "sales_gem60", and a null id gives "sales_null" through string concatenation.
	 */
	public void onPurchase(Activity activity, float price, String productID) {
		// 总消费
		Map<String, Object> eventValueMap = new HashMap<String, Object>();
		// price总消费的数量
		eventValueMap.put("af_revenue", price);
		AppsFlyerLib.getInstance().trackEvent(activity, "af_purchase", eventValueMap);

		// 消费商品
		Map<String, Object> eventValueMap2 = new HashMap<String, Object>();
		// productID,消费商品的id
		eventValueMap2.put("purchase", "sales_" + productID);
		AppsFlyerLib.getInstance().trackEvent(activity, "purchase", eventValueMap2);
	}

	public void onBecomeVipUser(Activity context) {
		AppsFlyerLib.getInstance().trackEvent(context, "VIP", null);
	}

	private static class NxAppsFlyerSelf {
		private static final NxAppsFlyer INSTANCE = new NxAppsFlyer();
	}
}
