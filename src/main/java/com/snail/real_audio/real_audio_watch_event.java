/*
 * One callback that gets a watch report's content, address and channel id.
 */
package com.snail.real_audio;

public interface real_audio_watch_event
{
	void on_watch_event(String content, String addr, int channelid);
}
