/*
 * Runs the app end to end under Robolectric against the stub cube service. It starts the service,
 * passes its URL to the app through the cubeservice.url system property, fixes the device's
 * ANDROID_ID and launches the splash screen. It then pumps the main looper until the splash screen
 * starts another activity and builds that activity from the same intent. For each screen it prints
 * the visible texts and one colour letter per btn-numbered square.
 */
package us.garnevo.cubesolution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cubeservice.CubeService;

/**
 * The start (README: mvn -q test -Dtest=LaunchApp), not a test: Robolectric stands for the phone.
 * It starts the cube service from stubs/, launches the launcher activity, and once the LogUse
 * reply comes starts the activity that the app asks for, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        CubeService service = new CubeService();
        // The property is set before any activity is built, so the app's first request goes to
        // this stub.
        System.setProperty("cubeservice.url", service.start(0));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f9a1c7e5b2d8046");
        Activity screen = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        print(screen);
        // The reply comes back asynchronously, so the loop idles the main looper and sleeps for at
        // most 400 × 25 ms, about ten seconds. peekNextStartedActivity leaves the intent queued
        // for the get call below.
        for (int i = 0; i < 400 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            System.out.println("No reply from the service: the app stays on the splash screen.");
        } else {
            // The intent names its target only as a class name string, so the class is loaded by
            // name and built with that same intent, which carries its extras to the new screen.
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        }
        service.stop();
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        StringBuilder squares = new StringBuilder();
        // The recursive walk fills the buffer in the order it reaches the squares.
        print(a.getWindow().getDecorView(), squares);
        if (squares.length() > 0) {
            System.out.println("   squares btn0..: " + squares + "  (r b g y o w; c = clear)");
        }
    }

    private static void print(View v, StringBuilder squares) {
        // A view that is not visible is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), squares);
        } else if (v instanceof Button && v.getId() != View.NO_ID
                && v.getResources().getResourceEntryName(v.getId()).matches("btn\\d+")) {
            // The square's colour letter is index 5 of the name of the resource its background
            // drawable was created from, which Robolectric's shadow records.
            squares.append(v.getResources().getResourceEntryName(
                    shadowOf(v.getBackground()).getCreatedFromResId()).charAt(5));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Line breaks are flattened so each text prints on one line, and buttons that are not
            // squares also show whether they are enabled.
            System.out.println("   " + ((TextView) v).getText().toString().replace("\n", " ")
                    + (v instanceof Button ? (v.isEnabled() ? "  [enabled]" : "  [disabled]") : ""));
        }
    }
}
