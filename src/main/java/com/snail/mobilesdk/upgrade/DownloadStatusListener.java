/*
 * One callback that gets a message when a download stops.
 */
package com.snail.mobilesdk.upgrade;

public interface DownloadStatusListener {

	void onDownloadStop(String msg);
}
