package com.baidu.tts.enums;

/**
 * 参数的键 (代码未用到任何一个)
 */
public enum ParamKey {
}
