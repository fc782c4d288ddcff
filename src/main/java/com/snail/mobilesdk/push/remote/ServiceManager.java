package com.snail.mobilesdk.push.remote;

import android.content.Context;

/**
 * Holds the context of the remote push service for SnailPush.
 */
public class ServiceManager {

	private final Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}
}
