/*
 * Public fields for one delay report: channel, user and delay time.
 */
package com.snail.real_audio;

public class object_audio_data_delay
{
	public int	channelid;
	public int	userid;
	public int	delaytime;
}
