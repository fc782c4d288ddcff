/*
 * A static facade that forwards requests for sharing, invites, ad events, payments, achievements,
 * friend lists, logout and icon downloads to the singleton from SnailAnySDKUser.getInstance().
 * Most methods wrap the delegate call in a Runnable posted through _mainActivity.runOnUiThread, so
 * the caller gets no result back. When the caller is off the UI thread, the method returns before
 * the delegate runs. The language and first-run methods instead call ChannelUtils directly on the
 * caller's thread. _mainActivity is inherited static state that every static method dereferences,
 * so it must be set before any call or a NullPointerException follows.
 */
package com.pelverel.libapplicationkitoversea;

import com.tortetro.joinutil.SnailAnySDKUser;
import com.pelverel.libapplicationkit.ChannelUtils;
import com.pelverel.libapplicationkit.SnailAnySDKKit;

/**
 * Adds only static methods to SnailAnySDKKit; nothing here reads or writes instance state.
 */
public class SnailAnySDKKitOversea extends SnailAnySDKKit {

    /**
     * Private, so the class is never instantiated and all access goes through the static methods.
     */
    private SnailAnySDKKitOversea() {
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them; every posted method
     * below follows the same pattern.
     */
    public static void callFacebookInviteFunction(final String strFBLinkURL, final String strFBPreviewImageURL) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // queues it. Callers must not assume the invite has started when this returns.
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callFacebookInviteFunction(_mainActivity, strFBLinkURL,
                        strFBPreviewImageURL);
            }
        });
    }

    public static void callFacebookShareFunction(final String strTitle, final String strContent,
                                                 final String strImageURL, final String strLinkURL) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callFacebookShareFunction(_mainActivity, strTitle, strContent, strImageURL,
                        strLinkURL);
            }
        });
    }

    public static void callActionLaunchInitFunction() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void callActionEnterBackgroundFunction() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void callActionEnterForegroundFunction() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * trackEvent, value and numValue reach the delegate unchanged and in the same order; numValue
     * is an int, so any wider count has to be narrowed by the caller.
     */
    public static void callActionAdsEventFunction(final String trackEvent,
                                                  final String value, final int numValue) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callActionAdsEventFunction(_mainActivity,
                        trackEvent, value, numValue);
            }
        });
    }
    public static void callPopPayplatformSelectView() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callPopPayplatformSelectView(_mainActivity);
            }
        });
    }
    public static void callReportGoogleAchievementFunction(final String strAchivementId) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callReportGoogleAchievementFunction(_mainActivity, strAchivementId);
            }
        });
    }


    public static void callShowGoogleAchievementsFunction() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callShowGoogleAchievementsFunction(_mainActivity);
            }
        });
    }
    /**
     * serverID comes right after the context, ahead of the product fields. All five arguments are
     * Strings, so swapping two of them would still compile but send the wrong data.
     */
    public static void callCreateOrderNoWithPayPlatform(final String serverID , final String strProductId, final String strProductPrice,
                                                        final String strProductName, final String strProductCurrency) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callCreateOrderNoWithPayPlatform(_mainActivity,serverID , strProductId, strProductPrice,
                        strProductName, strProductCurrency);
            }
        });
    }
    public static void callKakaoGetInvitableFriends() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callKakaoGetInvitableFriends(_mainActivity);
            }
        });
    }

    public static void callKakaoGetInstalledFriends() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callKakaoGetInstalledFriends(_mainActivity);
            }
        });
    }

    /**
     * Template id, user id and extra are forwarded in that order. Since all three are plain
     * Strings, only the call site keeps them apart.
     */
    public static void callKakaoInviteFriend(final String strTemplateId, final String strKakaoUid, final String strExtra) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callKakaoInviteFriend(_mainActivity, strTemplateId, strKakaoUid, strExtra);
            }
        });
    }
    /**
     * Logout and account removal (next method) are separate delegate calls; this class adds no
     * confirmation or local state change around either.
     */
    public static void callKakaoLogout() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callKakaoLogout(_mainActivity);
            }
        });
    }
    public static void callKakaoLogoffAccount() {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callKakaoLogoffAccount(_mainActivity);
            }
        });
    }
    /**
     * The URL and the MD5 string are handed on untouched; this method checks neither of them.
     */
    public static void callDownloadIcon(final String strIconURL, final String strIconMD5) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callDownloadIcon(_mainActivity, strIconURL, strIconMD5);
            }
        });
    }

    /**
     * Not posted to the UI thread because the value must be returned directly; the two methods
     * that follow also run on the caller's thread.
     */
    public static String callGetLanguageSelectValue() {
        return ChannelUtils.getSelectLanguage(_mainActivity);
    }

    /**
     * Writes through ChannelUtils on the caller's thread before returning, unlike the posted
     * methods.
     */
    public static void callSetSelectLanguage(String language) {
        ChannelUtils.setSelectLanguage(_mainActivity, language);
    }

    public static boolean callGetFirstRuning() {
        return ChannelUtils.getFirstRuning(_mainActivity);
    }

    public static void callCreateOrderNoWithSnailCoin(final String serverID , final String strProductId, final String strProductPrice,
                                                      final String strProductName, final String strPoint, final String extra) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callCreateOrderNoWithSnailCoin(_mainActivity,strProductId, strProductPrice,
                        strProductName);
            }
        });
    }
    /**
     * extra travels with the product id and price to the delegate's subscription call, after the
     * context.
     */
    public static void callPaySubs(final String strProductId, final String strProductPrice, final String extra) {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnailAnySDKUser.getInstance().callPaySubs(_mainActivity,strProductId, strProductPrice, extra);
            }
        });
    }
}
