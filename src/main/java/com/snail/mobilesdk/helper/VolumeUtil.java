package com.snail.mobilesdk.helper;

import android.content.Context;
import android.media.AudioManager;

import com.snail.mobilesdk.core.MobileSDK;

/**
 * The device's stream volumes, their maxima and the audio mode.
 */
public class VolumeUtil {

    private static AudioManager audioManager() {
        return (AudioManager) MobileSDK.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVoiceCallVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    public static int getVoiceCallMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    public static int getSystemVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    public static int getSystemMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }

    public static int getRingVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_RING);
    }

    public static int getRingMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public static int getMusicVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMusicMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getAlarmVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_ALARM);
    }

    public static int getAlarmMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_ALARM);
    }

    public static int getAudioMode() {
        return audioManager().getMode();
    }
}
