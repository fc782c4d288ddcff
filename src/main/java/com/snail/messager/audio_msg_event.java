/*
 * Callback receiving an event type, a code and an untyped payload.
 */
package com.snail.messager;

public interface audio_msg_event
{
    void on_event(eEventType evt, int evtCode, Object val);
}
