/*
 * Wraps the native engine for offline synthesis and reports each step to one TtsListener.
 * synthesize builds a result from the text parameters, fills it with PCM and fires the synthesis
 * callbacks; play fires only the play callbacks. The listener must be set before synthesize or
 * play runs, and release frees the native engine.
 */
package com.baidu.tts.offline;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.enums.ErrorEnum;
import com.baidu.tts.error.factory.TtsErrorFactory;
import com.baidu.tts.jni.NativeEngine;
import com.baidu.tts.param.SynthesisResult;
import com.baidu.tts.param.TextParams;

/**
 * 离线合成器: 用原生引擎合成文本, 并把合成/播放/错误回调给TtsListener
 */
public class Synthesizer {

    private final NativeEngine nativeEngine = new NativeEngine();
    private TtsListener ttsListener;

    public void setTtsListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    public TtsError init() {
        nativeEngine.init();
        // Always returns null, whatever the native init did.
        return null;
    }

    public SynthesisResult createResult() {
        return new SynthesisResult();
    }

    /**
     * 合成文本; 原生引擎未初始化时回调错误并返回null
     */
    public SynthesisResult synthesize(TextParams textParams) {
        SynthesisResult result = SynthesisResult.fromTextParams(textParams);
        byte[] pcm = nativeEngine.synthesize(textParams.getText());
        // A null PCM buffer is treated as an uninitialized engine. The error is attached to the
        // result and sent to the listener, and the caller gets null, so BaseEngine queues nothing.
        if (pcm == null) {
            result.setTtsError(TtsErrorFactory.getInstance().getTtsError(ErrorEnum.OFFLINE_ENGINE_UNINITIALIZED));
            onError(result);
            return null;
        }
        // The three callbacks run in order on the calling thread, with the audio attached before
        // data-arrived.
        ttsListener.onSynthesizeStart(result);
        result.setAudio(pcm);
        ttsListener.onSynthesizeDataArrived(result);
        ttsListener.onSynthesizeFinished(result);
        return result;
    }

    /**
     * 播放合成好的音频 (本引擎不驱动音频设备, 只回调播放的开始与结束)
     */
    public void play(SynthesisResult result) {
        ttsListener.onPlayStart(result);
        ttsListener.onPlayFinished(result);
    }

    public void onError(SynthesisResult result) {
        ttsListener.onError(result);
    }

    public void release() {
        nativeEngine.free();
    }
}
