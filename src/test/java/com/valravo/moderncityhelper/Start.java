package com.valravo.moderncityhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.valravo.moderncityhelper.ui.activity.MainActivity;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as the phone: App is created, then the launcher activity
 * starts. Prints the screen it reached, its texts and the toast shown since its last print. The
 * steps in the system property start.steps (";"-separated) drive the screens as a user would:
 * "id=text" types into a field, "id" clicks a view, "scan=code" returns a code from the scanner,
 * "scan=" cancels it.
 * Not part of the test suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private Intent scanRequest;

    @Test
    public void start() throws Exception {
        screens.push(Robolectric.setupActivity(MainActivity.class));
        settle();
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println("> " + step);
            Activity top = screens.peek();
            int eq = step.indexOf('=');
            String target = eq < 0 ? step : step.substring(0, eq);
            if (target.equals("scan")) {
                Intent result = new Intent();
                if (eq + 1 < step.length()) {
                    result.putExtra(Intents.Scan.RESULT, step.substring(eq + 1));
                }
                Shadows.shadowOf(top).receiveResult(scanRequest,
                        result.hasExtra(Intents.Scan.RESULT) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
                scanRequest = null;
            } else {
                View view = top.findViewById(top.getResources().getIdentifier(target, "id", top.getPackageName()));
                if (eq < 0) {
                    view.performClick();
                } else {
                    ((TextView) view).setText(step.substring(eq + 1));
                }
            }
            settle();
        }
    }

    /**
     * Lets the requests and the main looper run, follows the screens started or finished, then
     * prints the toast shown since the previous print and the screen on top.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(screens.peek()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().startsWith("com.valravo")) {
                screens.push(Robolectric.buildActivity(activityClass(next), next).setup().get());
            } else if (next != null) {
                scanRequest = next;
            }
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        System.out.println("Screen: " + screens.peek().getClass().getSimpleName()
                + (scanRequest != null ? " (the scanner is open: give scan=code or scan=)" : ""));
        printTexts(screens.peek().getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + id + ": \"" + text.getText() + "\"" + (text.getHint() != null ? " (hint: " + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
