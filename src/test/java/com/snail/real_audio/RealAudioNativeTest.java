/*
 * Robolectric tests check that callbacks raised on a background thread through real_audio_native's
 * handler methods are queued and then delivered to the registered sinks on the main looper, in
 * call order, once that looper is idled. Each sink calls record, which appends a label to got and
 * the payload to values. One list comparison therefore checks order, text and thread together.
 * Other tests cover the speakerphone route, the user-list and ping sinks of two other native
 * classes, and the round trip between codes and constants in the event and message enums.
 */
package com.snail.real_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.snail.assist.audio_assist_native;
import com.tools.pinger.pinger_native;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealAudioNativeTest {
    /**
     * Labels in arrival order. A label gains " off main" when it is recorded away from the main
     * looper, so an expected list without that suffix proves main-thread delivery.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Runs parallel to got: entry i is the payload recorded together with label i, or null for
     * sinks that pass none.
     */
    private final List<Object> values = new ArrayList<>();
    private real_audio_native voice;

    private void record(String what, Object value) {
        got.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        values.add(value);
    }

    @Before
    public void setUp() {
        // The override turns the main-thread step reached through OnAsynCallFun into a recorded
        // "call <delayloop>" entry with no payload.
        voice = new real_audio_native() {
            @Override
            protected void IO_MainThreadCall(long delayloop) {
                record("call " + delayloop, null);
            }
        };
        voice.SetEventCallback((evt, ec, val) -> record(evt + " " + ec, val));
        voice.SetWatchCallback((content, addr, channelid) -> record(content + " " + addr + " " + channelid, null));
        voice.SetAudioDataDelayCallback((channelid, userid, delaytime) -> record("delay " + channelid + " " + userid + " " + delaytime, null));
    }

    @Test
    public void nativeThreadCallsReachTheirSinksOnTheMainThread() throws Exception {
        Thread nativeThread = new Thread(() -> {
            // Code 6 arrives as event_user_leave and code 29, a gap in eEventType, as
            // event_unknown. Each label is the event name followed by the error code.
            voice.OnEventHandler(6, 3, "user7");
            voice.OnEventHandler(29, 0, null);
            voice.OnAsynCallFun(42L);
            voice.ONWatchHandler("jitter", "127.0.0.1:9000", 4);
            voice.OnAudioDataDelayHandler(4, 17, 250);
        });
        nativeThread.start();
        nativeThread.join();
        // Nothing is recorded while only the background thread has run, because delivery waits for
        // the main looper.
        assertTrue(got.isEmpty());

        // Idling runs the deliveries posted by the background thread, in the order they were
        // posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("event_user_leave 3", "event_unknown 0", "call 42", "jitter 127.0.0.1:9000 4", "delay 4 17 250"), got);
        // The string value of the first event reaches the sink unchanged as its payload.
        assertEquals("user7", values.get(0));
    }

    @Test
    public void messagesAndSheetsReachTheMainThreadAndSheetsKeepOrder() throws Exception {
        object_msg msg = new object_msg();
        object_msg_sheet sheet = new object_msg_sheet();
        // An empty sheet gives null for index 0 rather than throwing.
        assertNull(sheet.GetMsgItem(0));
        sheet.AddMsg(1, 10, "ann", "{}", 1000L, "hello");
        sheet.AddMsg(2, 11, "bob", null, 2000L, "clip");
        Thread nativeThread = new Thread(() -> {
            // Four calls yield only three expected entries. Types 28 and 31 map to recv_message
            // and send_message, while the single message sent under type 32 reaches no sink; 32
            // arrives only through OnRecvMsgSheet as recv_msglist.
            voice.OnRecvOneMsg(28, 0, msg);
            voice.OnRecvOneMsg(31, 1, msg);
            voice.OnRecvOneMsg(32, 2, msg);
            voice.OnRecvMsgSheet(32, 5, sheet);
        });
        nativeThread.start();
        nativeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("evt_msg_recv_message 0", "evt_msg_send_message 1", "evt_msg_recv_msglist 5"), got);
        // assertSame shows the sink receives the very object that was passed, not a copy.
        assertSame(msg, values.get(0));
        // values.get(2) is the sheet from the third entry. AddMsg's arguments come back in order
        // as msgtype, msgid, from_userid, msgExtend, msgtime and content.
        object_msg second = ((object_msg_sheet) values.get(2)).GetMsgItem(1);
        assertEquals("2 11 bob null 2000 clip", second.msgtype + " " + second.msgid + " " + second.from_userid + " "
                + second.msgExtend + " " + second.msgtime + " " + second.content);
        assertEquals("hello", sheet.GetMsgItem(0).content);
        // An index past the end, or a negative one, also gives null.
        assertNull(sheet.GetMsgItem(2));
        assertNull(sheet.GetMsgItem(-1));
    }

    @Test
    public void speakerphoneSwitchesTheDeviceRoute() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's AudioManager keeps the speakerphone flag, so reading it back checks the
        // route switch.
        voice.SetSpeakerphoneOn(context, true);
        assertTrue(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
    }

    @Test
    public void userListAndPingResultReachTheirSinks() {
        // No idle is needed here: the expected labels lack " off main" and are already present, so
        // these sinks run synchronously on the test thread, which is the main looper's thread.
        audio_assist_native assist = new audio_assist_native();
        assist.SetAudioUseridListCallback((errcode, list, len) -> record("users " + errcode + " " + list + " " + len, null));
        assist.OnAudioUseridListHandler(0, "[\"ann\",\"bob\"]", 13);
        pinger_native pinger = new pinger_native();
        pinger.SetResultCallback((ip, result, userData) -> record("ping " + ip + " " + result + " " + userData, null));
        pinger.on_pingresult("127.0.0.1", "time=3ms", 99L);

        assertEquals(List.of("users 0 [\"ann\",\"bob\"] 13", "ping 127.0.0.1 time=3ms 99"), got);
    }

    @Test
    public void codesMapBothWaysAndGapsAreUnknown() {
        // Every constant must round-trip through value() and valueOf to the identical instance.
        for (eEventType evt : eEventType.values())
            assertSame(evt, eEventType.valueOf(evt.value()));
        for (eMsgType type : eMsgType.values())
            assertSame(type, eMsgType.valueOf(type.value()));
        for (com.example.feicui_jni.eEventType evt : com.example.feicui_jni.eEventType.values())
            assertSame(evt, com.example.feicui_jni.eEventType.valueOf(evt.value()));
        // Codes 4, 7, 29 and 34 have no constant and all fall back to event_unknown.
        for (int gap : new int[] {4, 7, 29, 34})
            assertSame(eEventType.event_unknown, eEventType.valueOf(gap));
        assertSame(eMsgType.msg_unknown, eMsgType.valueOf(3));
        assertSame(com.example.feicui_jni.eEventType.event_unknown, com.example.feicui_jni.eEventType.valueOf(4));
    }
}
