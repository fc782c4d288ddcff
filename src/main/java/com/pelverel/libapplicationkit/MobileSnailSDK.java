/*
 * Starts a QR code scan with the device camera and reports the outcome through AndroidJavaBridge
 * as "OnScanCallback". callScan checks the camera permission first and reaches onScan only when
 * the permission is already held or is granted. onScan sets the SDK language, opens the scanner on
 * the UI thread and posts each result to the GL thread. That result is either true with the
 * scanned text or false with "Cancel". Exceptions thrown while starting the scan or requesting the
 * permission are caught and dropped without a callback.
 */
package com.pelverel.libapplicationkit;

import android.os.Build;

import com.snail.mobilesdk.core.util.PermissionListener;
import com.snail.mobilesdk.helper.SnailUtil;
import com.snail.mobilesdk.qrcode.QRCodeScanner;

public class MobileSnailSDK {

	/**
	 * Throws even if called through reflection, so the class is used only through its static
	 * methods.
	 */
	private MobileSnailSDK() {
		throw new AssertionError();
	}
	public static void onScan() {
		final ApplicationActivity appActivity = (ApplicationActivity)ApplicationActivity.getContext();
		ChannelUtils.setMobileSDKLanguage(appActivity);
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					final ApplicationActivity appActivity = (ApplicationActivity)ApplicationActivity.getContext();
					QRCodeScanner.scan(appActivity, new QRCodeScanner.ScanListener() {

						@Override
						public void onSuccess(final String scanResult) {
							final ApplicationActivity appActivity = (ApplicationActivity)ApplicationActivity.getContext();
							// The bridge is invoked on the GL thread rather than inside the
							// scanner's callback.
							appActivity.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									AndroidJavaBridge.getInstance().invoke("OnScanCallback", true, scanResult);
								}
							});
						}
						@Override
						public void onCanceled() {
							final ApplicationActivity appActivity = (ApplicationActivity)ApplicationActivity.getContext();
							appActivity.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									AndroidJavaBridge.getInstance().invoke("OnScanCallback", false, "Cancel");
								}
							});
						}
					});
				}
				catch (Exception e) {
				}
			}
		});
	}
	public static void callScan(){
		final ApplicationActivity appActivity = (ApplicationActivity)ApplicationActivity.getContext();
		// Runtime permission checks apply from Android 6.0 (API 23). Below that the camera
		// permission is granted at install, so the scan opens at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !SnailUtil.checkPermissionGranted("android.permission.CAMERA")) {
			appActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						PermissionListener permissionListener = new PermissionListener(){
							@Override
							public void onGranted(String permission) {
								onScan();
							}
							@Override
							public void onDenied(String perm) {
								// On denial no scan starts and no OnScanCallback is sent; only the
								// SDK language is set again.
								ChannelUtils.setMobileSDKLanguage(appActivity);
							}
						};
						// Sets the language used by the permission prompt before the request shows
						// it.
						ChannelUtils.setMobileSDKRequestPermissionLanguage(appActivity);
						SnailUtil.requestPermissionNew(appActivity, "android.permission.CAMERA", permissionListener);
					}
					catch (Exception e) {
					}
				}
			});
		}
		else
		{
			onScan();
		}
    }
}
