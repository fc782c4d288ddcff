/*
 * Java side of a native audio and messaging library, where the IO_ methods are JNI entry points.
 * The callback methods (OnEventHandler, OnAsynCallFun, ONWatchHandler, OnAudioDataDelayHandler,
 * OnRecvOneMsg, OnRecvMsgSheet) wrap their arguments in android.os.Message objects posted to
 * m_MainHandler. handleMessage runs on that handler's thread and routes by what and arg2. With
 * what 0, arg2 values 0, 1 and 2 select an internal call, a watch report or a delay report, and
 * any other what is an event for the event sink.
 */
package com.snail.real_audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

public class real_audio_native
{
	/**
	 * Sinks that receive dispatched callbacks; when one is null, handleMessage drops the messages
	 * meant for it.
	 */
	protected real_audio_event		m_event_sink	= null;
	protected real_audio_watch_event m_watch_sink	= null;
	protected real_audio_data_delay_watch m_delay_sink	= null;
	protected Context m_context = null;

	public void IO_Init(Object ctx, String wkfolder, boolean bEnableRealAudio)
	{
		// The cast throws ClassCastException for a non-Context object before native init runs.
		m_context = (Context) ctx;
		this.IO_Init_native(ctx, wkfolder, bEnableRealAudio);
	}

	protected native void IO_Init_native(Object ctx, String wkfolder, boolean bEnableRealAudio);
	
	protected native void IO_Release();

	@Override
	protected void finalize()
	{
		// IO_Release is protected, so native state is freed here when the garbage collector
		// finalizes the object.
		IO_Release();
	}

	public native boolean IO_Login(int roomid, boolean isguest);

	public native boolean IO_Login(String userid, String pwd, boolean bconnect);

	protected native boolean IO_KickOff(String userid);

	public native boolean IO_CreateRoom(boolean isban, int roomtype, int maxuser);

	public native void IO_Start(int eProtocolMode, String host, String moduleid);

	public native void IO_Logout();

	public native void IO_Stop();

	public native void IO_EnableSpeak(boolean enable);

	public native boolean IO_IsEnableSpeak();

	public native void IO_EnablePlayout(boolean enable);

	public native boolean IO_IsEnablePlayout();

	public native int IO_GetLoginStatus();

	public native int IO_UserCount();

	public native boolean IO_GetUser(int nIndex, object_user user);

	public native boolean IO_GetUserByID(String userId, object_user user);
	
	public native String IO_GetUserIdByInnerId(int nInnerUserId);

	public native boolean IO_SendMessage(int nMsgType, String jsonArrayUsers, int nMsgId, String sMsg, String msgExt);

	public native boolean IO_GetMessages(int nType, int nCount, String fromUserId);

	public native int IO_GetMsgTimeSpan(String sFromUserID);

	public native boolean IO_AudioMsgStartRecord(boolean isStt);

	public native boolean IO_AudioMsgStopRecord(boolean isCancelSend);

	public native boolean IO_AudioMsgStartPlay(String sMsgID);

	public native void IO_AudioMsgStopPlay();

	public native boolean IO_IsRecordingAudioMsg();

	public native boolean IO_IsPlayingAudioMsg();

	public native int IO_GetSpeakerVolume();

	public native boolean IO_SetSpeakerVolume(int speakvolume);

	public native boolean IO_SetUserExtends(String userId, String sExtends);
	
	public native boolean IO_BlockUser(String userId, boolean bBlock);
	
	public native boolean IO_LocalFileExist(String fileFullPath);
	
	public native void IO_audio_test_Save(int nTestChannelIndex, boolean bSaveOrClose);
	
	public native void IO_audio_test_Play(int nTestChannelIndex, boolean bPlayOrLocalPlay, boolean bStartOrStop);
	
	public native void IO_audio_test_PausePlay(boolean bPlayOrLocalPlay);
	
	public native boolean IO_StartSTT(String sMsgID);
	
	public native boolean IO_IsSTT();
	
	public native void IO_CancelSTT();
	
	/**
	 * Called from handleMessage with the number passed to OnAsynCallFun, so the native side runs
	 * that work on the handler's thread.
	 */
	protected native void IO_MainThreadCall(long delayloop);
	
	public native boolean IO_SetRoomExtends(String sRoomExtends);
	
	public native boolean IO_GetRoomExtends(object_roomExtends objRoomEx);

	protected native int IO_GetRoomMode();
	
	protected native boolean IO_SetRoomMode(int roomMode);
	
	public native boolean IO_GetPhoneStatus(String userID);
	
	protected native boolean IO_DisableSpeaking(String userID, boolean hold);
	
	public native boolean IO_GetSpeechText(String sMsgId, object_text txtObj);
	
	protected native void IO_EnableMonitorAudioDataDelay(boolean enable);

