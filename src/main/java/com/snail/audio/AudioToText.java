/*
 * Bridges a native client to a cloud speech-to-text recognizer that takes audio written to it
 * rather than recording it. Native code calls Init with its instance handle, which is passed back
 * as the first argument of every native call, and receives the address of a 4096-byte direct
 * buffer that it fills with audio. writeAudio then copies the given number of bytes from that
 * buffer to the recognizer. start, stop and cancel drive a session, and listener callbacks report
 * status codes and, on the last result, the joined text back to native code.
 */
package com.snail.audio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.nio.ByteBuffer;
import java.util.Timer;

public class AudioToText {

	private static SpeechUtility mSpeech;

	private ByteBuffer cache_buffer;

    // 语音识别对象
    private SpeechRecognizer mAsr;
    // 缓存
    private String mResult;
    private Timer timer = new Timer();

    private  Context mctx;
    /**
     * Stays 0 until Init sets it.
     */
    private long mnative_inst;
    /**
     * Status codes sent through UpdateStatus; the init listener sends 1, and onError forwards the
     * recognizer's own codes through the same call.
     */
    public int eInitModuleFailed = 10;
    public int eCreateInstFailed = 11;
    public int eDisableCloudEngine = 12;
    public int eDisableAudioSource = 13;
    public int eDisableResultType = 14;
    public int eWriteDataFailed   = 15;
    public int eSTTBeginofSpeech = 16;
    public int eSTTEndofSpeech   = 17;
	static {
		// STT
	    System.loadLibrary("msc");
	    System.loadLibrary("snail_real_audio_client");
	}    
	public AudioToText(ContextRef ctx){
		mctx = ctx.Context();
		
		mnative_inst = 0;
		// Direct allocation gives native code a fixed address through CacheBufferAddress; its size
		// caps how many bytes one writeAudio call can pass.
		cache_buffer = ByteBuffer.allocateDirect(4096);
	}
	
	public void Init(long native_inst){
		// Recognizer setup runs until it has succeeded once; later calls only rebind the instance
		// and buffer address.
		if (mAsr == null)
		{
			String appid="YOUR_APP_ID";
			mResult = new String();
	        // 初始化识别对象
			showTip("initialize:appid=" + appid + "native_inst=" + native_inst);
	        mnative_inst = native_inst;
	        // The utility is static, so it is created once per process and shared by every
	        // instance.
	        if (mSpeech == null) {
	        	mSpeech = SpeechUtility.createUtility(mctx,  "appid="+appid) ;
	        }
	        
	        showTip("initialize createUtility ");
	        mAsr = SpeechRecognizer.createRecognizer(mctx, mInitListener);
	        if (mAsr == null) {
				showTip("createRecognizer 失败");
	            UpdateStatus(mnative_inst, eCreateInstFailed);
	            return ;
	        }

	        showTip("initialize createRecognizer ");
	        mAsr.setParameter("request_audio_focus", "false");

	        // 设置语音识别引擎为在线识别
	        boolean suc = mAsr.setParameter("engine_type", "cloud");
	        if (!suc) {
				showTip("在线语音识别功能不能用");
	            UpdateStatus(mnative_inst, eDisableCloudEngine);
	            // Clearing mAsr after a failed parameter lets a later Init retry the whole setup.
	            mAsr = null;
	            return ;
	        }
	        showTip("initialize SpeechConstant.ENGINE_TYPE ");
	        // 读取音频流
	        suc = mAsr.setParameter("audio_source", "-1");	   
	        if (!suc) {
				showTip("读取音频流功能不能用");
	            UpdateStatus(mnative_inst, eDisableAudioSource);
	            mAsr = null;
	            return ;
	        }

	        // 设置返回结果格式为文本格式
	        suc = mAsr.setParameter("result_type", "plain");
	        if (!suc) {
				showTip("设置返回结果为文本格式失败");
	            UpdateStatus(mnative_inst, eDisableResultType);
	            mAsr = null;
	            return ;
	        }

	        // Both voice-activity timeouts get the same value, and their results are not checked.
	        mAsr.setParameter("vad_bos", "10000");
	        mAsr.setParameter("vad_eos", "10000");
	        showTip("initialize SpeechConstant.VAD_EOS,10000 ");
			showTip("初始化完成");
		}
		
		mnative_inst = native_inst;
		// Runs on every call, so each new native instance receives this object's buffer address.
		CacheBufferAddress(mnative_inst, cache_buffer);
	}
	// 开始识别
	public int start() {
		// 设置开始识别
		mResult = "";
		int ret = 0;
		if (mAsr==null){
			// 2 marks a recognizer that was never set up; otherwise the recognizer's own return
			// code passes through, with 0 meaning it started.
			ret = 2;
		}
		else{
			ret = mAsr.startListening(mRecognizerListener);
			if (ret != 0) {
				showTip("识别失败,错误码: " + ret);
			}
			showTip("开始语音识别：" + ret);
		}
		return ret;
	}
    
