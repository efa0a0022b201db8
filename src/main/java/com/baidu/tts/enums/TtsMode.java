package com.baidu.tts.enums;

/**
 * TTS模式 (代码未用到任何一个)
 */
public enum TtsMode {
}
