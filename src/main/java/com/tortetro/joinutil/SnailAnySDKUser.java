/*
 * Each public method packs its arguments into two parallel arrays, the declared parameter types
 * and the values, and passes them with the target method's name to Util.callAnyMethod. Both arrays
 * must stay the same length and in the target's parameter order, so adding a parameter means
 * editing both at the same position. Primitive parameters are typed with the wrapper's TYPE
 * constant and boxed in the value array. The only state is the shared instance and the target
 * class name. Only callChannelhasSwitchAccount reads a result; every other method discards it.
 */
package com.tortetro.joinutil;

import android.app.Activity;

/**
 * The game's entry to the channel: forwards each call by reflection, through Util.callAnyMethod,
 * to className, which implements ISnailAnySDKMain. A call the channel's class lacks (the Kakao
 * calls, callDownloadIcon here) is logged by Util and does nothing.
 */
public class SnailAnySDKUser
{
  /**
   * Created on the first getInstance call and reused after that; there is no declared constructor,
   * so the implicit public one still allows direct creation.
   */
  private static SnailAnySDKUser staInst = null;
  /**
   * Every call is resolved against this name, and nothing in this class changes it.
   */
  private String className = "com.tortetro.joinutil.SnailAnySDKMain";
  
  public static SnailAnySDKUser getInstance()
  {
    if (staInst == null) {
      staInst = new SnailAnySDKUser();
    }
    return staInst;
  }
  
  /**
   * partypes declares the listener as SnailAnySDKListener, matching the target's second parameter
   * type.
   */
  public void callInit(Activity activity, SnailAnySDKListener listener)
  {
    Class<?>[] partypes = { Activity.class, SnailAnySDKListener.class };
    Object[] argsArray = { activity, listener };
    Util.callAnyMethod(this.className, "callInit", partypes, argsArray);
  }
  
  public void callSetDebugMode(boolean isDebug)
  {
    // Boolean.TYPE describes a primitive boolean parameter; valueOf boxes the value only so it
    // fits the Object array.
    Class<?>[] partypes = { Boolean.TYPE };
    Object[] argsArray = { Boolean.valueOf(isDebug) };
    Util.callAnyMethod(this.className, "callSetDebugMode", partypes, argsArray);
  }
  
  public void callLogin(Activity activity)
  {
    // The activity-only shape shared by most calls here: one Activity type, one value.
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callLogin", partypes, argsArray);
  }
  
