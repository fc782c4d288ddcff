/*
 * Wraps the platform's echo canceler, noise suppressor and automatic gain control for one
 * AudioRecord session. The constructor creates all three only on Jelly Bean or later, and each may
 * stay null when the device lacks it. release frees whichever exist and clears them, so later
 * setEnabled calls return false. setEnabled toggles only the echo canceler and returns true just
 * when that call succeeded.
 */
package com.snail.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

public class AudioEffectEx {
	private AcousticEchoCanceler m_aec;
	private NoiseSuppressor m_ns;
	private AutomaticGainControl m_agc;
	private  AudioRecord m_rec;
	AudioEffectEx(AudioRecord rec)
	{
		m_aec=null;
		m_ns=null;
		m_agc=null;
		m_rec=null;
		// The effect classes need API 16; on older systems every effect field stays null.
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			 Log.d("WebRtcEffect", "WebRtcEffect init  \u9286\u5098\ufffd\u9286\u5098\ufffd");
			init(rec);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void init(AudioRecord rec){
		m_rec=rec;
		
		m_aec=AcousticEchoCanceler.create( rec.getAudioSessionId());
		if (m_aec==null) {
			Log.d("WebRtcEffect", "WebRtcEffect init  aec = null");
		}
		
		m_ns= NoiseSuppressor.create(rec.getAudioSessionId());
		if (m_ns==null) {
			Log.d("WebRtcEffect", "WebRtcEffect init  ns = null");
		}
		m_agc=AutomaticGainControl.create(rec.getAudioSessionId());
		if (m_agc==null) {
			Log.d("WebRtcEffect", "WebRtcEffect init  agc = null");
		}
	}
	/**
	 * Fields are cleared after release so a second call, or a later setEnabled, does nothing.
	 */
	void release(){
		if (m_aec!=null) {
			m_aec.release();
		}
		if (m_ns!=null) {
			m_ns.release();
		}
		if (m_agc!=null) {
			m_agc.release();
		}
		m_aec=null;
		m_ns=null;
		m_agc=null;
	}
	
	boolean setEnabled(boolean isEnable){
		boolean supportaec = false;
		// The version check keeps the API-16-only helper from running on older systems, and a
		// missing echo canceler gives false.
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN  && m_aec != null) {
			supportaec = sf_enable(isEnable);
		}
		return supportaec;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	boolean sf_enable(boolean isEnable){
		boolean supportaec = false;
		if (m_aec!=null) {
			int iret=m_aec.setEnabled(isEnable);
			// Any code other than SUCCESS leaves the result false, so callers see false both for
			// no support and for a failed toggle.
			if (iret!=AudioEffect.SUCCESS ) {
				Log.d("WebRtcEffect", "WebRtcEffect AEC.setEnabled failed");
			}
			else{
				supportaec = true; 
				Log.d("WebRtcEffect", "WebRtcEffect AEC.getEnabled: "+m_aec.getEnabled());
			}
		}
		return supportaec;
	}

}
