package com.tortetro.joinutil;

import android.app.Activity;

/**
 * Contract the game calls for channel login, payment, analytics and social features. Parameter
 * meaning is set by position, so implementations must keep the exact order.
 */
public abstract interface ISnailAnySDKMain
{
	public abstract void callInit(Activity paramActivity, SnailAnySDKListener paramSnailAnySDKListener);

	public abstract void callSetDebugMode(boolean paramBoolean);

	public abstract void callLogin(Activity paramActivity);

	public abstract void callCreateOrderNo(Activity paramActivity, String paramString1, String paramString2, String paramString3);
	
	public abstract void callLogout(Activity paramActivity);

	public abstract void callEnterUserCenter(Activity paramActivity);

	public abstract void callExitGameSDK(Activity paramActivity);

	/**
	 * A true result tells the caller that the channel supports account switching.
	 */
	public abstract boolean callChannelhasSwitchAccount(Activity paramActivity);

	public abstract void callPopPayplatformSelectView(Activity paramActivity);

	public abstract void callReportGoogleAchievement(Activity paramActivity, String paramString);

	public abstract void callShowGoogleAchievements(Activity paramActivity);

	/**
	 * Takes fourteen arguments, and their order must match platformCallPay. SnailAnySDKMain names
	 * them serverId, extInfo, goodsCategory, goodsPrice and so on.
	 */
	public abstract void callPay(Activity paramActivity, String paramString1, String paramString2, int paramInt, float paramFloat, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11);

	public abstract void callSwitchAccount(Activity paramActivity);

	/**
	 * The first int is dataType and the second is roleLevel, as named in SnailAnySDKMain.
	 */
	public abstract void callSubmitLoginInfo(Activity paramActivity, int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, String paramString5, String paramString6);

	public abstract void callCreateRole(Activity paramActivity, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

	public abstract void callRoleLevelUp(Activity paramActivity, int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

	public abstract void callRoleSubmitTask(Activity paramActivity, int paramInt, String paramString1, String paramString2, String paramString3);

	public abstract void callCostSubmit(Activity paramActivity, int paramInt, String paramString1, String paramString2);

	public abstract void callRefreshRank(Activity paramActivity, int paramInt, String paramString1, String paramString2);

	public abstract void callFriendNum(Activity paramActivity, int paramInt, String paramString1, String paramString2);

	public abstract void callLaunchSuccess(Activity paramActivity, String paramString);

	public abstract void callLaunchFail(Activity paramActivity);

	public abstract void callFacebookInviteFunction(Activity paramActivity, String paramString1, String paramString2);

	public abstract void callFacebookShareFunction(Activity paramActivity, String paramString1, String paramString2, String paramString3, String paramString4);

	public abstract void callActionAdsEventFunction(Activity activity, String adsName, String existingUser, int paymentFlag);

	public abstract void callCreateOrderNoWithPayPlatform(Activity activity, String channelCode, String productId, String productCount, String roleId, String extra);
	
	/**
	 * SnailAnySDKMain calls the fourth parameter extra, not roleId. It is passed through
	 * unchanged.
	 */
	public abstract void callCreateOrderNoWithSnailCoin(Activity activity, String productId, String productCount, String roleId);
	
	/**
	 * The implementation forwards only productID and price. The last argument is ignored.
	 */
	public abstract void callPaySubs(Activity ac, String productID, String price, String currencyType);
	
	public abstract void callRoleVipLevelUp(Activity paramActivity, int roleVipLevel, String roleName, String roleId, String serverId, String serverName, String broadcastSwitch);
}
