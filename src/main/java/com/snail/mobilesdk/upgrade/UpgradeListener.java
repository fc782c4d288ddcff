/*
 * ApkUpgrader reports here after a check and when an upgrade ends.
 */
package com.snail.mobilesdk.upgrade;

public interface UpgradeListener {

	void onCheckFinish(boolean hasNew, UpgradeInfo info);

	void onUpgradeFinish(String msg);
}
