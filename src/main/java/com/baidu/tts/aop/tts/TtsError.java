/*
 * Wraps one ErrorEnum value; toString returns that constant's name.
 */
package com.baidu.tts.aop.tts;

import com.baidu.tts.enums.ErrorEnum;

/**
 * TTS错误
 */
public class TtsError {

    private final ErrorEnum errorEnum;

    public TtsError(ErrorEnum errorEnum) {
        this.errorEnum = errorEnum;
    }

    public ErrorEnum getErrorEnum() {
        return errorEnum;
    }

    @Override
    public String toString() {
        return errorEnum.name();
    }
}
