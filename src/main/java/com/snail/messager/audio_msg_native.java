/*
 * Bridges a native messaging and audio-message library to Java through native methods for login,
 * users, room and user extends, audio-message recording and playback, and text messages. The
 * callback methods OnEventHandler, OnAsynCallFun, OnRecvOneMsg and OnRecvMsgSheet never call the
 * sink directly. Each packs its data into a Message and queues it on m_MainHandler, which runs on
 * the thread whose looper was current when this object was built. There, handleMessage either
 * hands a long back to IO_MainThreadCall or turns the event id into an eEventType for the
 * registered audio_msg_event sink. The shared library loads once, when the class is initialised.
 */
package com.snail.messager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

public class audio_msg_native { 
	
    public native void IO_Init(Object context, String strHomePath); 
    public native void IO_Release();     
    public native void IO_Start(int roomid, String strUserID, String strPass); 
    public native void IO_Stop(); 
    public native boolean IO_Login(String strUserID, String strPass);
    public native boolean IO_Login(int nRoleType);
    public native void IO_Logout();
    
    public native int IO_UserCount();
    public native boolean IO_GetUser(int nIndex, object_user user);
    public native boolean IO_GetUserByID(String strUserID, object_user user);
    public native boolean IO_SetUserExtends(String strUserID, String strUserExtends);
	public native boolean IO_GetRoomExtends(object_roomExtends msg);
    public native boolean IO_SetRoomExtends(String strRoomExtends);

    public native boolean IO_AudioMsgStartRecord(); 
    public native boolean IO_AudioMsgStopRecord(boolean bsend); 
    public native int  IO_GetMsgTimeSpan(String strFileName);
    public native boolean IO_AudioMsgStartPlay(String strFileName); 
    public native void IO_AudioMsgStopPlay();    
    public native boolean IO_LocalFileExist(String strFileName);

    public native boolean IO_GetMessages(int nStartIndex, int nCount, String strDestUserID);
    public native boolean IO_SendMessage(int nMsgType, String strMsgContent, int nMsgID, String strDestUserID, String strMsgExtends);
    
    public native void IO_MainThreadCall(long nParam);
    /**
     * Switches speakerphone routing through the system AudioManager obtained from cx; it does not
     * go through the native library.
     */
    public void SetSpeakerphoneOn(Context cx, boolean bOn)
    {
    	AudioManager audioManager = (AudioManager) cx.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(bOn);
    }
    
    // what == 0 with arg2 == 0 marks an async call to run on the main thread; everything else is an event
    private Handler m_MainHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		int nEvtID = msg.what;
    		// Event callbacks always set arg2 to 1, so an event whose id is 0 still reaches the
    		// sink rather than being run as a main-thread call.
    		if(nEvtID == 0 && msg.arg2 == 0)
    		{
    			// OnAsynCallFun stores the long as its decimal string, so parsing restores it; for
    			// example, 42 travels as "42" and comes back as 42L.
    			String strVal = String.valueOf(msg.obj);
    			long nParam   = Long.parseLong(strVal);
    			IO_MainThreadCall(nParam);
    		}
    		else if( m_event_sink!=null )
    			m_event_sink.on_event(eEventType.valueOf(nEvtID), msg.arg1, msg.obj);
    	}
    };
    
    /**
     * The sink is read again when each message is handled, so setting it to null stops delivery of
     * messages that are already queued.
     */
    public void SetEventCallback(audio_msg_event evtsink)
    {
    	m_event_sink = evtsink;
    }
    protected audio_msg_event m_event_sink = null;
        
    static{ System.loadLibrary("snail_real_audio_client"); } 
 	/**
 	 * nEvtCode and strVal reach the sink unchanged, as arg1 and payload; arg2 = 1 marks the
 	 * message as an event.
 	 */
 	public void OnEventHandler(int nEvtId,int nEvtCode,String strVal)
 	{
 		Message message = m_MainHandler.obtainMessage();
 		message.what = nEvtId;
 		message.arg1 = nEvtCode;
 		message.arg2 = 1; 
 		message.obj = strVal;
 		m_MainHandler.sendMessage(message);
 		
 	} 
 	/**
 	 * Message has only int args, so the long is carried as a string in obj; what and arg2 both 0
 	 * select the IO_MainThreadCall branch.
 	 */
 	public void OnAsynCallFun(long nParam)
 	{
 		Message message = m_MainHandler.obtainMessage();
 		message.what = 0;
 		message.arg1 = 0;
 		message.arg2 = 0;
 		message.obj = String.valueOf(nParam);
 		m_MainHandler.sendMessage(message);
 	} 	
 	
 	/**
 	 * Like OnEventHandler this queues the message for the sink on the handler thread; nEvtId is
 	 * ignored in favour of a fixed event type.
 	 */
 	public void OnRecvOneMsg(int nEvtId,int nEvtCode,object_msg msg)
 	{
 		
 		// With no sink at call time, the message is dropped rather than queued; handleMessage
 		// checks the sink again on delivery.
 		if( m_event_sink!=null )
 		{
 			m_MainHandler.obtainMessage(eEventType.evt_msg_recv_message.value(), nEvtCode, 1, msg).sendToTarget();
 		}
 	}
 	
 	/**
 	 * Follows the same pattern as OnRecvOneMsg, sending evt_msg_recv_msglist with the whole sheet
 	 * as the payload and ignoring nEvtId.
 	 */
 	public void OnRecvMsgSheet(int nEvtId, int nEvtCode, object_msg_sheet msgsheet)
 	{
 		if( m_event_sink!=null )
 		{
 			m_MainHandler.obtainMessage(eEventType.evt_msg_recv_msglist.value(), nEvtCode, 1, msgsheet).sendToTarget();
 		}
 	}
}
