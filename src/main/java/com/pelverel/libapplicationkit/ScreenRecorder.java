/*
 * Records the screen into an MP4 file through MediaProjection, a surface-input MediaCodec encoder
 * and a MediaMuxer. The call order is configScreenRecorde for size, bitrate and path, then
 * startScreenRecorde to show the capture prompt. The activity then forwards its result to
 * onActivityResult, which starts a thread running run. run creates the encoder, the muxer and a
 * virtual display that draws into the encoder's surface, then drains encoded frames into the muxer
 * until told to quit. stopScreenRecorde sets the quit flag, waits for the thread and then plays
 * the file in a dialog. The caller and recorder threads share the recording, mQuit and mPaused
 * flags, and release resets them.
 */
package com.pelverel.libapplicationkit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

class ScreenRecorder implements Runnable
{
	private static final String TAG = "ScreenRecorder";
	/**
	 * onActivityResult ignores any result whose request code differs from this one.
	 */
	private static final int REQUEST_MEDIA_PROJECTION = 1841;

	private int mWidth;
	private int mHeight;
	private int mBitRate;
	private int mDpi;
	/**
	 * Defaults apply only until configScreenRecorde replaces them.
	 */
	private String mMimeType = "video/avc";
	private int mFrameRate = 30;
	private int mIframeInterval = 10;
	/**
	 * Passed to dequeueOutputBuffer in microseconds, so 10000 waits up to 10 ms for each output
	 * buffer.
	 */
	private int mTimeoutUs = 10000;
	private String mDstPath;

	private MediaProjection mMediaProjection;
	private MediaCodec      mEncoder;
	private Surface         mSurface;
	private MediaMuxer      mMuxer;
	/**
	 * Becomes true only after the encoder reports its output format, which is what lets the track
	 * be added.
	 */
	private boolean         mMuxerStarted = false;
	private int             mVideoTrackIndex = -1;
	private AtomicBoolean   mQuit = new AtomicBoolean(false);
	private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
	private VirtualDisplay       mVirtualDisplay;
	private MediaProjectionManager mMediaProjectionManager;
	private AtomicBoolean recording = new AtomicBoolean(false);
	private AtomicBoolean mPaused = new AtomicBoolean(false);
	private Thread mThread;

