/*
 * One callback that gets an eEventType, an ec code and an untyped value.
 */
package com.snail.real_audio;

public interface real_audio_event
{
	void on_event(eEventType evt, int ec, Object val);
}
