/*
 * Holds a list of object_msg items: AddMsg builds one from its arguments and appends it, while
 * GetSize and GetMsgItem read the items by position.
 */
package com.snail.real_audio;

import java.util.Vector;

public class object_msg_sheet {

	protected Vector<object_msg>	msgvec	= new Vector<object_msg>();
	public void Clear()
	{
		msgvec.clear();
	}
	
	public void AddMsg(int msgtype, int msgid, String fromuserid, String msgextends, long msgtime, String content)
	{
		object_msg msg = new object_msg();
		msg.msgtype = msgtype;
		msg.msgid = msgid;
		msg.from_userid = fromuserid;
		msg.msgExtend = msgextends;
		msg.msgtime = msgtime;
		msg.content = content;
		msgvec.add(msg);
		
	}
	
	public int GetSize()
	{
		return msgvec.size();
	}
	
	public object_msg GetMsgItem(int i)
	{
		int nSize = msgvec.size();
		// An out-of-range index returns null rather than throwing; with 3 items, index 3 or -1
		// gives null.
		if(nSize > 0 && i >=0 && i < nSize)
		{
			return msgvec.get(i);
		}
		
		return null;
	}
}