	private void quit()
	{
		// Only a running recording is told to quit, so a stop without one leaves the next
		// recording's loop free to run.
		if (recording.get()) {
			mQuit.set(true);
		}
	}
	@Override
	public void run() {
		try{
			recording.set(true);
			
			try {
				prepareEncoder();
				// The IOException is rethrown unchecked; the finally below still releases whatever
				// was created before the failure.
				mMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
			// The virtual display renders the screen straight into the encoder's input surface, so
			// no frame copies pass through this code.
			mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display",
					mWidth, mHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
					mSurface, null, null);
			
			recordVirtualDisplay();

		}
		finally {
			release();
		}
	}
	private void recordVirtualDisplay() {
		while (!mQuit.get()) {
			// while paused, poll once a second without draining the encoder
			if( mPaused.get() )
			{
				try
				{
					Thread.sleep(1000);
				}catch (InterruptedException e) {
				}
				continue;
			}
			int index = mEncoder.dequeueOutputBuffer(mBufferInfo, mTimeoutUs);
			// The first output-format event adds the video track and starts the muxer; this
			// happens before any data buffer can be written.
			if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				resetOutputFormat();
			} else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			} else if (index >= 0) {
				// Data that arrives before a track exists cannot be written, so it ends the
				// recording with an exception.
				if (!mMuxerStarted) {
					throw new IllegalStateException("MediaMuxer dose not call addTrack(format) ");
				}
				encodeToVideoTrack(index);
				// Returns the buffer to the codec; without this step the encoder runs out of
				// output buffers and stalls.
				mEncoder.releaseOutputBuffer(index, false);
			}
		}
	}

	private void encodeToVideoTrack(int index) {
		ByteBuffer encodedData = mEncoder.getOutputBuffer(index);
		// Codec config data is already carried in the output format that was given to addTrack, so
		// zeroing its size keeps it out of the samples.
		if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
			mBufferInfo.size = 0;
		}
		if (mBufferInfo.size == 0) {
			encodedData = null;
		}
		if (encodedData != null) {
			// Limits the buffer to its valid bytes; for example, offset 0 and size 4096 write
			// bytes 0 to 4095.
			encodedData.position(mBufferInfo.offset);
			encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
			mMuxer.writeSampleData(mVideoTrackIndex, encodedData, mBufferInfo);
		}
	}
	private void resetOutputFormat() {
		// A muxer that has started cannot take another track, so a second format change is only
		// logged.
		if (mMuxerStarted) {
			Log.e(TAG, "output format already changed!");
			return;
		}
		MediaFormat newFormat = mEncoder.getOutputFormat();
		mVideoTrackIndex = mMuxer.addTrack(newFormat);
		mMuxer.start();
		mMuxerStarted = true;
	}
	private void prepareEncoder() throws IOException {
		MediaFormat format = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight);
		// COLOR_FormatSurface makes the encoder read its input from the surface made below rather
		// than from byte buffers.
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIframeInterval);

		mEncoder = MediaCodec.createEncoderByType(mMimeType);
		mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// The input surface has to be created between configure and start.
		mSurface = mEncoder.createInputSurface();
		mEncoder.start();
	}
	private void release() {
		try{
			if (mEncoder != null) {
				try {
					mEncoder.stop();
				} catch (IllegalStateException e) {
					// Never started, e.g. configure failed; it is still released below.
					Log.e(TAG, "encoder stop", e);
				}
				mEncoder.release();
			}
			if (mVirtualDisplay != null) {
				mVirtualDisplay.release();
			}
			if (mMediaProjection != null) {
				// Stopping the projection ends capture; a later recording needs a new permission
				// result from startScreenRecorde.
				mMediaProjection.stop();
			}
			if (mMuxer != null) {
				mMuxer.release();
			}
		}
		finally{
			// Clearing mQuit lets the next recording's loop run instead of exiting at once.
			mEncoder = null;
			mMuxer = null;
			mMuxerStarted = false;
			
			recording.set(false);
			mQuit.set(false);
		}
	}

	void onActivityResult(final ApplicationActivity activity, int requestCode, int resultCode,Intent data){
		// Returns early on another request code, a cancelled prompt, or a manager that was never
		// set because startScreenRecorde was not called.
		if(requestCode != REQUEST_MEDIA_PROJECTION||Activity.RESULT_OK != resultCode||
			 activity == null||mMediaProjectionManager == null ) return;
		
		if( !recording.get() )
		{
			mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
			if(mMediaProjection != null)
			{
				// Android 14 refuses createVirtualDisplay until a callback is registered.
				mMediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
				Thread t = new Thread(this);
				t.setName(TAG);
				// Exceptions escaping run, such as the wrapped IOException or a missing track, are
				// logged and the resources released.
				t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						Log.e(TAG, "uncaughtException", ex);
						release();
					}
				});
				// Set before the thread starts, so a stop that follows at once is not lost.
				recording.set(true);
				mThread = t;
				t.start();
			}else
			{
				Log.i(TAG, "mMediaProjection is null");
			}
		}else
		{
			Log.i(TAG, "recording screen capture, please stop it first!");
		}
	}
	void startScreenRecorde(Activity _activity){
		if(_activity != null )
		{
			if(mMediaProjectionManager == null)
				mMediaProjectionManager = (MediaProjectionManager) _activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

			DisplayMetrics metrics = new DisplayMetrics();
			_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The display's density replaces any dpi given to configScreenRecorde.
			mDpi = metrics.densityDpi;
			Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
			// The result comes back through the activity's onActivityResult, which must pass it to
			// this class's onActivityResult.
			_activity.startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
		}
	}
	void stopScreenRecorde(final Activity _activity)
	{
		// Sets the flag and waits for the recorder thread to release the muxer, which finishes the
		// MP4, so the dialog below plays a complete file.
		quit();
		// mThread is never cleared, so after a recording has finished, join returns at once.
		Thread recorder = mThread;
		if (recorder != null) {
			try {
				recorder.join();
			} catch (InterruptedException e) {
				Log.e(TAG, "stopScreenRecorde", e);
			}
		}

		if(_activity != null )
		{
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final Dialog dialog = new Dialog(_activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					LinearLayout linearLayout = new LinearLayout(_activity);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setLayoutParams(layoutParams);
					linearLayout.setGravity(Gravity.CENTER);
					linearLayout.setBackgroundResource(android.R.color.transparent);
					
					ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					TextView tv = new TextView(_activity);
					tv.setLayoutParams(layout_params);
					// Shows only the file name under a fixed gallery folder; for example,
					// "/data/x/rec.mp4" is shown as "/sdcard/DCIM/Camera/rec.mp4", while the video
					// plays from mDstPath itself.
					String pathTv = mDstPath;
					if(!TextUtils.isEmpty(pathTv))
					{
						String[] paths = pathTv.split("/");
						pathTv  = "/sdcard/DCIM/Camera/"+ paths[paths.length-1];
					}
					tv.setText(pathTv);
					tv.setSingleLine();
					linearLayout.addView(tv);
					VideoView vv = new VideoView(_activity);
					vv.setVideoURI(Uri.parse(mDstPath));
					vv.setLayoutParams(layout_params);
					linearLayout.addView(vv);

					Button btn = new Button(_activity);
					btn.setLayoutParams(layout_params);
					btn.setText("Close");
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if( dialog.isShowing() )
							{
								dialog.dismiss();
							}
						}
					});
					linearLayout.addView(btn);
					Window window = dialog.getWindow();
					// The dialog is shown and playback started only when a window exists.
					if( window  != null )
					{
						window.requestFeature(Window.FEATURE_NO_TITLE);
						window.setBackgroundDrawableResource(android.R.color.transparent);
						dialog.setCancelable(true);
						dialog.setContentView(linearLayout, layoutParams);
						dialog.show();
						vv.start();
					}
				}
			});
		}
	}
	
	boolean isRecording(){
		return recording.get();
	}
	void configScreenRecorde(
			          int width, int height, int bitrate, int dpi
					, int frameRate, int iframeInterval, int timeoutUs
					, String mimeType,String dstPath)
	{
		// Calls made while recording are ignored, so the running encoder and muxer keep their
		// settings.
		if(!recording.get())
		{
			mWidth = width;
			mHeight = height;
			mBitRate = bitrate;
			mDpi = dpi;
			mFrameRate = frameRate;
			mIframeInterval = iframeInterval;
			mTimeoutUs = timeoutUs;
			mMimeType = mimeType;
			mDstPath = dstPath;
		}
	}
	/**
	 * Returns true only on API 21 or later and only when the MediaProjectionManager class loads;
	 * otherwise it returns false.
	 */
	static boolean canReplayFun(){
		boolean bSupport = false;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			try{
				Class clazz = Class.forName("android.media.projection.MediaProjectionManager");
				if( clazz != null )
				{
					bSupport = true;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bSupport;
	}

	public void onPause()
	{
		// The drain loop stops pulling output until onResume; the encoder and virtual display are
		// not stopped.
		mPaused.set(true);

	}

	public void onResume()
	{
		mPaused.set(false);
	}
}
