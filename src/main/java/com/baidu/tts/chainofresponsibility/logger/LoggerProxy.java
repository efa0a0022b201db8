/*
 * Forwards debug messages to Android's Log.d with the given tag.
 */
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public class LoggerProxy {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
