package com.snail.mobilesdk.upgrade;

/**
 * What a version check found: the version file's app version and APK address, and the message
 * of the check's outcome.
 */
public class UpgradeInfo {

	private String message;
	private String appPath;
	private String appVersion;
	private boolean force;

	/**
	 * Used for a check without a usable version file: address and version stay null, and force
	 * stays false.
	 */
	public UpgradeInfo(String message) {
		this.message = message;
	}

	public UpgradeInfo(String message, String appPath, String appVersion, boolean force) {
		this.message = message;
		this.appPath = appPath;
		this.appVersion = appVersion;
		this.force = force;
	}

	public String getMessage() {
		return message;
	}

	public String getAppPath() {
		return appPath;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/** True when the version file asks for the update to be taken (no Ignore). */
	public boolean isForce() {
		return force;
	}
}
