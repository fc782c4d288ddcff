/*
 * A wrapper around a native ping library that is loaded at class initialization. on_pingresult
 * forwards each IP, result text and userData to the registered ping_result sink, or drops them
 * when no sink is set.
 */
package com.tools.pinger;

public class pinger_native {
    static {
        System.loadLibrary("snail_real_audio_client");
    }
    protected ping_result m_result_sink = null;
    public void SetResultCallback(ping_result sink) {
        m_result_sink = sink;
    }
    public void on_pingresult(String strIp,String strResult,long userData)
    {
        if(m_result_sink!=null) {
            m_result_sink.on_pingresult(strIp, strResult, userData);
        }
    }
    public native void IO_Ping(String strIp, int nCount, int nPacketSize, long userData);
    public native boolean IO_Start();
    public native void IO_Stop();
}
