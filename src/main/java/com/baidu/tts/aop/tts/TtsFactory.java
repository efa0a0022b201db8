/*
 * Builds an ITts that is a TtsDelegate holding an offline engine around a new Synthesizer.
 */
package com.baidu.tts.aop.tts;

import com.baidu.tts.offline.OfflineEngine;
import com.baidu.tts.offline.Synthesizer;
import com.baidu.tts.wrapper.TtsDelegate;

/**
 * 创建ITts代理对象: TtsDelegate持有离线引擎
 */
public class TtsFactory {

    public ITts makeProxy() {
        TtsDelegate delegate = new TtsDelegate();
        delegate.setEngine(new OfflineEngine(new Synthesizer()));
        return delegate;
    }
}
