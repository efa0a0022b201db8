package com.alvatix.superstop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start command: launches the app's launcher activity (or the activity class named as the
 * first argument) under Robolectric and prints the texts visible on the started screen.
 *
 *   mvn -q test-compile exec:java
 *   mvn -q test-compile exec:java -Dexec.args=com.alvatix.superstop.user.more.AboutActivity
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        // These defaults apply only when the property is not set, so a -D option on the command
        // line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("superstop.server") == null) {
            // the server replacement, in-process on a free port, unless -Dsuperstop.server names one
            System.setProperty("superstop.server", "http://localhost:" + server.SuperStopServer.start(0));
        }
        if (args.length > 0) {
            // a system property, because Screen runs in Robolectric's own class loader
            System.setProperty("start.activity", args[0]);
        }
        // Screen runs as a JUnit class so that it gets a Robolectric environment. Its failures are
        // printed and decide the exit code.
        Result result = new JUnitCore().run(Screen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        // Robolectric's "SDK 35 Main Thread" is not a daemon thread: without an explicit
        // exit, exec:java would wait for it forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not a unit test (no *Test name, nested): the Robolectric-run body of the start command. */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void launch() throws Exception {
            Intent intent;
            String name = System.getProperty("start.activity");
            if (name != null) {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            } else {
                String pkg = RuntimeEnvironment.getApplication().getPackageName();
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(pkg);
                // Without an explicit class name, the manifest's launcher activity is required.
                if (intent == null) throw new IllegalStateException("no launcher activity in the manifest");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible, as a real
            // launch would.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("Started " + cls.getName());
            if (activity instanceof TabActivity) {
                // the host's part that Robolectric's TabHost leaves out: start the current tab's Activity
                TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
                Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
                // The tab's Activity replaces the host, so the printed texts are those of the
                // visible tab.
                activity = Robolectric.buildActivity(
                        Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
                System.out.println("Tab " + host.getCurrentTabTag() + ": " + activity.getClass().getName());
            }
            for (int i = 0; i < 40; i++) { // two seconds for the server's answers to arrive
                // Runs queued main-thread work, then sleeps so network replies can post theirs: 40
                // rounds of 50 ms make the two seconds.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            print(activity.getWindow().getDecorView());
        }

        private static void print(View v) {
            // A hidden view is skipped together with all of its children.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                // Empty texts are left out of the listing.
                if (t != null && t.length() > 0) {
                    System.out.println("  [" + v.getClass().getSimpleName() + "] " + t);
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
            }
        }
    }
}