	// 停止识别
		public void stop() {
		if (mAsr!=null)
		// 停止录音
			mAsr.stopListening();
		showTip("停止识别");
	}
	
	// 放弃识别
	public void cancel() {
		if (mAsr!=null){
			mAsr.cancel();
			// The recognizer is not cleared, so start can be called again after a cancel.
			stop();
		}
		showTip("取消识别");
	}

	// 将录音数据写入
	public int writeAudio(int length){
		int err = -1;
		if (mAsr==null)
			err = -1;
		else{
			// A direct buffer may have no array, or one with an offset: copy the first length bytes.
			byte[] data = new byte[length];
			// duplicate leaves cache_buffer's position at 0, so each call reads from the start; a
			// length above 4096 makes get throw BufferUnderflowException.
			cache_buffer.duplicate().get(data);
			err = mAsr.writeAudio(data, 0, length);
			if (err != 0) {
				UpdateStatus(mnative_inst, eWriteDataFailed);
				showTip("写入数据失败，err=%d" + err);
			}	
		}
		return err;
	}
	
	public void getResult(String strResult) {
		String strTemp = mResult;
	}
	private void showTip(String str) {
		Log.d(TAG, str);
	}

	public native void UpdateStatus(long native_inst, int status);
	public native void CacheBufferAddress(long native_inst,ByteBuffer byteStream);
	public native int NeedMoreSpeechData(long native_inst);
	public native void CacheResult(long native_inst,String strResult);
	
	private static String TAG = AudioToText.class.getSimpleName();
	// 初始化监听器
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
				UpdateStatus(mnative_inst, 1);
		    }
		}
	};
	// 语音识别监听器
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
			UpdateStatus(mnative_inst, eSTTBeginofSpeech);
		}

		@Override
		public void onError(SpeechError error) {
			showTip("onError Code：" + error.getErrorDescription());	
			// The error code is forwarded unchanged over the same channel as the codes defined
			// above.
			UpdateStatus(mnative_inst, error.getErrorCode());

		}
		
		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
			// Input is stopped before native code is told that speech ended.
			stop();
			UpdateStatus(mnative_inst, eSTTEndofSpeech);
		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {

			if (result != null) {
				showTip("recognizer result：" + result.getResultString());	
				Log.d(TAG, "recognizer result：" + result.getResultString());
				// Partial results are appended; start resets mResult, so text from an earlier
				// session does not carry over.
				mResult = mResult + result.getResultString();
			}
			else {
				Log.d(TAG, "recognizer result : null");
				
			}
			if (isLast)
			{
				// Only the last result hands text to native code, so pieces "ab" then "cd" arrive
				// as one "abcd".
				CacheResult(mnative_inst,mResult);
				showTip(mResult);
				
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// 空
		}

		@Override
		public void onEvent(int eventType, int param1, int param2, Bundle obj) {
			// 空
		}
	};
}
