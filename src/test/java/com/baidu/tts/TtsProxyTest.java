/*
 * Drives TtsProxy with a recording TtsListener and checks the exact callback sequence for speak,
 * synthesize, pause, resume, stop and destroy, then checks the PCM decoder. Each callback is kept
 * as its method name and first argument; that argument's text carries the utterance, the mode, and
 * either an error code or a pcm byte count.
 */
package com.baidu.tts;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.tts.aop.tts.TtsProxy;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.decoder.VoiceDecoderAdapter;
import com.baidu.tts.param.TextParams;

@RunWith(RobolectricTestRunner.class)
public class TtsProxyTest {

    private final List<String> told = new ArrayList<>();
    private TtsProxy tts;

    @Before
    public void setUp() {
        tts = TtsProxy.getInstance();
        tts.setContext(RuntimeEnvironment.getApplication());
        // A dynamic proxy implements every listener method by appending to told; the boolean from
        // add is ignored for void methods.
        tts.setTtsListener((TtsListener) Proxy.newProxyInstance(TtsListener.class.getClassLoader(),
                new Class<?>[] {TtsListener.class}, (p, m, a) -> told.add(m.getName() + " " + a[0])));
    }

    @After
    public void tearDown() {
        // destroy drops the instance, so the next test's getInstance gets a fresh proxy with no
        // state left over.
        tts.destroy();
    }

    @Test
    public void speakAndSynthesizeReachTheListener() {
        tts.speak(new TextParams("早"));
        assertNull(tts.create());
        tts.speak(new TextParams("你好"));
        tts.synthesize(new TextParams("再见"));
        // The expected order is: the speak error from before create, an error with no text, the
        // full run for 你好, then an error for synthesize; pcm is 6400 for two characters here and
        // 3200 for one in the next test.
        assertEquals(Arrays.asList("onError 早 SPEAK OFFLINE_ENGINE_UNINITIALIZED",
                "onError null null OFFLINE_ENGINE_UNINITIALIZED",
                "onSynthesizeStart 你好 SPEAK", "onSynthesizeDataArrived 你好 SPEAK pcm=6400",
                "onSynthesizeFinished 你好 SPEAK pcm=6400", "onPlayStart 你好 SPEAK pcm=6400",
                "onPlayFinished 你好 SPEAK pcm=6400",
                "onError 再见 SYNTHESIZE OFFLINE_ENGINE_UNINITIALIZED"), told);
    }

    @Test
    public void pauseHoldsPlayingResumePlaysStopDropsDestroyEnds() {
        tts.create();
        tts.pause();
        tts.speak(new TextParams("一"));
        // While paused, speak does not start playing.
        assertFalse(told.toString().contains("onPlayStart"));
        tts.resume();
        assertTrue(told.contains("onPlayFinished 一 SPEAK pcm=3200"));
        tts.pause();
        tts.speak(new TextParams("二"));
        // stop drops the paused utterance, so resuming plays nothing of 二.
        tts.stop();
        tts.resume();
        assertFalse(told.toString().contains("onPlayStart 二"));
        tts.destroy();
        tts.speak(new TextParams("三"));
        assertEquals("onError 三 SPEAK OFFLINE_ENGINE_UNINITIALIZED", told.get(told.size() - 1));
        // After destroy, getInstance makes a new object.
        assertNotSame(tts, TtsProxy.getInstance());
    }

    @Test
    public void decoderTurnsCodedSpeechIntoLittleEndianPcm() {
        // Two coded bytes become four output bytes: one 16-bit sample for each, with the low byte
        // first.
        assertArrayEquals(new byte[] {0, 0, 0x7c, 0x7d},
                new VoiceDecoderAdapter().decode2(new byte[] {(byte) 0xff, (byte) 0x80}));
    }
}
