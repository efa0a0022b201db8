package com.baidu.speechsynthesizer.utility;

/**
 * Stand-in for Baidu's native speech codec (a JNI library, not available). It decodes G.711 mu-law:
 * each input byte gives one 16-bit PCM sample. outSize[0] receives the output size in bytes.
 * Answers 0 when done, -1 when the output does not fit.
 */
public class SpeechDecoder {

    public int decode(byte[] in, int inLen, short[] out, int[] outSize, int maxOut, int flag) {
        if (inLen * 2 > maxOut || inLen > out.length) {
            return -1;
        }
        for (int i = 0; i < inLen; i++) {
            int u = ~in[i] & 0xff;
            int t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
            out[i] = (short) ((u & 0x80) != 0 ? 0x84 - t : t - 0x84);
        }
        outSize[0] = inLen * 2;
        return 0;
    }
}
