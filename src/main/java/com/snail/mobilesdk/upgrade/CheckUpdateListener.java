/*
 * One callback that gets a finished check's result as text.
 */
package com.snail.mobilesdk.upgrade;

public interface CheckUpdateListener {

	void onCheckFinished(String result);
}
