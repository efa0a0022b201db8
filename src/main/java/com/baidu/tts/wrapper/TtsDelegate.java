/*
 * Implements ITts by forwarding listener, speak, synthesize, lifecycle and resource and model
 * calls to an Engine supplied through setEngine, passing its return values back. Context, mode,
 * auth and parameter setters do nothing, and the mode, listener, auth and parameter getters return
 * null, so none of that state is kept here. setEngine has to come before any forwarding call,
 * because the engine field starts out null and those calls would throw NullPointerException.
 */
package com.baidu.tts.wrapper;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.ITts;
import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.enums.ParamKey;
import com.baidu.tts.enums.TtsMode;
import com.baidu.tts.param.CustomResourceParams;
import com.baidu.tts.param.EnglishModelParams;
import com.baidu.tts.param.ModelParams;
import com.baidu.tts.param.TextParams;
import com.baidu.tts.param.TtsParams;

public class TtsDelegate implements ITts {

    // ////////////////////////////////////
    // ///////////持有Impl对象/////////////////
    // ////////////////////////////////////
    private Engine engine;

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        // The listener goes to the engine; getTtsListener does not read it back and still returns
        // null.
        engine.setTtsListener(ttsListener);
    }

    @Override
    public TtsListener getTtsListener() {
        return null;
    }

    @Override
    public void setMode(TtsMode mode) {

    }

    @Override
    public TtsMode getMode() {
        return null;
    }

    @Override
    public AuthInfo auth(TtsMode ttsEnum) {
        return null;
    }

    @Override
    public void setParam(ParamKey key, String value) {

    }

    @Override
    public void speak(TextParams textParams) {
        engine.speak(textParams);
    }

    @Override
    public void synthesize(TextParams textParams) {
        engine.synthesize(textParams);
    }

    @Override
    public TtsParams getTtsParams() {
        return null;
    }

    @Override
    public TtsError create() {
        // Initialization comes entirely from the engine, including the TtsError it returns.
        return engine.create();
    }

    @Override
    public void resume() {
        engine.resume();
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void stop() {
        engine.stop();
    }

    @Override
    public void destroy() {
        engine.destroy();
    }

    /**
     * Neither synchronized nor volatile, so a thread that swaps engines here may not be seen right
     * away by other threads calling through.
     */
    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    @Override
    public int loadCustomResource(CustomResourceParams params) {
        // The engine's int result comes back unchanged, and for example an engine that cannot load
        // answers -1.
        return engine.loadCustomResource(params);
    }

    @Override
    public int freeCustomResource(CustomResourceParams params) {
        return engine.freeCustomResource(params);
    }

    @Override
    public int loadModel(ModelParams params) {
        return engine.loadModel(params);
    }

    @Override
    public int loadEnglishModel(EnglishModelParams params) {
        return engine.loadEnglishModel(params);
    }
}
