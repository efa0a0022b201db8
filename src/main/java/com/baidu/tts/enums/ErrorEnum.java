/*
 * Error kinds; the offline synthesizer uses its one constant when native synthesis returns no
 * audio.
 */
package com.baidu.tts.enums;

public enum ErrorEnum {
    OFFLINE_ENGINE_UNINITIALIZED
}
