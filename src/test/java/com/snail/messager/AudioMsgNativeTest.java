package com.snail.messager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioMsgNativeTest {
    private final List<String> got = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private audio_msg_native messager;

    private void record(String what, Object value) {
        got.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        values.add(value);
    }

    @Before
    public void setUp() {
        messager = new audio_msg_native() {
            @Override
            public void IO_MainThreadCall(long nParam) {
                record("call " + nParam, null);
            }
        };
        messager.SetEventCallback((evt, code, val) -> record(evt + " " + code, val));
    }

    @Test
    public void nativeEventsAndAsyncCallsReachTheMainThread() throws Exception {
        Thread nativeThread = new Thread(() -> {
            messager.OnEventHandler(7, 2, "role");
            messager.OnEventHandler(0, 1, null);
            messager.OnAsynCallFun(-9000000000L);
        });
        nativeThread.start();
        nativeThread.join();
        assertTrue(got.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("event_set_user_role 2", "event_unknown 1", "call -9000000000"), got);
        assertEquals("role", values.get(0));
    }

    @Test
    public void messagesAndSheetsReachTheMainThreadAndSheetsKeepOrder() throws Exception {
        object_msg msg = new object_msg();
        object_msg_sheet sheet = new object_msg_sheet();
        assertNull(sheet.GetMsgItem(0));
        sheet.AddMsg(1, 10, "ann", "{}", 1000L, "hello");
        sheet.AddMsg(2, 11, "bob", null, 2000L, "clip");
        Thread nativeThread = new Thread(() -> {
            messager.OnRecvOneMsg(31, 0, msg);
            messager.OnRecvMsgSheet(30, 4, sheet);
        });
        nativeThread.start();
        nativeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("evt_msg_recv_message 0", "evt_msg_recv_msglist 4"), got);
        assertSame(msg, values.get(0));
        object_msg second = ((object_msg_sheet) values.get(1)).GetMsgItem(1);
        assertEquals("2 11 bob null 2000 clip", second.msgtype + " " + second.msgid + " " + second.from_userid + " "
                + second.msgExtend + " " + second.msgtime + " " + second.content);
        assertEquals("hello", sheet.GetMsgItem(0).content);
        assertNull(sheet.GetMsgItem(2));
        assertNull(sheet.GetMsgItem(-1));
    }

    @Test
    public void speakerphoneSwitchesTheDeviceRoute() {
        Context context = RuntimeEnvironment.getApplication();
        messager.SetSpeakerphoneOn(context, true);
        assertTrue(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
    }

    @Test
    public void eventIdsMapBothWaysAndGapsAreUnknown() {
        for (eEventType evt : eEventType.values())
            assertSame(evt, eEventType.valueOf(evt.value()));
        for (int gap : new int[] {4, 9, 29})
            assertSame(eEventType.event_unknown, eEventType.valueOf(gap));
    }
}
