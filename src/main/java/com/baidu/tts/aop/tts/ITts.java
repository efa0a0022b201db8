/*
 * Contract for a text-to-speech engine. It covers configuration (context, listener, mode and keyed
 * string parameters), authorization for a mode, the lifecycle through create and destroy, playback
 * control, and loading of custom resources and of general and English models.
 */
package com.baidu.tts.aop.tts;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.enums.ParamKey;
import com.baidu.tts.enums.TtsMode;
import com.baidu.tts.param.CustomResourceParams;
import com.baidu.tts.param.EnglishModelParams;
import com.baidu.tts.param.ModelParams;
import com.baidu.tts.param.TextParams;
import com.baidu.tts.param.TtsParams;

/**
 * TtsProxy所代理的TTS接口
 */
public interface ITts {

    void setContext(Context context);

    void setTtsListener(TtsListener ttsListener);

    TtsListener getTtsListener();

    void setMode(TtsMode mode);

    TtsMode getMode();

    AuthInfo auth(TtsMode mode);

    void setParam(ParamKey key, String value);

    void speak(TextParams textParams);

    void synthesize(TextParams textParams);

    TtsParams getTtsParams();

    /**
     * Creation reports its outcome as a TtsError that wraps an ErrorEnum.
     */
    TtsError create();

    void resume();

    void pause();

    void stop();

    void destroy();

    /**
     * The resource and model loaders and freeCustomResource each return an int status from the
     * implementation.
     */
    int loadCustomResource(CustomResourceParams params);

    int freeCustomResource(CustomResourceParams params);

    int loadModel(ModelParams params);

    int loadEnglishModel(EnglishModelParams params);
}
