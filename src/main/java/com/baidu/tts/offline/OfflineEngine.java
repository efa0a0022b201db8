/*
 * Makes every operation fail with an OFFLINE_ENGINE_UNINITIALIZED error sent through
 * synthesizer.onError. Synthesis requests report the error against a result built from their text,
 * and the four resource and model calls report it against an empty result and return -1. create is
 * the one call that does real work, running synthesizer.init.
 */
package com.baidu.tts.offline;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.enums.ErrorEnum;
import com.baidu.tts.error.factory.TtsErrorFactory;
import com.baidu.tts.param.CustomResourceParams;
import com.baidu.tts.param.EnglishModelParams;
import com.baidu.tts.param.ModelParams;
import com.baidu.tts.param.SynthesisResult;
import com.baidu.tts.param.TextParams;

/**
 * 离线引擎未初始化时使用的引擎类
 */
public class OfflineEngine extends BaseEngine {

    public OfflineEngine(Synthesizer synthesizer) {
        super(synthesizer);
    }

    /**
     * Init tts engine.
     */
    @Override
    public TtsError create() {
        // The error returned to the caller comes from init, yet the uninitialized error is still
        // reported right after, even when init succeeds.
        TtsError error = synthesizer.init();
        fail(synthesizer.createResult());
        return error;
    }

    /**
     * 合成文本
     *
     * @param textParams
     */
    @Override
    public void synthesize(TextParams textParams) {
        // The result is built from the request's TextParams, so the error callback refers to that
        // text.
        SynthesisResult result = SynthesisResult.fromTextParams(textParams);
        fail(result);
    }

    @Override
    public int loadCustomResource(CustomResourceParams params) {
        fail(new SynthesisResult());
        return -1;
    }

    @Override
    public int freeCustomResource(CustomResourceParams params) {
        fail(new SynthesisResult());
        return -1;
    }

    @Override
    public int loadModel(ModelParams params) {
        fail(new SynthesisResult());
        return -1;
    }

    @Override
    public int loadEnglishModel(EnglishModelParams params) {
        fail(new SynthesisResult());
        return -1;
    }

    /**
     * 以离线引擎未初始化的错误回调结果
     *
     * @param result
     */
    private void fail(SynthesisResult result) {
        // This overwrites any error already on the result before passing it to the synthesizer's
        // error callback.
        result.setTtsError(TtsErrorFactory.getInstance().getTtsError(ErrorEnum.OFFLINE_ENGINE_UNINITIALIZED));
        synthesizer.onError(result);
    }

}
