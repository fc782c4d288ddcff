/*
 * Started by requestPermission or requestPermissionNew, with the permission name and the flavour
 * in its intent extras. onCreate either reports at once or asks the system.
 * onRequestPermissionsResult then reports, or, for the New flavour, shows the settings dialog,
 * whose buttons lead to report(false) or to the settings page and a fresh check in
 * onActivityResult. report notifies CommonUtil and finishes.
 */
package com.snail.mobilesdk.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.snail.mobilesdk.core.util.AndroidVersion;
import com.snail.mobilesdk.core.util.CommonUtil;
import com.snail.mobilesdk.core.util.Language;

/**
 * An activity with no view of its own: asks for one permission, reports the answer through
 * CommonUtil.notifyRequestPermissionGranted/Denied and finishes. The New flavour, when the user has
 * refused and the system will not ask again, offers this app's settings page.
 */
public class PermissionActivity extends Activity {

    public static final String EXTRA_PERMISSION = "permission";
    public static final String EXTRA_NEW = "new";

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_SETTINGS = 2;

    private String permission;

    public static void requestPermission(Activity activity, String permission) {
        start(activity, permission, false);
    }

    public static void requestPermissionNew(Activity activity, String permission) {
        start(activity, permission, true);
    }

    private static void start(Activity activity, String permission, boolean isNew) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permission);
        intent.putExtra(EXTRA_NEW, isNew);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the early return below, so that a recreated activity, which does not ask
        // again, still has the permission for later callbacks.
        permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (savedInstanceState != null) {
            return;
        }
        boolean granted = CommonUtil.checkPermissionGranted(permission);
        // Below Marshmallow there is no runtime request, so the current grant state is reported as
        // it is.
        if (granted || !AndroidVersion.hasMarshmallow()) {
            report(granted);
        } else {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // No rationale after a refusal means the system will not show its prompt again, so only
        // the settings page can still grant it.
        if (!granted && getIntent().getBooleanExtra(EXTRA_NEW, false)
                && !shouldShowRequestPermissionRationale(permission)) {
            showSettingDialog();
        } else {
            report(granted);
        }
    }

    private void showSettingDialog() {
        String node = Language.Permission.NODE;
        // The message key is the permission's last dotted segment, e.g. CAMERA for
        // android.permission.CAMERA.
        new AlertDialog.Builder(this)
                .setMessage(CommonUtil.getString(node, permission.substring(permission.lastIndexOf('.') + 1)))
                .setCancelable(false)
                .setPositiveButton(CommonUtil.getString(node, Language.Permission.SETTING),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, REQUEST_SETTINGS);
                            }
                        })
                .setNegativeButton(CommonUtil.getString(node, Language.Permission.CANCEL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                report(false);
                            }
                        })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            // The settings page returns nothing about the permission, so its state is checked
            // again here.
            report(CommonUtil.checkPermissionGranted(permission));
        }
    }

    private void report(boolean granted) {
        if (granted) {
            CommonUtil.notifyRequestPermissionGranted(permission);
        } else {
            CommonUtil.notifyRequestPermissionDenied(permission);
        }
        // A reported outcome closes the activity, since it has no view of its own to stay on.
        finish();
    }
}
