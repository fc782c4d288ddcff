package com.snail.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioToTextTest {
    private final List<String> nativeSide = new ArrayList<>();
    private AudioToText stt;

    @Before
    public void setUp() {
        stt = new AudioToText(new ContextRef(RuntimeEnvironment.getApplication())) {
            @Override
            public void UpdateStatus(long inst, int status) {
                nativeSide.add(inst + " status " + status);
            }

            @Override
            public void CacheBufferAddress(long inst, ByteBuffer buffer) {
                nativeSide.add(inst + " buffer " + buffer.capacity() + (buffer.isDirect() ? " direct" : ""));
            }

            @Override
            public void CacheResult(long inst, String result) {
                nativeSide.add(inst + " result '" + result + "'");
            }
        };
    }

    @Test
    public void sessionRunsThroughTheRecognizerToTheNativeSide() {
        stt.Init(7);
        stt.Init(8);
        assertEquals(1, ShadowLog.getLogsForTag("AudioToText").stream()
                .filter(log -> log.msg.equals("SpeechRecognizer init() code = 0")).count());

        assertEquals(0, stt.start());
        assertEquals(0, stt.writeAudio(640));
        stt.stop();

        assertEquals(List.of("7 buffer 4096 direct", "8 buffer 4096 direct", "8 status 16", "8 result ''"), nativeSide);
    }

    @Test
    public void cancelDropsTheSessionAndLaterAudioFails() {
        stt.Init(3);
        stt.start();
        stt.cancel();
        nativeSide.clear();

        assertNotEquals(0, stt.writeAudio(320));
        assertEquals(List.of("3 status 15"), nativeSide);
    }

    @Test
    public void withoutInitNothingReachesARecognizer() {
        assertEquals(2, stt.start());
        assertEquals(-1, stt.writeAudio(320));
        stt.stop();
        stt.cancel();
        assertEquals(List.of(), nativeSide);
    }
}
