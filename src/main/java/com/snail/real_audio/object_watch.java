/*
 * Public fields holding one watch report's content, address and channel.
 */
package com.snail.real_audio;

public class object_watch
{
	public String	content;
	public String	addr;
	public int		channelid;
}
