/*
 * One callback that gets a channel, a user and a delay time.
 */
package com.snail.real_audio;

public interface real_audio_data_delay_watch
{
	void on_audio_data_delay(int channelid, int userid, int delaytime);
}
