/*
 * Network timeout constants in milliseconds; the single default is 15000 ms, i.e. 15 seconds.
 */
package com.baidu.tts.constants;

/**
 * 网络超时 (毫秒)
 */
public enum NetTimeout {
    DEFAULT(15000);

    private final int timeout;

    NetTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
