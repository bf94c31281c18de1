/*
 * Drives each screen of the app under Robolectric without reaching the service: the map screen
 * where squares are coloured, the solution stepper, and the new-version, nag and interstitial
 * screens. The @Before method sets the MyApp statics that the screens read. The static helpers
 * (idle, next, click, alert, answer and grid) are shared with ServiceTest. A tap on a square opens
 * a colour dialog, found as the latest dialog, and grid reads each square's colour letter back
 * from its background resource name.
 */
package us.garnevo.cubesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import us.garnevo.cubesolution.MyLib.MyApp;

/** Each screen and dialog as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The first cube that Load Example gives, which comes round again on the fourth press.
     */
    static final String EXAMPLE1 = "bybowwrbyrgogyoowbyrggwr";

    /** The globals as the splash screen leaves them; the service is not reached here. */
    @Before
    public void globals() {
        MyApp.gAdStatus = "";
        MyApp.gCubeDef = null;
        MyApp.gClearCube = false;
        MyApp.gShowAdsDuringPlay = true;
        MyApp.gAdInterval = "3";
        MyApp.gIAdClickDaysGiven = 2;
        MyApp.gAppID = "abcdefghij";
        MyApp.gXMLNS = "xmlns=\"ws.cubeservice.example\">";
        MyApp.gWSURL = "http://127.0.0.1:9/WS.asmx";
    }

    static void idle() {
        // Runs the tasks posted to the main looper, so their effects show before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so repeated calls return
        // successive intents and then null.
        return shadowOf(a).getNextStartedActivity();
    }

    static void click(Dialog d, int id) {
        // The id must belong to a view in this dialog, or findViewById returns null and the click
        // throws.
        d.findViewById(id).performClick();
    }

    static String alert() {
        // Reads the message of the most recent AlertDialog, so an alert must already have been
        // shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void answer(int which) {
        // The click runs the button's listener, and idling then lets the work it posted finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** The colour letters that squares btn0..btn(n-1) show. */
    static String grid(Activity a, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            View b = a.findViewById(a.getResources().getIdentifier("btn" + i, "id", a.getPackageName()));
            String name = a.getResources().getResourceEntryName(shadowOf(b.getBackground()).getCreatedFromResId());
            // Index 5 of the background resource name is the colour letter, as in LaunchApp.
            s.append(name.charAt(5));
        }
        return s.toString();
    }

    static <T extends Activity> T start(Class<T> c, String key, String value) {
        // setup takes the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(c, new Intent().putExtra(key, value)).setup().get();
    }

    @Test
    public void mapASquareAndRefuseAFifthOfAColour() {
        MapCubeActivity a = Robolectric.buildActivity(MapCubeActivity.class).setup().get();
        // A new map starts clear, and Solve stays disabled until every square has a colour.
        assertEquals("c".repeat(24), grid(a, 24));
        assertFalse(a.findViewById(R.id.buttonSolve).isEnabled());
        // Colours squares 0, 5, 10, 15 and 20 red. Only four squares of the 24 take each colour,
        // so the fifth is refused: square 20 stays c and an alert explains why.
        for (int i = 0; i < 5; i++) {
            a.findViewById(a.getResources().getIdentifier("btn" + (i * 5), "id", a.getPackageName())).performClick();
            click(ShadowDialog.getLatestDialog(), R.id.buttonRed);
        }
        assertEquals("rccccrccccrccccrcccccccc", grid(a, 24));
        assertTrue(alert().startsWith("You have too many red blocks"));

        // Clearing square 5 frees one red, and square 20 then takes green.
        a.findViewById(R.id.btn5).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonClear);
        a.findViewById(R.id.btn20).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonGreen);
        assertEquals("rcccccccccrccccrccccgccc", grid(a, 24));
    }

    @Test
    public void optionsLoadExamplesClearAndContact() {
        MapCubeActivity a = Robolectric.buildActivity(MapCubeActivity.class).setup().get();
        // Load Example cycles through three cubes and wraps to the first on the fourth press. Each
        // fills all 24 squares, so Solve becomes enabled.
        String[] expected = {EXAMPLE1, "ggybrbrowoyyygobrrgowwbw", "ggoowgwbyoyrbrbrybwwygro", EXAMPLE1};
        for (String cube : expected) {
            a.findViewById(R.id.buttonOptions).performClick();
            click(ShadowDialog.getLatestDialog(), R.id.buttonLoadExample);
            assertEquals(cube, grid(a, 24));
            assertTrue(a.findViewById(R.id.buttonSolve).isEnabled());
        }
        // Clearing a single square disables Solve again.
        a.findViewById(R.id.btn7).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonClear);
        assertFalse(a.findViewById(R.id.buttonSolve).isEnabled());

        a.findViewById(R.id.buttonOptions).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonClearCube);
        assertEquals("c".repeat(24), grid(a, 24));

        a.findViewById(R.id.buttonOptions).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonContactUs);
        // Contact Us starts a chooser whose EXTRA_INTENT is the send intent. The subject ends with
        // the gAppID set in globals.
        Intent mail = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("2X2 Cube abcdefghij", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        a.findViewById(R.id.buttonOptions).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonPrivacyPolicy);
        assertEquals("http://cubeapp.example/privacy_policy_2x2.html", next(a).getDataString());

        a.findViewById(R.id.buttonOptions).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        click(options, R.id.buttonCancel);
        // Cancel dismisses the options dialog without starting anything.
        assertFalse(options.isShowing());
    }

    @Test
    public void stepThroughASolution() {
        MapCubeActivity map = Robolectric.buildActivity(MapCubeActivity.class).setup().get();
        // A Dialog is given to dialogThinking before the callback runs, because here no solve
        // request has created one.
        map.dialogThinking = new Dialog(map);
        // Per the assertions, EXAMPLE ahead of DELIMITER comes back as FreePlayTime and turns off
        // ads during play. The rest is split by !-! into steps, each a move code and a 20-letter
        // cube joined by ~_~, ending with the solved cube.
        map.DoCommCallback("SolveCube", "EXAMPLEDELIMITERUi~_~bobyoogowbwwryrbggrw!-!F~_~oybbgygooowwwbrbggrw!-!"
                + "L~_~oyoyggggwowobbbbrwrw!-!X~_~yyyyggggoooobbbbwwww");
        Intent toSolve = next(map);
        assertEquals("EXAMPLE", toSolve.getStringExtra("FreePlayTime"));
        assertFalse(MyApp.gShowAdsDuringPlay);
        MyApp.gShowAdsDuringPlay = true;
        // With ads during play turned back on, reaching the end queues two intents with Caller
        // Playing. ServiceTest, with them off, sees only one.
        SolveCubeActivity a = Robolectric.buildActivity(SolveCubeActivity.class, toSolve).setup().get();
        TextView step = a.findViewById(R.id.textViewStep);
        assertTrue(step.getText().toString().contains("starting position"));
        assertEquals("bobyoogowbwwryrbggrw", grid(a, 20));

        // Back asks for confirmation first, and answering no keeps the screen open.
        a.onBackPressed();
        assertTrue(alert().startsWith("This will cancel where you are"));
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        View nextButton = a.findViewById(R.id.buttonNext);
        // The first Next shows step 1 with the cube still in its starting colours. The move image
        // sits over square 8 and is two squares wide and one square high.
        nextButton.performClick();
        idle();
        assertEquals("You're on step 1 of 4", step.getText().toString());
        assertEquals("bobyoogowbwwryrbggrw", grid(a, 20));
        View move = a.findViewById(R.id.imageView);
        assertEquals(R.drawable.move_r, shadowOf(move.getBackground()).getCreatedFromResId());
        View fTopLeft = a.findViewById(R.id.btn8);
        int[] at = new int[2], want = new int[2];
        // getLocationInWindow needs layout to be done, which setup and idle provide.
        move.getLocationInWindow(at);
        fTopLeft.getLocationInWindow(want);
        assertEquals(want[0], at[0]);
        assertEquals(want[1], at[1]);
        assertEquals(2 * fTopLeft.getWidth(), move.getWidth());
        assertEquals(fTopLeft.getHeight(), move.getHeight());

        // Each Next swaps the move drawable, and Prev goes back to step 1 with its cube and image.
        nextButton.performClick();
        assertEquals(R.drawable.move_c, shadowOf(move.getBackground()).getCreatedFromResId());
        a.findViewById(R.id.buttonPrev).performClick();
        assertEquals("You're on step 1 of 4", step.getText().toString());
        assertEquals("bobyoogowbwwryrbggrw", grid(a, 20));
        nextButton.performClick();
        nextButton.performClick();
        assertEquals("You're on step 3 of 4", step.getText().toString());
        // On step 3 the image is placed by layout params in units of iOffset: a left margin of two
        // units and a width of one.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) move.getLayoutParams();
        assertEquals(R.drawable.move_d, shadowOf(move.getBackground()).getCreatedFromResId());
        assertEquals(2 * a.iOffset, p.leftMargin);
        assertEquals(a.iOffset, p.width);
        // No screen is started before the last step.
        assertNull(next(a));

        // The last step shows the solved cube, hides the image, swaps the navigation row for the
        // completion row and starts the interstitial with Caller Playing.
        nextButton.performClick();
        assertEquals("You're on step 4 of 4", step.getText().toString());
        assertEquals("yyyyggggoooobbbbwwww", grid(a, 20));
        assertEquals(View.INVISIBLE, move.getVisibility());
        assertEquals("Playing", next(a).getStringExtra("Caller"));
        assertEquals("Playing", next(a).getStringExtra("Caller"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llComplete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llNavigation).getVisibility());

        a.findViewById(R.id.buttonFinish).performClick();
        assertTrue(a.isFinishing());
        // The third started intent, sent by Finish, opens a map with a clear cube.
        MapCubeActivity cleared = Robolectric.buildActivity(MapCubeActivity.class, next(a)).setup().get();
        assertEquals("c".repeat(24), grid(cleared, 24));
    }

    @Test
    public void newVersionOpensItsUrl() {
        // The button opens the URL passed in the intent and closes the screen.
        NewVersionActivity a = start(NewVersionActivity.class, "URL", "https://cubeapp.example/new");
        a.findViewById(R.id.button).performClick();
        Intent open = next(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://cubeapp.example/new", open.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void nagModes() {
        // HideFP hides the free-play offer. Its button starts a screen with an empty FreePlayTime
        // and finishes.
        NagActivity hide = start(NagActivity.class, "DisplayMode", "HideFP");
        assertEquals(View.INVISIBLE, hide.findViewById(R.id.llFreePlay).getVisibility());
        hide.findViewById(R.id.button).performClick();
        assertEquals("", next(hide).getStringExtra("FreePlayTime"));
        assertTrue(hide.isFinishing());

        NagActivity show = start(NagActivity.class, "DisplayMode", "ShowFP");
        assertEquals(View.VISIBLE, show.findViewById(R.id.llFreePlay).getVisibility());
        assertEquals("Solve as many cubes as you want without ads for 48 hours.",
                ((TextView) show.findViewById(R.id.textViewFreePlay)).getText().toString());
        // In ShowFP the main button does not move on: it shows a Limit Reached alert and starts no
        // screen.
        show.findViewById(R.id.button).performClick();
        assertEquals("Limit Reached", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(next(show));
        ((ViewGroup) show.findViewById(R.id.llFreePlay)).getChildAt(1).performClick();
        // Confirming the offer tapped above starts the interstitial with Caller ForFreePlay and
        // closes the nag screen.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("ForFreePlay", next(show).getStringExtra("Caller"));
        assertTrue(show.isFinishing());
        // ShowFP is kept: a later HideFP screen shows the offer.
        assertEquals(View.VISIBLE, start(NagActivity.class, "DisplayMode", "HideFP").findViewById(R.id.llFreePlay).getVisibility());

        // A banner tap brings a thanks alert. Confirming it turns off ads during play and opens
        // the solving screen.
        NagActivity clicked = start(NagActivity.class, "DisplayMode", "ShowFP");
        clicked.findViewById(R.id.bannerAdV).performClick();
        assertTrue(alert().startsWith("Thanks"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(MyApp.gShowAdsDuringPlay);
        assertEquals(SolveCubeActivity.class.getName(), next(clicked).getComponent().getClassName());

        MyApp.gShowAdsDuringPlay = true;
        // Thanks mode shows the same alert at once, and confirming it has the same effect.
        NagActivity thanks = start(NagActivity.class, "DisplayMode", "Thanks");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(MyApp.gShowAdsDuringPlay);
        assertEquals(SolveCubeActivity.class.getName(), next(thanks).getComponent().getClassName());

        // When the banner fails to load, the screen goes straight on to solving and finishes.
        NagActivity failed = start(NagActivity.class, "DisplayMode", "HideFP");
        ((AdView) failed.findViewById(R.id.bannerAdV)).getAdListener().onAdFailedToLoad(new LoadAdError(3, "No fill", "ads"));
        assertEquals(SolveCubeActivity.class.getName(), next(failed).getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void interstitialReturnsWhenDismissedOrNotLoaded() {
        // The interstitial screen stays open while its ad shows as a dialog, and cancelling that
        // dialog finishes the screen.
        ActivityController<IAdActivity> c = Robolectric.buildActivity(IAdActivity.class,
                new Intent().putExtra("Caller", "Playing")).setup();
        assertFalse(c.get().isFinishing());
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.cancel();
        idle();
        assertTrue(c.get().isFinishing());

        // With no active network, the screen finishes on its own after idling.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IAdActivity offline = start(IAdActivity.class, "Caller", "Map");
        idle();
        assertTrue(offline.isFinishing());
    }
}
