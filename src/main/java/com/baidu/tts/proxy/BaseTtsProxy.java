/*
 * Implements the listener, context, mode, authorization and parameter calls of ITts by passing
 * each one unchanged to a TtsEngine supplied at construction. The proxy keeps no state of its own,
 * so what a getter returns depends on what was last set on the same engine, and subclasses reach
 * it through the protected field.
 */
package com.baidu.tts.proxy;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.ITts;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.enums.ParamKey;
import com.baidu.tts.enums.TtsMode;
import com.baidu.tts.param.TtsParams;

public abstract class BaseTtsProxy implements ITts {

    /**
     * Not checked for null, so a null engine fails at the first delegated call.
     */
    protected TtsEngine engine;

    public BaseTtsProxy(TtsEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        engine.setTtsListener(ttsListener);
    }

    @Override
    public TtsListener getTtsListener() {
        return engine.getTtsListener();
    }

    @Override
    public void setContext(Context context) {
        engine.setContext(context);
    }

    @Override
    public void setMode(TtsMode mode) {
        engine.setMode(mode);
    }

    @Override
    public TtsMode getMode() {
        return engine.getMode();
    }

    @Override
    public AuthInfo auth(TtsMode mode) {
        return engine.auth(mode);
    }

    @Override
    public void setParam(ParamKey tag, String value) {
        engine.setParam(tag, value);
    }

    @Override
    public TtsParams getTtsParams() {
        return engine.getTtsParams();
    }

    /**
     * Not part of ITts; it hands a proxy back to the engine, which decides how to use it.
     */
    public void setTts(BaseTtsProxy tts) {
        engine.setTts(tts);
    }

}
