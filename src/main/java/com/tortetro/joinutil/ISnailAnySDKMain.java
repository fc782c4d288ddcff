/*
 * Lists every call the game can make into the channel SDK layer. That covers init, debug mode,
 * login and logout, orders and payment, account switching, role and progress reports, Google
 * achievements, Facebook invite and share, and ad events. SnailAnySDKMain implements it by handing
 * each call on to handler singletons.
 */
package com.tortetro.joinutil;

import android.app.Activity;

/**
 * Contract the game calls for channel login, payment, analytics and social features.
 */
public interface ISnailAnySDKMain
{
	/**
	 * In SnailAnySDKMain, the listener passed here is handed to both the platform handler and the
	 * Facebook handler during init.
	 */
	void callInit(Activity activity, SnailAnySDKListener listener);

	void callSetDebugMode(boolean isDebug);

	void callLogin(Activity activity);

	void callCreateOrderNo(Activity activity, String serverId, String roleName, String goodsCategory);
	
	void callLogout(Activity activity);

	void callEnterUserCenter(Activity activity);

	void callExitGameSDK(Activity activity);

	/**
	 * The implementation in SnailAnySDKMain returns true without looking at the channel or the
	 * Activity.
	 */
	boolean callChannelhasSwitchAccount(Activity activity);

	void callPopPayplatformSelectView(Activity activity);

	void callReportGoogleAchievement(Activity activity, String achievementId);

	void callShowGoogleAchievements(Activity activity);

	/**
	 * SnailAnySDKMain passes all fourteen arguments on unchanged and in this order. Most of them
	 * are Strings, so swapping two would still compile.
	 */
	void callPay(Activity activity, String serverId, String extInfo, int goodsCategory, float goodsPrice, String goodsName, String goodsId, String itemId, String goodsNote, String playerId, String cpSubInfo, String extra, String serverHandlerUrl, String csid);

	void callSwitchAccount(Activity activity);

	/**
	 * Besides submitting the role data, SnailAnySDKMain also logs a registration and a login
	 * analytics event on every call.
	 */
	void callSubmitLoginInfo(Activity activity, int dataType, String roleName, String roleId, int roleLevel, String serverId, String serverName, String job, String jobName);

	void callCreateRole(Activity activity, String roleName, String roleId, String serverId, String serverName, String extra);

	/**
	 * Only roleLevel is used by SnailAnySDKMain, to build the level-up analytics event.
	 */
	void callRoleLevelUp(Activity activity, int roleLevel, String roleName, String roleId, String vipId, String playerBalance, String serverId);

	void callRoleSubmitTask(Activity activity, int taskOrder, String taskId, String taskName, String taskType);

	void callCostSubmit(Activity activity, int playerAddCost, String savingAmount, String currency);

	void callRefreshRank(Activity activity, int rank, String roleId, String serverId);

	void callFriendNum(Activity activity, int friendNum, String roleId, String serverId);

	void callLaunchSuccess(Activity activity, String accountIdThird);

	void callLaunchFail(Activity activity);

	void callFacebookInviteFunction(Activity activity, String strFBLinkURL, String strFBPreviewImageURL);

	void callFacebookShareFunction(Activity activity, String strTitle, String strContent, String strImageURL, String strLinkURL);

	void callActionAdsEventFunction(Activity activity, String adsName, String existingUser, int paymentFlag);

	void callCreateOrderNoWithPayPlatform(Activity activity, String channelCode, String productId, String productCount, String roleId, String extra);
	
	void callCreateOrderNoWithSnailCoin(Activity activity, String productId, String productPrice, String productName);
	
	/**
	 * The extra argument does not reach the platform in SnailAnySDKMain.
	 */
	void callPaySubs(Activity activity, String productID, String price, String extra);
	
	void callRoleVipLevelUp(Activity activity, int roleVipLevel, String roleName, String roleId, String serverId, String serverName, String broadcastSwitch);
}
