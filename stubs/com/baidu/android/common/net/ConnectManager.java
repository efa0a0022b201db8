package com.baidu.android.common.net;

import android.content.Context;

/**
 * Stand-in for Baidu's reader of the device's network proxy settings: the device has no proxy.
 */
public class ConnectManager {

    public ConnectManager(Context context) {
    }

    public String getProxy() {
        return null;
    }

    public String getProxyPort() {
        return null;
    }
}
