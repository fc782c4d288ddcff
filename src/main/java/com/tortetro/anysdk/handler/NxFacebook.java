/*
 * Connects the Facebook share and app-invite flows of SnailFBShare to a SnailAnySDKListener,
 * reporting 1 for success, 2 for cancel and 0 for error. ActivityOnCreate must run first, because
 * it creates the CallbackManager and stores the listener that both flows report to. The host
 * Activity must pass its onActivityResult data to ActivityOnResult so the manager can deliver
 * dialog outcomes. The class is a lazily created singleton.
 */
package com.tortetro.anysdk.handler;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.AppInviteDialog;
import com.tortetro.joinutil.SnailAnySDKListener;

import snail.fb.share.SnailFBShare;

public class NxFacebook {
    private SnailAnySDKListener snailAnySDKListener;
    private CallbackManager _callbackManager;
    private static class NxFacebookSelf{
        private static final NxFacebook INSTANCE = new NxFacebook();
    }
    public static NxFacebook getInstance(){

        return NxFacebook.NxFacebookSelf.INSTANCE;
    }

    //    初始化fb参数
    public void ActivityOnCreate(Activity activity, SnailAnySDKListener _snailAnySDKListener){
        // Each call replaces the previous manager; FacebookInvite and ActivityOnResult use
        // whichever one is current.
        _callbackManager = CallbackManager.Factory.create();
        snailAnySDKListener = _snailAnySDKListener;
        SnailFBShare.initFB(activity, _callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onError(FacebookException error) {
                snailAnySDKListener.OnFacebookShareResult(0);
            }
            @Override
            public void onCancel() {
                snailAnySDKListener.OnFacebookShareResult(2);
            }
            @Override
            public void onSuccess(Sharer.Result result) {
                snailAnySDKListener.OnFacebookShareResult(1);
            }
        });
    }

    /**
     * Reuses the manager and listener stored by ActivityOnCreate, so that method must have run
     * first.
     */
    public void FacebookInvite(Activity activity, String link, String imgUrl){
        SnailFBShare.facebookInvite(activity, link, imgUrl, _callbackManager,  new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                snailAnySDKListener.OnFacebookInviteResult(1);
            }

            @Override
            public void onCancel() {
                snailAnySDKListener.OnFacebookInviteResult(2);
            }

            @Override
            public void onError(FacebookException error) {
                snailAnySDKListener.OnFacebookInviteResult(0);
            }
        });
    }


    /**
     * Of the four arguments, only link is passed to shareLink.
     */
    public void FacebookShare(Activity activity, String title, String body, String imgUrl, String link){
        SnailFBShare.shareLink(link);
    }

    /**
     * _callbackManager is assigned only in ActivityOnCreate, so this requires that call first.
     */
    public void ActivityOnResult(int nRequestCode, int nResultCode, Intent intent){
        _callbackManager.onActivityResult(nRequestCode, nResultCode, intent);
    }
}
