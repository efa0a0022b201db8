/*
 * Shared singleton that wraps an ErrorEnum in a TtsError; each call builds a new error object.
 */
package com.baidu.tts.error.factory;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.enums.ErrorEnum;

public class TtsErrorFactory {

    private static final TtsErrorFactory INSTANCE = new TtsErrorFactory();

    public static TtsErrorFactory getInstance() {
        return INSTANCE;
    }

    public TtsError getTtsError(ErrorEnum errorEnum) {
        return new TtsError(errorEnum);
    }
}
