package com.baidu.tts;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.baidu.tts.aop.tts.TtsProxy;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.param.TextParams;
import com.baidu.tts.tools.TokenManager;

import oauth.OAuthServer;

/**
 * README example (Robolectric gives the Context): speaks a text through TtsProxy and prints what its
 * listener was told, then gets a token through TokenManager from the OAuth stand-in.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.baidu.tts.TtsExample
 */
public class TtsExample {

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when the example ran without failures; failure traces went to
        // stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not a unit test: the body of the example, run by main() under Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            TtsProxy tts = TtsProxy.getInstance();
            tts.setContext(context);
            // a[0] is the first argument, and a listener method with no arguments would get a null
            // array. Returning null suits only methods that return void or an object.
            tts.setTtsListener((TtsListener) Proxy.newProxyInstance(TtsListener.class.getClassLoader(),
                    new Class<?>[] {TtsListener.class}, (p, m, a) -> {
                        System.out.println("  listener." + m.getName() + ": " + a[0]);
                        return null;
                    }));
            System.out.println("create()");
            System.out.println("  returned " + tts.create());
            System.out.println("speak(\"你好百度\")");
            tts.speak(new TextParams("你好百度"));
            tts.destroy();

            // Tokens live 2592000 seconds, that is 30 days; OAuthServer takes the lifetime in
            // seconds, as TokenManagerTest's 1 shows.
            OAuthServer server = new OAuthServer(2592000).client("myApiKey", "mySecretKey");
            // The value start(0) returns goes into baidu.tts.oauth before TokenManager is used.
            System.setProperty("baidu.tts.oauth", server.start(0));
            TokenManager tokens = TokenManager.getInstance(context);
            tokens.setApiKey("myApiKey", "mySecretKey");
            String token = tokens.getToken(5000);
            System.out.println("token: " + token + ", checkToken: " + tokens.checkToken(token));
            server.stop();
        }
    }
}
