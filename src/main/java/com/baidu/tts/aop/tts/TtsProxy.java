/*
 * Offers the app one process-wide entry point for text-to-speech: the first getInstance call
 * builds the single TtsProxy, which asks a TtsFactory for an ITts and then forwards every call to
 * it. Listener, context, mode, parameter, lifecycle, speak/synthesize and resource calls pass
 * straight through, and ITts return values come back unchanged. destroy tears down the delegate
 * and drops the shared instance, so the next getInstance starts over with a new proxy and a new
 * delegate.
 */
package com.baidu.tts.aop.tts;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.enums.ParamKey;
import com.baidu.tts.enums.TextAction;
import com.baidu.tts.enums.TtsMode;
import com.baidu.tts.param.CustomResourceParams;
import com.baidu.tts.param.EnglishModelParams;
import com.baidu.tts.param.ModelParams;
import com.baidu.tts.param.TextParams;
import com.baidu.tts.param.TtsParams;

/**
 * App调用的入口类
 */
public class TtsProxy {

    /**
     * Declared volatile so that the double-checked locking in getInstance cannot let another
     * thread see a partly constructed proxy.
     */
    private static volatile TtsProxy instance = null;

    private ITts delegate;

    private TtsProxy() {
        // Each TtsProxy gets its own delegate exactly once, here; after destroy a fresh one comes
        // only with a new proxy.
        delegate = createDelegate();
    }

    /**
     * 通过TtsFactory创建ITts代理对象
     */
    private ITts createDelegate() {
        TtsFactory factory = new TtsFactory();
        ITts delegate = factory.makeProxy();
        return delegate;
    }

    public static TtsProxy getInstance() {
        // The outer check skips locking once the proxy exists; the inner check, made under the
        // class lock, stops two threads that both saw null from creating two proxies.
        if (instance == null) {
            synchronized (TtsProxy.class) {
                if (instance == null) {
                    instance = new TtsProxy();
                }
            }
        }
        return instance;
    }

    /**
     * @param ttsListener
     * @description set listener.
     */
    public void setTtsListener(TtsListener ttsListener) {
        delegate.setTtsListener(ttsListener);
    }

    /**
     * @param context
     * @description Set context.
     */
    public void setContext(Context context) {
        delegate.setContext(context);
    }

    /**
     * @param mode
     * @description set tts mode.
     */
    public void setMode(TtsMode mode) {
        delegate.setMode(mode);
    }

    /**
     * @description Init tts engine.
     */
    public TtsError create() {
        return delegate.create();
    }

    /**
     * 继续合成
     */
    public void resume() {
        delegate.resume();
    }

    /**
     * 暂停合成播放
     */
    public void pause() {
        delegate.pause();
    }

    /**
     * 停止合成
     */
    public void stop() {
        delegate.stop();
    }

    /**
     * 类似于release方法
     */
    public void destroy() {
        delegate.destroy();
        // Clearing the shared reference makes the next getInstance build a new proxy; callers
        // still holding the old proxy keep calling its destroyed delegate.
        instance = null;
    }

    /**
     * @param ttsEnum
     * @description SDK鉴权.
     */
    public AuthInfo auth(TtsMode ttsEnum) {
        return delegate.auth(ttsEnum);
    }

    /**
     * @param key
     * @param value
     * @description 设置属性.
     */
    public void setParam(ParamKey key, String value) {
        delegate.setParam(key, value);
    }

    /**
     * @param textParams
     * @description 开始播报文本.
     */
    public void speak(TextParams textParams) {
        // The action is written onto the caller's own TextParams object before forwarding, so one
        // object passed first to speak and then to synthesize ends up tagged SYNTHESIZE.
        textParams.setAction(TextAction.SPEAK);
        delegate.speak(textParams);
    }

    /**
     * @param textParams
     * @description 文本转语音.
     */
    public void synthesize(TextParams textParams) {
        // Mirrors speak, but tags the request SYNTHESIZE so the delegate can tell the two apart.
        textParams.setAction(TextAction.SYNTHESIZE);
        delegate.synthesize(textParams);
    }

    /**
     * @description 获取所有的TTS属性参数.
     */
    public TtsParams getTtsParams() {
        return delegate.getTtsParams();
    }

    /**
     * @param params
     * @description 加载自定义资源.
     */
    public int loadCustomResource(CustomResourceParams params) {
        return delegate.loadCustomResource(params);
    }

    /**
     * 销毁自定义资源.
     *
     * @param params
     */
    public int freeCustomResource(CustomResourceParams params) {
        return delegate.freeCustomResource(params);
    }

    /**
     * 加载离线模型文件.
     *
     * @param params
     */
    public int loadModel(ModelParams params) {
        return delegate.loadModel(params);
    }

    /**
     * 加载英文模型文件.
     *
     * @param params
     */
    public int loadEnglishModel(EnglishModelParams params) {
        return delegate.loadEnglishModel(params);
    }
}
