/*
 * Callbacks through which the SDK layer reports results back to the game. That covers login,
 * logout, account binding, orders and payment, account switching, icon download, Facebook share
 * and invite, installed friends, language choice, pay type switching and the Kakao results.
 * SnailAnySDKMain.callInit hands the game's implementation to NxPlatform and NxFacebook.
 */
package com.tortetro.joinutil;

public interface SnailAnySDKListener
{
	/**
	 * A successful login carries the account, the credential, the login token and an int login
	 * type.
	 */
	public abstract void onLoginSuccess(String account, String credential, String loginToken, int loginType);
	public abstract void onLoginCancel(String paramString);
	public abstract void onLoginFail(String paramString);
	public abstract void onLogoutSuccess(String paramString);
	public abstract void onLogoutFail(String paramString);
	public abstract void onBindAccountSuccess(String paramString);
	public abstract void onBindAccountFail(String paramString);
	public abstract void onBindMobileSuccess(String paramString);
	public abstract void onBindMobileFail(String paramString);
	public abstract void onBindEmailSuccess(String paramString);
	public abstract void onBindEmailFail(String paramString);
	/**
	 * When an order is created, the order number comes first, followed by one more string.
	 */
	public abstract void onPaymentCreateOrderNo(String orderNo, String paramString2);
	public abstract void onPaySuccess(String paramString1, String paramString2);
	public abstract void onPayCancel(String paramString);
	public abstract void onPayFail(String paramString);
	public abstract void onSwitchAccountSuccess(String paramString);
	public abstract void onSwitchAccountFail(String paramString);
	public abstract void OnDownloadIconResult(String paramString1, String paramString2);
	/**
	 * Share and invite results come as int codes: 1 success, 2 cancel, 0 error.
	 */
	public abstract void OnFacebookShareResult(int result);
	/**
	 * Invite results use the same int codes as share results.
	 */
	public abstract void OnFacebookInviteResult(int result);
	public abstract void OnGetInstalledFriendsResult(String paramString);
	public abstract void OnLanguageSelectValue(int paramInt);
	public abstract void OnPlatformPayTypeSwitch(String paramString);
	public abstract void OnGetKakaoInvitablefriendsResult(String paramString);
	/**
	 * The Kakao invite result carries an int code and two strings.
	 */
	public abstract void OnKakaoInviteResult(int paramInt, String paramString1, String paramString2);
	public abstract void OnKakaoLogoutResult(int paramInt);
}
