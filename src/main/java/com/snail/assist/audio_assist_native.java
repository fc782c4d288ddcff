/*
 * Wraps a native audio library: construction calls IO_Init, finalization calls IO_Release, and
 * OnAudioUseridListHandler forwards error code, user-list text and length to the sink set by
 * SetAudioUseridListCallback.
 */
package com.snail.assist;

public class audio_assist_native 
{
	protected native void	IO_Init();  //SDK初始化接口
	protected native void	IO_Release();  //SDK释放接口
	public native boolean	IO_GetUseridListByRoomKey(int roomid, String userroomseskey);  //获取房间用户列表
	
	static{
		   // Runs when the class initializes, before the constructor's IO_Init call.
		   System.loadLibrary("snail_real_audio_client");
		}
	
	public audio_assist_native()
	{
		IO_Init() ;	
	}
	protected void finalize() 
	{
		IO_Release();
    }
	
	protected audio_userid_list   m_userid_list_sink = null;   
	public void                   SetAudioUseridListCallback(audio_userid_list _userid_list_sink)      
	{
		m_userid_list_sink=_userid_list_sink;
	}
	public void    OnAudioUseridListHandler(int errcode, String userlist_buf,int buf_len)   //回调函数，返回房间用户列表数据
	{
		// Without a registered sink, the data is dropped.
		if (null!=m_userid_list_sink)
			 m_userid_list_sink.on_userid_list(errcode,userlist_buf,buf_len);
			   
	}

}
