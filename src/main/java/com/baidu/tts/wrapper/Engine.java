/*
 * Operations of an engine: listener setup, speaking or only synthesizing text, create returning a
 * TtsError, playback control, and loading resources and models, which return int codes. BaseEngine
 * implements the listener, speak, pause, resume, stop and destroy methods.
 */
package com.baidu.tts.wrapper;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.param.CustomResourceParams;
import com.baidu.tts.param.EnglishModelParams;
import com.baidu.tts.param.ModelParams;
import com.baidu.tts.param.TextParams;

/**
 * TtsDelegate所持有的引擎
 */
public interface Engine {

    void setTtsListener(TtsListener ttsListener);

    void speak(TextParams textParams);

    void synthesize(TextParams textParams);

    TtsError create();

    void resume();

    void pause();

    void stop();

    void destroy();

    int loadCustomResource(CustomResourceParams params);

    int freeCustomResource(CustomResourceParams params);

    int loadModel(ModelParams params);

    int loadEnglishModel(EnglishModelParams params);
}
