/*
 * Collects messages in arrival order: AddMsg builds an object_msg from separate fields and appends
 * it, GetSize and GetMsgItem read it back by index, and Clear empties it for reuse.
 */
package com.snail.messager;

import android.util.Log;

import java.util.Vector;

public class object_msg_sheet
{
    protected Vector<object_msg> msgvec = new Vector<object_msg>();
    
    public void Clear()
    {
   	    msgvec.clear();
    } 
    
    public void AddMsg(int msgtype, int msgid, String fromuserid, String msgextends, long msgtime, String content)
    {
 	    Log.d("msgjni","Call Java AddMsg()");
 	    object_msg msg = new object_msg();
 	    msg.msgtype = msgtype;
 	    msg.msgid   = msgid;
 	    msg.from_userid = fromuserid;
 	    msg.msgExtend = msgextends;
 	    msg.msgtime = msgtime;
 	    msg.content = content;
 	    msgvec.add(msg);
    }
    
    public int GetSize(){return msgvec.size();}
    
    public object_msg GetMsgItem(int i)
    {
    	int nSize = msgvec.size();
    	// An out-of-range index returns null instead of throwing; with 3 items, for example, both
    	// 3 and -1 yield null.
    	if(nSize<=0 || i<0 || i>=nSize)
	    	return null;
    	return msgvec.get(i);
    }
}