  public void callCreateOrderNo(Activity activity, String serverId, String roleName, String goodsCategory)
  {
    // Three strings follow the activity in the order serverId, roleName, goodsCategory; here
    // goodsCategory is a String, while in callPay it is an int.
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, serverId, roleName, goodsCategory };
    Util.callAnyMethod(this.className, "callCreateOrderNo", partypes, argsArray);
  }
  
  public void callLogout(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callLogout", partypes, argsArray);
  }
  
  public void callEnterUserCenter(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callEnterUserCenter", partypes, argsArray);
  }
  
  public void callExitGameSDK(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callExitGameSDK", partypes, argsArray);
  }
  
  public boolean callChannelhasSwitchAccount(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    // Any result other than Boolean.TRUE, null included, gives false.
    return Boolean.TRUE.equals(Util.callAnyMethod(this.className, "callChannelhasSwitchAccount", partypes, argsArray));
  }
  
  public void callPopPayplatformSelectView(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callPopPayplatformSelectView", partypes, argsArray);
  }
  
  public void callReportGoogleAchievementFunction(Activity activity, String achievementId)
  {
    Class<?>[] partypes = { Activity.class, String.class };
    Object[] argsArray = { activity, achievementId };
    // The reflected name drops this wrapper's Function suffix, so the target is looked up under
    // the shorter name.
    Util.callAnyMethod(this.className, "callReportGoogleAchievement", partypes, argsArray);
  }
  
  public void callShowGoogleAchievementsFunction(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    // Here too the target name lacks the Function suffix.
    Util.callAnyMethod(this.className, "callShowGoogleAchievements", partypes, argsArray);
  }
  
  public void callPay(Activity activity, String serverId, String extInfo, int goodsCategory, float goodsPrice, String goodsName, String goodsId, String itemId, String goodsNote, String playerId, String cpSubInfo, String extra, String serverHandlerUrl, String csid)
  {
    // Fourteen parameters: the activity, serverId and extInfo, an int category, a float price,
    // then nine more strings ending with csid.
    Class<?>[] partypes = { Activity.class, String.class, String.class, Integer.TYPE, Float.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class };
    // Integer.valueOf and Float.valueOf box the two numbers, while their partypes entries stay
    // primitive.
    Object[] argsArray = { activity, serverId, extInfo, Integer.valueOf(goodsCategory), Float.valueOf(goodsPrice), goodsName, goodsId, itemId, goodsNote, playerId, cpSubInfo, extra, serverHandlerUrl, csid };
    Util.callAnyMethod(this.className, "callPay", partypes, argsArray);
  }
  
  public void callSwitchAccount(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callSwitchAccount", partypes, argsArray);
  }
  
  public void callSubmitLoginInfo(Activity activity, int dataType, String roleName, String roleId, int roleLevel, String serverId, String serverName, String job, String jobName)
  {
    // dataType and roleLevel are the two ints, in the second and fifth positions; every other
    // value after the activity is a string.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(dataType), roleName, roleId, Integer.valueOf(roleLevel), serverId, serverName, job, jobName };
    Util.callAnyMethod(this.className, "callSubmitLoginInfo", partypes, argsArray);
  }
  
  public void callCreateRole(Activity activity, String roleName, String roleId, String serverId, String serverName, String extra)
  {
    // Five strings follow the activity unchanged, with extra last.
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, roleName, roleId, serverId, serverName, extra };
    Util.callAnyMethod(this.className, "callCreateRole", partypes, argsArray);
  }
  
  public void callRoleLevelUp(Activity activity, int roleLevel, String roleName, String roleId, String vipId, String playerBalance, String serverId)
  {
    // roleLevel is the only int, right after the activity; vipId and playerBalance are sent as
    // strings.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(roleLevel), roleName, roleId, vipId, playerBalance, serverId };
    Util.callAnyMethod(this.className, "callRoleLevelUp", partypes, argsArray);
  }
  
  public void callRoleSubmitTask(Activity activity, int taskOrder, String taskId, String taskName, String taskType)
  {
    // taskOrder is an int, followed by three strings: id, name and type.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(taskOrder), taskId, taskName, taskType };
    Util.callAnyMethod(this.className, "callRoleSubmitTask", partypes, argsArray);
  }
  
  public void callCostSubmit(Activity activity, int playerAddCost, String savingAmount, String currency)
  {
    // playerAddCost is sent as an int, while savingAmount and currency are sent as strings.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(playerAddCost), savingAmount, currency };
    Util.callAnyMethod(this.className, "callCostSubmit", partypes, argsArray);
  }
  
  public void callRefreshRank(Activity activity, int rank, String roleId, String serverId)
  {
    // rank is passed as an int, ahead of the role and server ids.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(rank), roleId, serverId };
    Util.callAnyMethod(this.className, "callRefreshRank", partypes, argsArray);
  }
  
  public void callFriendNum(Activity activity, int friendNum, String roleId, String serverId)
  {
    // Same shape as callRefreshRank: one int, here the friend count, and then two strings.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(friendNum), roleId, serverId };
    Util.callAnyMethod(this.className, "callFriendNum", partypes, argsArray);
  }
  
  public void callLaunchSuccess(Activity activity, String accountIdThird)
  {
    // The success call carries the account id string, while callLaunchFail below passes only the
    // activity.
    Class<?>[] partypes = { Activity.class, String.class };
    Object[] argsArray = { activity, accountIdThird };
    Util.callAnyMethod(this.className, "callLaunchSuccess", partypes, argsArray);
  }
  
  public void callLaunchFail(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callLaunchFail", partypes, argsArray);
  }
  
  public void callFacebookInviteFunction(Activity activity, String strFBLinkURL, String strFBPreviewImageURL)
  {
    // Two strings, the link first and then the preview image.
    Class<?>[] partypes = { Activity.class, String.class, String.class };
    Object[] argsArray = { activity, strFBLinkURL, strFBPreviewImageURL };
    Util.callAnyMethod(this.className, "callFacebookInviteFunction", partypes, argsArray);
  }
  
  public void callFacebookShareFunction(Activity activity, String strTitle, String strContent, String strImageURL, String strLinkURL)
  {
    // Four strings: title, content, image and link; here the image comes before the link, unlike
    // the invite call where the link comes first.
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, strTitle, strContent, strImageURL, strLinkURL };
    Util.callAnyMethod(this.className, "callFacebookShareFunction", partypes, argsArray);
  }
  
  public void callActionAdsEventFunction(Activity activity, String adsName, String existingUser, int paymentFlag)
  {
    // paymentFlag is the trailing int, after the two strings.
    Class<?>[] partypes = { Activity.class, String.class, String.class, Integer.TYPE };
    Object[] argsArray = { activity, adsName, existingUser, Integer.valueOf(paymentFlag) };
    Util.callAnyMethod(this.className, "callActionAdsEventFunction", partypes, argsArray);
  }
  
  public void callCreateOrderNoWithPayPlatform(Activity activity, String channelCode, String productId, String productCount, String roleId, String extra)
  {
    // Five strings after the activity; productCount is sent as a string, not as a number.
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, channelCode, productId, productCount, roleId, extra };
    Util.callAnyMethod(this.className, "callCreateOrderNoWithPayPlatform", partypes, argsArray);
  }
  
  public void callCreateOrderNoWithSnailCoin(Activity activity, String productId, String productPrice, String productName)
  {
    // productPrice is also sent as a string, unlike callPay's float goodsPrice.
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, productId, productPrice, productName };
    Util.callAnyMethod(this.className, "callCreateOrderNoWithSnailCoin", partypes, argsArray);
  }
  
  public void callPaySubs(Activity activity, String productID, String price, String extra)
  {
    // Three strings, productID, price and extra, in that order.
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, productID, price, extra };
    Util.callAnyMethod(this.className, "callPaySubs", partypes, argsArray);
  }
  
  public void callRoleVipLevelUp(Activity activity, int roleVipLevel, String roleName, String roleId, String serverId, String serverName, String broadcastSwitch)
  {
    // roleVipLevel is the int after the activity; broadcastSwitch comes last as a string, not a
    // boolean.
    Class<?>[] partypes = { Activity.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class };
    Object[] argsArray = { activity, Integer.valueOf(roleVipLevel), roleName, roleId, serverId, serverName, broadcastSwitch };
    Util.callAnyMethod(this.className, "callRoleVipLevelUp", partypes, argsArray);
  }
  
  public void callKakaoGetInvitableFriends(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    // Activity-only, and forwarded under this wrapper's own name, as are the next four calls.
    Util.callAnyMethod(this.className, "callKakaoGetInvitableFriends", partypes, argsArray);
  }
  
  public void callKakaoGetInstalledFriends(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callKakaoGetInstalledFriends", partypes, argsArray);
  }
  
  public void callKakaoInviteFriend(Activity activity, String strTemplateId, String strKakaoUid, String strExtra)
  {
    Class<?>[] partypes = { Activity.class, String.class, String.class, String.class };
    // Three strings after the activity: template id, user id and extra.
    Object[] argsArray = { activity, strTemplateId, strKakaoUid, strExtra };
    Util.callAnyMethod(this.className, "callKakaoInviteFriend", partypes, argsArray);
  }
  
  public void callKakaoLogout(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callKakaoLogout", partypes, argsArray);
  }
  
  public void callKakaoLogoffAccount(Activity activity)
  {
    Class<?>[] partypes = { Activity.class };
    Object[] argsArray = { activity };
    Util.callAnyMethod(this.className, "callKakaoLogoffAccount", partypes, argsArray);
  }
  
  public void callDownloadIcon(Activity activity, String strIconURL, String strIconMD5)
  {
    Class<?>[] partypes = { Activity.class, String.class, String.class };
    Object[] argsArray = { activity, strIconURL, strIconMD5 };
    // The icon address and its MD5 string are passed as given; nothing here checks either one.
    Util.callAnyMethod(this.className, "callDownloadIcon", partypes, argsArray);
  }
}
