/*
 * Fulfils the game-facing contract by passing each call to a handler singleton. NxPlatform handles
 * init, login, logout, orders, payment and account switching. NxCollect records analytics events,
 * NxFacebook handles invite and share, and NxGoogle handles achievements. Some calls reach several
 * handlers in a fixed order, and several others use only part of their arguments.
 */
package com.tortetro.joinutil;

import android.app.Activity;

import com.tortetro.anysdk.handler.NxCollect;
import com.tortetro.anysdk.handler.NxFacebook;
import com.tortetro.anysdk.handler.NxGoogle;
import com.tortetro.anysdk.handler.NxPlatform;

public class SnailAnySDKMain
  implements ISnailAnySDKMain
{
  /**
   * The platform is initialised with the listener first. Then the analytics create hook runs, and
   * then the Facebook handler is given the same listener.
   */
  public void callInit(Activity activity, SnailAnySDKListener listener)
  {
    NxPlatform.getInstance().platformInit(activity, listener);
    NxCollect.getInstance().CollectOnCreate(activity);
    NxFacebook.getInstance().ActivityOnCreate(activity,listener);
  }
  
  public void callSetDebugMode(boolean isDebug)
  {
    NxPlatform.getInstance().setDebugMode(isDebug);
  }
  
  public void callLogin(Activity activity)
  {
    NxPlatform.getInstance().platformLogin(activity);
  }
  
  public void callCreateOrderNo(Activity activity, String serverId, String roleName, String goodsCategory)
  {
    NxPlatform.getInstance().platformCreateOrderNo(activity, serverId, roleName, goodsCategory);
  }
  
  public void callLogout(Activity activity)
  {
    NxPlatform.getInstance().platformLogout(activity);
  }
  
  public void callEnterUserCenter(Activity activity)
  {
    NxPlatform.getInstance().platformEnterUserCenter(activity);
  }
  
  public void callExitGameSDK(Activity activity)
  {
    NxPlatform.getInstance().callExitGame(activity);
  }
  
  /**
   * Always true, whatever Activity is passed.
   */
  public boolean callChannelhasSwitchAccount(Activity activity)
  {
    return true;
  }
  
  public void callPopPayplatformSelectView(Activity activity) {}
  
  public void callReportGoogleAchievement(Activity activity, String achievementId)
  {
    NxGoogle.getInstance().GoogleReportAchievement(achievementId);
  }
  
  public void callShowGoogleAchievements(Activity activity)
  {
    NxGoogle.getInstance().GoogleShowAchievement(activity);
  }
  
  /**
   * All fourteen arguments go to platformCallPay in the same order they arrive.
   */
  public void callPay(Activity activity, String serverId, String extInfo, int goodsCategory, float goodsPrice, String goodsName, String goodsId, String itemId, String goodsNote, String playerId, String cpSubInfo, String extra, String serverHandlerUrl, String csid)
  {
    NxPlatform.getInstance().platformCallPay(activity, serverId, extInfo, goodsCategory, goodsPrice, goodsName, goodsId, itemId, goodsNote, playerId, cpSubInfo, extra, serverHandlerUrl, csid);
  }
  
  public void callSwitchAccount(Activity activity)
  {
    NxPlatform.getInstance().platformSwitchAccount(activity);
  }
  
  /**
   * The platform gets all the role data first. Then NxCollect logs a registration event and a
   * login event, so each call records both, including for a returning player.
   */
  public void callSubmitLoginInfo(Activity activity, int dataType, String roleName, String roleId, int roleLevel, String serverId, String serverName, String job, String jobName)
  {
    NxPlatform.getInstance().platformSubmitLoginInfo(activity, dataType, roleName, roleId, roleLevel, serverId, serverName, job, jobName);
    NxCollect.getInstance().CollectGameRegistered(activity);
    NxCollect.getInstance().CollectGameLogin(activity);
  }
  
  /**
   * Nothing goes to NxPlatform here. Only serverId reaches the analytics role-create event.
   */
  public void callCreateRole(Activity activity, String roleName, String roleId, String serverId, String serverName, String extra)
  {
    NxCollect.getInstance().CollectGameRoleCreate(activity, serverId);
  }
  
  /**
   * Only roleLevel is passed on, to the analytics level-up event.
   */
  public void callRoleLevelUp(Activity activity, int roleLevel, String roleName, String roleId, String vipId, String playerBalance, String serverId)
  {
    NxCollect.getInstance().CollectRoleLevelUp(activity, roleLevel);
  }
  
  public void callRoleSubmitTask(Activity activity, int taskOrder, String taskId, String taskName, String taskType) {}
  
  public void callCostSubmit(Activity activity, int playerAddCost, String savingAmount, String currency) {}
  
  public void callRefreshRank(Activity activity, int rank, String roleId, String serverId) {}
  
  public void callFriendNum(Activity activity, int friendNum, String roleId, String serverId) {}
  
  /**
   * The platform is told the login succeeded, and then a registration event is logged.
   * accountIdThird is not passed to either.
   */
  public void callLaunchSuccess(Activity activity, String accountIdThird)
  {
    NxPlatform.getInstance().loginSuccess(activity);
    NxCollect.getInstance().CollectGameRegistered(activity);
  }
  
  /**
   * Only the platform is told about the failure, and no analytics event is logged.
   */
  public void callLaunchFail(Activity activity)
  {
    NxPlatform.getInstance().loginFail(activity);
  }
  
  /**
   * The link and preview image URLs go to NxFacebook unchanged.
   */
  public void callFacebookInviteFunction(Activity activity, String strFBLinkURL, String strFBPreviewImageURL)
  {
    NxFacebook.getInstance().FacebookInvite(activity, strFBLinkURL, strFBPreviewImageURL);
  }
  
  /**
   * Title, content, image URL and link URL go to NxFacebook in the same order.
   */
  public void callFacebookShareFunction(Activity activity, String strTitle, String strContent, String strImageURL, String strLinkURL)
  {
    NxFacebook.getInstance().FacebookShare(activity, strTitle, strContent, strImageURL, strLinkURL);
  }

  @Override
  public void callActionAdsEventFunction(Activity activity, String adsName, String existingUser, int paymentFlag)
  {
    // All three ad event values are passed unchanged to NxCollect.
    NxCollect.getInstance().CollectActionAdsEventFunction(activity, adsName, existingUser, paymentFlag);
  }

@Override
public void callCreateOrderNoWithPayPlatform(Activity activity,
		String channelCode, String productId, String productCount,
		String roleId, String extra) {
	
}

  @Override
  public void callCreateOrderNoWithSnailCoin(Activity activity, String productId, String productPrice,
		  String productName) {
	// Product id, price and name go to the platform as the strings they arrive as.
	NxPlatform.getInstance().platformCreateOrderNoWithSnailCoin(activity, productId, productPrice, productName);
  }
  
  /**
   * The extra argument is not forwarded. Only the product and price reach the platform.
   */
  @Override
  public void callPaySubs(Activity activity, String productID, String price, String extra) {
	  NxPlatform.getInstance().platformCallPaySubs(activity, productID, price);
  }

@Override
public void callRoleVipLevelUp(Activity activity, int roleVipLevel,
		String roleName, String roleId, String serverId, String serverName,
		String broadcastSwitch) {
	// Only roleVipLevel is passed on. The names, ids and broadcast switch stay here.
	NxCollect.getInstance().CollectRoleVipLevelUp(activity, roleVipLevel);
}
}
