/*
 * Contract for the engine behind BaseTtsProxy: listener, context, mode and parameter setters,
 * authorization for a given mode, current parameters, and a back-reference to the proxy through
 * setTts.
 */
package com.baidu.tts.proxy;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.enums.ParamKey;
import com.baidu.tts.enums.TtsMode;
import com.baidu.tts.param.TtsParams;

/**
 * BaseTtsProxy所代理的引擎
 */
public interface TtsEngine {

    void setTtsListener(TtsListener ttsListener);

    TtsListener getTtsListener();

    void setContext(Context context);

    void setMode(TtsMode mode);

    TtsMode getMode();

    AuthInfo auth(TtsMode mode);

    void setParam(ParamKey key, String value);

    TtsParams getTtsParams();

    void setTts(BaseTtsProxy tts);
}
