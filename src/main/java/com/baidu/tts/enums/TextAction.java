package com.baidu.tts.enums;

/**
 * 文本的用途: 播报或只合成
 */
public enum TextAction {
    SPEAK, SYNTHESIZE
}
