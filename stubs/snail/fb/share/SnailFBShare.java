/*
 * Stand-in for the Facebook share and invite service: initFB keeps the activity, the callback
 * manager and the share callback; shareLink and facebookInvite open the system share sheet for a
 * result and a request on the callback manager, which the activity's result completes.
 */
package snail.fb.share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.widget.AppInviteDialog;

public class SnailFBShare {
    private static final int SHARE_REQUEST = 0xface;
    private static final int INVITE_REQUEST = 0xface + 1;
    private static Activity activity;
    private static CallbackManager callbackManager;
    private static FacebookCallback<Sharer.Result> shareCallback;

    public static void initFB(Activity context, CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        activity = context;
        callbackManager = manager;
        shareCallback = callback;
    }

    public static void shareLink(String link) {
        callbackManager.openRequest(SHARE_REQUEST, shareCallback, new Sharer.Result());
        open(activity, link, SHARE_REQUEST);
    }

    public static void facebookInvite(Activity context, String link, String previewImageUrl, CallbackManager manager,
                                      FacebookCallback<AppInviteDialog.Result> callback) {
        manager.openRequest(INVITE_REQUEST, callback, new AppInviteDialog.Result());
        open(context, link, INVITE_REQUEST);
    }

    private static void open(Activity context, String text, int requestCode) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivityForResult(Intent.createChooser(send, null), requestCode);
    }
}
