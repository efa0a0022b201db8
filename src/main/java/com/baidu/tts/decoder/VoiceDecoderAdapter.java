/*
 * Turns compressed speech bytes into 16-bit PCM bytes with SpeechDecoder, returning an empty array
 * if decoding fails.
 */
package com.baidu.tts.decoder;

import android.util.Log;

import com.baidu.speechsynthesizer.utility.SpeechDecoder;
import com.baidu.tts.tools.CommonUtility;

/**
 * 将压缩的语音数据解码为PCM字节数据
 */
public class VoiceDecoderAdapter implements Processor<byte[], byte[]> {

    @Override
    public void reset() {
    }

    @Override
    public byte[] decode2(byte[] input) {
        byte[] result = new byte[0];
        int length = input.length;
        // The buffer allows the output to be up to 50 times the input size: a 100-byte input gives
        // 2500 shorts, and a 5000-byte capacity is passed to decode.
        short[] pcm = new short[50 * length / 2];
        int[] size = new int[1];
        try {
            int ret = new SpeechDecoder().decode(input, length, pcm, size, 50 * length, 0);
            if (ret != 0) {
                Log.e("VoiceDecoderAdapter",
                        "ret != 0");
            } else {
                // size[0] is treated as a byte count, so it is halved to get the number of shorts
                // to keep.
                short[] output = new short[size[0] / 2];
                System.arraycopy(pcm, 0, output, 0, output.length);
                result = CommonUtility.shortArrayToByteArray(output);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array means a nonzero decoder return or an exception.
        return result;
    }

}
