/*
 * Public fields for one message: type, ids, sender, extension, time, content.
 */
package com.snail.real_audio;

public class object_msg
{
	public int		msgtype;
	public int		msgid;
	public String	from_userid;
	public String	msgExtend;
	public long		msgtime;
	public String	content;
}
