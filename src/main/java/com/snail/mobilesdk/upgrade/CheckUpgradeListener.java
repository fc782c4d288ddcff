/*
 * One callback for a finished check: a newer-version flag and its details.
 */
package com.snail.mobilesdk.upgrade;

public interface CheckUpgradeListener {

	void onCheckFinished(boolean hasNew, UpgradeInfo info);
}
