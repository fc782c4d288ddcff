package com.pelverel.templateapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TryRecorderTest {

    @Test
    public void probeOpensTheMicrophoneReadsOneBufferAndLetsGo() {
        final AtomicInteger shortsRead = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                shortsRead.addAndGet(sizeInShorts);
                return sizeInShorts;
            }
        });
        TryRecorder probe = new TryRecorder();

        assertTrue(probe.init());
        probe.record();
        probe.stop();
        probe.record();

        assertEquals(160, shortsRead.get());
    }
}
