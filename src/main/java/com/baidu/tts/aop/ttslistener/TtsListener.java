/*
 * Callbacks for one synthesis result. The synthesizer here calls start, data-arrived and finished
 * in that order, then play start and play finished, or only error.
 */
package com.baidu.tts.aop.ttslistener;

import com.baidu.tts.param.SynthesisResult;

/**
 * 合成与播放的回调
 */
public interface TtsListener {

    void onSynthesizeStart(SynthesisResult result);

    void onSynthesizeDataArrived(SynthesisResult result);

    void onSynthesizeFinished(SynthesisResult result);

    void onPlayStart(SynthesisResult result);

    void onPlayFinished(SynthesisResult result);

    void onError(SynthesisResult result);
}
