/*
 * Carries one text through synthesis: the text and action are copied from TextParams, then the
 * audio or an error is set by the synthesizer.
 */
package com.baidu.tts.param;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.enums.TextAction;

/**
 * 回调给TtsListener的合成结果: 文本, PCM音频 (16kHz 16bit 单声道) 或错误
 */
public class SynthesisResult {

    private String text;
    private TextAction action;
    private byte[] audio;
    private TtsError ttsError;

    public static SynthesisResult fromTextParams(TextParams textParams) {
        SynthesisResult result = new SynthesisResult();
        result.text = textParams.getText();
        result.action = textParams.getAction();
        return result;
    }

    public String getText() {
        return text;
    }

    public byte[] getAudio() {
        return audio;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public TtsError getTtsError() {
        return ttsError;
    }

    public void setTtsError(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    @Override
    public String toString() {
        // For example, text "hi" with action SPEAK, 3200 audio bytes and no error prints "hi SPEAK
        // pcm=3200"; an unset action prints as null.
        return text + " " + action + (audio == null ? "" : " pcm=" + audio.length) + (ttsError == null ? "" : " " + ttsError);
    }
}
