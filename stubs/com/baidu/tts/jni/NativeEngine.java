package com.baidu.tts.jni;

/**
 * Stand-in for Baidu's native offline synthesis engine (a JNI library, not available): after init()
 * it "synthesizes" a text into deterministic PCM (16 kHz, 16 bit, mono, little-endian): a 100 ms tone
 * per character, its pitch taken from the character.
 */
public class NativeEngine {

    private static final int SAMPLES_PER_CHAR = 1600;
    private boolean ready;

    public int init() {
        ready = true;
        return 0;
    }

    /** The PCM of the text, or null if the engine is not initialised. */
    public byte[] synthesize(String text) {
        if (!ready) {
            return null;
        }
        byte[] pcm = new byte[text.length() * SAMPLES_PER_CHAR * 2];
        for (int i = 0; i < text.length(); i++) {
            double hz = 200 + text.charAt(i) % 600;
            for (int n = 0; n < SAMPLES_PER_CHAR; n++) {
                short s = (short) (8000 * StrictMath.sin(2 * Math.PI * hz * n / 16000));
                int at = 2 * (i * SAMPLES_PER_CHAR + n);
                pcm[at] = (byte) s;
                pcm[at + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }

    public void free() {
        ready = false;
    }
}
