/*
 * Runs the app headless under Robolectric against a stub API server and prints what each screen
 * shows. main starts the server, runs the launch test through JUnitCore, prints any failures and
 * the server's user and token counts, then stops the server and exits with 0 or 1. The test starts
 * the launcher activity and follows the activities each one starts, up to five. At each step it
 * prints the visible view tree, the latest toast and the stored user.
 */
package com.app.bimo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (mvn -q -o test-compile exec:exec): starts the stub API server, then the app
 * from its launcher activity under Robolectric, and prints each screen it reaches (view ids and
 * texts) and the activity each screen asks for next.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        StubServer server = StubServer.start();
        System.out.println("stub server: " + server.url());
        // The server is started before the test runs, so the app's requests during launch reach
        // it.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.out.println("stub server: " + server.state.users.size() + " users, " + server.state.tokens.size() + " tokens issued");
        server.stop();
        // The exit code reflects only the JUnit result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent intent = launcher;
        // At most five screens are followed, and the chain ends early when an activity starts
        // nothing within the wait.
        for (int screen = 0; screen < 5 && intent != null; screen++) {
            String name = intent.getComponent().getClassName();
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                // A launched class missing from the classpath ends the test without failing it.
                System.out.println("== " + name + ": not in this build yet");
                return;
            }
            // setup() takes the activity through create, start, resume and visible before the wait
            // begins.
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // The wait runs before printing, so the tree shows the screen after its pending
            // main-thread work has run.
            intent = waitForNextActivity(activity);
            System.out.println("== " + name);
            print(activity.getWindow().getDecorView(), "  ");
            // The latest toast is never reset between screens, so the toast printed here may come
            // from an earlier one.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
            UserData user = UserHelper.getsInstance().findUser();
            System.out.println("   stored user: " + (user == null ? "none" : user.getNickname() + " (" + user.getUuid() + ", type " + user.getType() + ")"));
            System.out.println("-> requested next: " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
    }

    /** Runs the main looper until the activity asks for another one, for at most 10 s. */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        Intent next = null;
        // Example: if the activity starts another after 300 ms, about 15 rounds of idle plus a 20
        // ms sleep find it; if it starts none, the loop stops after 10 s and returns null.
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