	/**
	 * Loads the native library when the class is loaded; if it cannot be found, an
	 * UnsatisfiedLinkError is thrown and no IO_ method can be used.
	 */
	static
	{
		System.loadLibrary("snail_real_audio_client");
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object, so every callback is delivered on that thread; creating it on a thread without a
	 * Looper throws.
	 */
	private Handler	m_MainHandler	= new Handler()
										{
											@Override
											public void handleMessage(Message msg)
											{
												int eventid = msg.what;

												if (eventid == 0 && msg.arg2 == 0)
												{
													String sidValue = String.valueOf(msg.obj);
													// obj is the decimal string made by OnAsynCallFun,
													// so "42" parses back to 42L.
													long lId = Long.parseLong(sidValue);
													IO_MainThreadCall(lId);
												}
												else if (eventid == 0 && 1 == msg.arg2)
												{
													if (m_watch_sink != null)
													{
														object_watch ob = (object_watch) (msg.obj);
														m_watch_sink.on_watch_event(ob.content, ob.addr, ob.channelid);
													}
												}
												else if (eventid == 0 && 2 == msg.arg2)
												{
													if (m_delay_sink != null)
													{
														object_audio_data_delay ob = (object_audio_data_delay) (msg.obj);
														m_delay_sink.on_audio_data_delay(ob.channelid, ob.userid, ob.delaytime);
													}
												}
												else
												{
													if (m_event_sink != null)
														m_event_sink.on_event(eEventType.valueOf(eventid), msg.arg1, msg.obj);
												}
											}
										};

	public void SetEventCallback(real_audio_event evtsink)
	{
		m_event_sink = evtsink;
	}
	
	public void SetWatchCallback(real_audio_watch_event watchsink)
	{
		m_watch_sink = watchsink;
	}
	
	/**
	 * A non-null sink is stored and native delay monitoring is turned on; null only turns
	 * monitoring off.
	 */
	public void SetAudioDataDelayCallback(real_audio_data_delay_watch delaysink)
	{
		if (delaysink != null)
		{
			m_delay_sink = delaysink;
			IO_EnableMonitorAudioDataDelay(true);
		}
		else
		{
			IO_EnableMonitorAudioDataDelay(false);
		}
	}
	
	/**
	 * Switches the system speakerphone through the AudioManager of the given context, not the
	 * context kept by IO_Init.
	 */
	public void SetSpeakerphoneOn(Context cx, boolean on) {
		//修改扬声器通道
		
		AudioManager audioManager = (AudioManager) cx.getSystemService(Context.AUDIO_SERVICE);
		
		audioManager.setSpeakerphoneOn(on);
	}
	
	/**
	 * Queued for the sink on the handler thread, as OnEventHandler does. Only receive and send ids
	 * are passed on, and any other evt is dropped.
	 */
	public void OnRecvOneMsg(int evt, int ec, object_msg msg)
	{
		if (m_event_sink != null)
		{
			if (eEventType.evt_msg_recv_message.value() == evt)
				m_MainHandler.obtainMessage(eEventType.evt_msg_recv_message.value(), ec, 1, msg).sendToTarget();
			else if (eEventType.evt_msg_send_message.value() == evt)
				m_MainHandler.obtainMessage(eEventType.evt_msg_send_message.value(), ec, 1, msg).sendToTarget();
		}
	}

	/**
	 * Always reports evt_msg_recv_msglist, whatever evt holds, and is also queued for the handler
	 * thread.
	 */
	public void OnRecvMsgSheet(int evt, int ec, object_msg_sheet msgsheet)
	{
		if (m_event_sink != null)
		{
			m_MainHandler.obtainMessage(eEventType.evt_msg_recv_msglist.value(), ec, 1, msgsheet).sendToTarget();
		}
	}

	/**
	 * Unlike the message callbacks, this posts without checking the sink; the null check happens
	 * at dispatch.
	 */
	public void OnEventHandler(int evt, int ec, String val)
	{
		Message msg = m_MainHandler.obtainMessage();
		msg.what = evt;
		msg.arg1 = ec;
		msg.arg2 = 1;
		msg.obj = val;
		m_MainHandler.sendMessage(msg);
	}

	public void OnAsynCallFun(long value)
	{
		Message msg = m_MainHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 0;
		// Message.obj carries the value as a decimal string, which handleMessage parses back with
		// Long.parseLong.
		msg.obj = String.valueOf(value);
		m_MainHandler.sendMessage(msg);
	}
		
	public void ONWatchHandler(String content, String addr, int channelid)
	{
		Message msg = m_MainHandler.obtainMessage();
		// what 0 with arg2 1 routes to the watch sink, which gets content, addr and channelid from
		// the object_watch.
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 1;
		object_watch ob = new object_watch();
		ob.channelid = channelid;
		ob.addr = addr;
		ob.content = content;
		msg.obj = ob;
		m_MainHandler.sendMessage(msg);
	}
	
	public void OnAudioDataDelayHandler(int nChannelId, int nInnerUserid, int nDelayTime)
	{
		Message msg = m_MainHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = 0;
		msg.arg2 = 2;//2表示的是控制时延的
		// Packs the three ints into object_audio_data_delay for the delay sink.
		object_audio_data_delay ob = new object_audio_data_delay();
		ob.channelid = nChannelId;
		ob.userid	= nInnerUserid;
		ob.delaytime = nDelayTime;
		msg.obj = ob;
		m_MainHandler.sendMessage(msg);
	}
	
}
