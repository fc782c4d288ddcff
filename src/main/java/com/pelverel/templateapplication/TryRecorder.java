/*
 * Probes the microphone by opening an 8000 Hz mono 16-bit PCM AudioRecord and reading one block of
 * samples. init must succeed before record does anything. record both reads and releases, so
 * afterwards stop and record are no-ops until init runs again. stop only stops a recorder that is
 * still held and does not release it.
 */
package com.pelverel.templateapplication;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class TryRecorder {
    /**
     * 160 samples at 8000 Hz is 20 ms of audio per read.
     */
    private final static int DEFAULT_READ_SIZE = 160;
    private final static int sampleRateInHz = 8000;
    private AudioRecord mRecorder;

    public boolean init() {
        boolean bResult = false;
        int nTryCount = 3;
        while (nTryCount > 0) {
            try {
                // Eight times the minimum gives headroom. If getMinBufferSize returns a negative
                // error code, the product stays negative, the constructor throws and the catch
                // turns that into another attempt.
                int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT) * 8;
                mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        sampleRateInHz,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
                mRecorder.startRecording();
                bResult = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                // Releasing the partly built recorder keeps a failed attempt from holding the
                // microphone into the next try; errors from release itself are ignored.
                try {
                    if(mRecorder != null) {
                        mRecorder.release();
                        mRecorder = null;
                    }
                }catch (Exception e1) {
                }
            }
            nTryCount -= 1;
        }

        return bResult;
    }

    public void record() {
        if(mRecorder != null) {
            short shBuffer[] = new short[DEFAULT_READ_SIZE];
            try {
                mRecorder.read(shBuffer, 0, shBuffer.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release follows even when the read failed, so the recorder is never left held once
            // this method returns.
            try {
                mRecorder.release();
            } catch (Exception e) {
                Log.e("fm", "recording exception:" + e.getMessage());
            }
            mRecorder = null;
        }
    }

    public void stop() {
        if(mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                Log.e("fm", "record stop exception:" + e.getMessage());
            }
        }
    }
}
