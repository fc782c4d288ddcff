/*
 * Holds static entry points for the push service and one ServiceManager that is created on first
 * request from the SDK's context and reused afterwards.
 */
package com.snail.mobilesdk.push.remote;

import com.snail.mobilesdk.core.MobileSDK;

/**
 * snail推送服务提供类，用于支持snail开放服务推送服务，
 * 用户可以通过此类启动，停止snail推送服务
 *
 */
public class SnailPush {

	public static final String TAG = "SnailPush";

	private static ServiceManager serviceManager = null;

	public static void startPushService(String apiKey, String host, String port) {
	}

	public static void stopPushService() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one ServiceManager; every later call
	 * returns that same instance.
	 */
	private synchronized static ServiceManager getServiceManager() {
		if (serviceManager == null) {
			serviceManager = new ServiceManager(MobileSDK.getContext());
		}
		return serviceManager;
	}

}
