/*
 * Sends the same kinds of game milestones to Facebook App Events. Each method builds a new
 * AppEventsLogger for the given Activity and logs one event on it. Only registration attaches
 * parameters, through a Bundle.
 */
package com.tortetro.anysdk.third;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class NxFaceBookCollect {

	public static NxFaceBookCollect getInstance() {
		return NxFaceBookCollectSelf.INSTANCE;
	}

	/**
	 * The registration method goes into the Bundle under fb_registration_method, and is sent with
	 * the event fb_mobile_complete_registration.
	 */
	public void onRegistered(Activity activity, String eventValue) {
		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		Bundle parameters = new Bundle();
		parameters.putString("fb_registration_method", eventValue);
		logger.logEvent("fb_mobile_complete_registration", parameters);
	}

	public void onLogin(Activity activity) {
		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		logger.logEvent("Login");
	}

	public void onFinishTutorial(Activity activity) {
		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		logger.logEvent("fb_mobile_tutorial_completion");
	}

	/**
	 * The level is appended to the event name, so level 12 logs "Level12".
	 */
	public void onRoleLevelUp(Activity activity, int roleLevel) {
		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		logger.logEvent("Level" + roleLevel);
	}

	/**
	 * The event is logged by name alone, and no parameters go with it.
	 */
	public void onPurchase(Activity activity, float price, String productID) {
		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		// 总消费调用这个
		logger.logEvent("Purchase");
	}

	/**
	 * As with levels, the VIP level is appended to the name, so 3 logs "VIP3".
	 */
	public void onRoleVipLevelUp(Activity activity, int roleVipLevel) {
		AppEventsLogger logger = AppEventsLogger.newLogger(activity);
		logger.logEvent("VIP" + roleVipLevel);
	}

	private static class NxFaceBookCollectSelf {
		private static final NxFaceBookCollect INSTANCE = new NxFaceBookCollect();
	}
}
