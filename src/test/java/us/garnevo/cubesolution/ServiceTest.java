/*
 * Runs the app against the stub CubeService, which is started before each test and stopped after
 * it, with its URL passed through the cubeservice.url system property. The service's fields
 * (iAdDays, adInterval, message and dailySolves) shape its replies. Its records map, keyed by app
 * id, lists the calls it received, and the tests check those calls. The helpers chain the real
 * screens: splash launches and waits for the reply, map builds from the splash screen's intent,
 * paint colours every square, and solve goes through the interstitial and back.
 */
package us.garnevo.cubesolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static us.garnevo.cubesolution.ScreensTest.alert;
import static us.garnevo.cubesolution.ScreensTest.answer;
import static us.garnevo.cubesolution.ScreensTest.click;
import static us.garnevo.cubesolution.ScreensTest.grid;
import static us.garnevo.cubesolution.ScreensTest.idle;
import static us.garnevo.cubesolution.ScreensTest.next;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import cubeservice.CubeService;
import us.garnevo.cubesolution.MyLib.MyApp;
import us.garnevo.cubesolution.MyLib.MyFunc;

/** The app against the cube service from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /** One U turn from solved: solved by Ui. */
    static final String TURNED = "bbbbrryyoowwwwrryyoogggg";

    private final Application app = RuntimeEnvironment.getApplication();
    private final CubeService svc = new CubeService();

    @Before
    public void startService() throws Exception {
        System.setProperty("cubeservice.url", svc.start(0));
        // MyApp's statics outlive a test, so gCubeDef is reset before each one.
        MyApp.gCubeDef = null;
    }

    @After
    public void stopService() {
        svc.stop();
        // Clearing the property keeps a stopped service's address from reaching later tests.
        System.clearProperty("cubeservice.url");
    }

    /**
     * Polls up to 400 times at 25 ms, about ten seconds, idling the main looper before each check
     * so that replies posted there get handled. On timeout it fails the test.
     */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    private SplashscreenActivity splash(String androidId) {
        // The android id must be set before the splash screen is built. The test shows that the
        // first id becomes gAppID and that later launches keep it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        SplashscreenActivity s = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // Peeking leaves the started intent queued for the caller to take.
        until(() -> shadowOf(s).peekNextStartedActivity() != null);
        return s;
    }

    private List<String> records() {
        return svc.records.get(MyApp.gAppID);
    }

    private ActivityController<MapCubeActivity> map() {
        // The map is built from the splash screen's own intent, so it starts as it would after a
        // real launch.
        return Robolectric.buildActivity(MapCubeActivity.class, next(splash("a1b2c3d4e5f6a7b8"))).setup();
    }

    private static void paint(MapCubeActivity a, String cube) {
        a.findViewById(R.id.buttonOptions).performClick();
        // Clearing first lets each square be set from blank, so the four-per-colour limit cannot
        // block a repaint.
        click(ShadowDialog.getLatestDialog(), R.id.buttonClearCube);
        for (int i = 0; i < 24; i++) {
            a.findViewById(a.getResources().getIdentifier("btn" + i, "id", a.getPackageName())).performClick();
            // The letter's index in rbgyowc picks the word at the same position: g has index 2,
            // which gives buttonGreen.
            click(ShadowDialog.getLatestDialog(), a.getResources().getIdentifier(
                    "button" + "Red Blue Green Yellow Orange White Clear".split(" ")["rbgyowc".indexOf(cube.charAt(i))],
                    "id", a.getPackageName()));
        }
    }

    /** Shows the interstitial screen's ad, taps it or not, and closes it: the screen finishes. */
    private static void watchAd(Intent toAd, boolean tapAd) {
        IAdActivity ad = Robolectric.buildActivity(IAdActivity.class, toAd).setup().get();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // A click on the ad's first content view counts as tapping the ad.
        if (tapAd) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shown.cancel();
        idle();
        assertTrue(ad.isFinishing());
    }

    /** Solve through the interstitial screen (tapping its ad or not), back on the map for the reply. */
    private static Intent solve(ActivityController<MapCubeActivity> map, boolean tapAd) {
        map.get().findViewById(R.id.buttonSolve).performClick();
        Intent toAd = next(map.get());
        assertEquals("Map", toAd.getStringExtra("Caller"));
        watchAd(toAd, tapAd);
        // The map is cycled through pause, stop, restart, start and resume to bring it back after
        // the interstitial. The test then waits for the thinking dialog to close. The result is
        // null when the reply ends in an alert.
        map.pause().stop().restart().start().resume();
        until(() -> !map.get().dialogThinking.isShowing());
        return next(map.get());
    }

    @Test
    public void launchLogsUseAndOpensTheNextScreen() {
        // The LogUse reply carries these values, and they end up in MyApp's statics.
        svc.iAdDays = 5;
        svc.adInterval = "4";
        SplashscreenActivity s = splash("a1b2c3d4e5f6a7b8");
        assertEquals("1.0.1", ((TextView) s.findViewById(R.id.txtAppVersion)).getText().toString());
        assertEquals(MapCubeActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        assertEquals(5, MyApp.gIAdClickDaysGiven);
        assertEquals(1, MyApp.gBAdClickDaysGiven);
        assertEquals("4", MyApp.gAdInterval);
        assertEquals("a1b2c3d4e5f6a7b8", MyApp.gAppID);
        assertEquals(List.of("LogUse Android 1.0.1"), records());

        // A message in the reply is a new-version URL, so the splash screen opens
        // NewVersionActivity with it instead of the map. The stored app id still wins over the new
        // android id.
        svc.message = "https://cubeapp.example/v2";
        s = splash("ffffffffffffffff");
        assertEquals("a1b2c3d4e5f6a7b8", MyApp.gAppID);
        Intent newVersion = next(s);
        assertEquals(NewVersionActivity.class.getName(), newVersion.getComponent().getClassName());
        assertEquals("https://cubeapp.example/v2", newVersion.getStringExtra("URL"));

        // With no stored id and an android id of abc, the app id is 8 characters long and is saved
        // to preferences.
        MyFunc.MFDeleteSharedPref(app, "AppID");
        next(splash("abc"));
        assertEquals(8, MyApp.gAppID.length());
        assertEquals(MyApp.gAppID, MyFunc.MFReadSharedPref(app, "AppID"));

        // Offline, consent can't be updated: the map opens all the same.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(MapCubeActivity.class.getName(), next(splash("abc")).getComponent().getClassName());
    }

    @Test
    public void solveRepliesRouteAndClicksAreLogged() {
        ActivityController<MapCubeActivity> map = map();
        // This banner tap is checked at the end among the logged ad activity.
        map.get().findViewById(R.id.bannerAdV).performClick();

        map.get().findViewById(R.id.buttonOptions).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.buttonLoadExample);
        // The example cube, solved with the interstitial tapped, goes straight to solving. Solve
        // is disabled and ads during play are off.
        Intent toSolve = solve(map, true);
        assertEquals("EXAMPLE", toSolve.getStringExtra("FreePlayTime"));
        assertFalse(map.get().findViewById(R.id.buttonSolve).isEnabled());
        assertFalse(MyApp.gShowAdsDuringPlay);
        SolveCubeActivity play = Robolectric.buildActivity(SolveCubeActivity.class, toSolve).setup().get();
        // Next is tapped until the completion row shows. With ads off, only one Playing intent
        // follows.
        while (play.findViewById(R.id.llComplete).getVisibility() != View.VISIBLE) {
            play.findViewById(R.id.buttonNext).performClick();
        }
        assertEquals("You're on step 4 of 4", ((TextView) play.findViewById(R.id.textViewStep)).getText().toString());
        assertEquals("yyyyggggoooobbbbwwww", grid(play, 20));
        assertEquals("Playing", next(play).getStringExtra("Caller"));
        assertNull(next(play));

        paint(map.get(), TURNED);
        // With the service's default settings, the one-turn cube goes to the nag screen in HideFP,
        // and the instructions start with Ui.
        Intent toNag = solve(map, false);
        assertEquals("HideFP", toNag.getStringExtra("DisplayMode"));
        assertEquals("Ui", MyApp.gInstructions[0]);
        NagActivity nag = Robolectric.buildActivity(NagActivity.class, toNag).setup().get();
        nag.findViewById(R.id.button).performClick();
        assertEquals(SolveCubeActivity.class.getName(), next(nag).getComponent().getClassName());
        // Moving on from the nag screen makes the app send ConfirmPlay with the cube, and the
        // service records it asynchronously.
        until(() -> records().contains("ConfirmPlay " + TURNED));

        svc.dailySolves = 1;
        // With dailySolves set to 1, the reply shows the free-play offer.
        assertEquals("ShowFP", solve(map, false).getStringExtra("DisplayMode"));
        // The painted cube survives recreating the activity.
        map.recreate();
        assertEquals(TURNED, grid(map.get(), 24));

        paint(map.get(), "bbbrwwrybyoowwrryyoogggg");
        // An unsolvable mapping gives no next screen and an alert, and Solve is enabled again.
        assertNull(solve(map, false));
        assertTrue(alert().startsWith("The way this cube is mapped cannot be solved"));
        assertTrue(map.get().findViewById(R.id.buttonSolve).isEnabled());

        svc.stop();
        // With the service stopped, the request fails and the offline alert shows.
        assertNull(solve(map, false));
        assertTrue(alert().startsWith("Sorry, we're offline"));
        assertTrue(map.get().findViewById(R.id.buttonSolve).isEnabled());

        // The interstitial tap and the banner tap made earlier both appear as LogAdActivity
        // records with the Map caller.
        until(() -> records().contains("LogAdActivity XI_G Map"));
        assertTrue(records().contains("LogAdActivity XB_G Map"));
    }

    @Test
    public void freePlayEarnedFromTheAdLiftsTheLimit() {
        // With dailySolves at 0, the first solve already reaches the limit and shows the free-play
        // offer.
        svc.dailySolves = 0;
        ActivityController<MapCubeActivity> map = map();
        paint(map.get(), TURNED);
        Intent toNag = solve(map, false);
        assertEquals("ShowFP", toNag.getStringExtra("DisplayMode"));

        NagActivity nag = Robolectric.buildActivity(NagActivity.class, toNag).setup().get();
        ((ViewGroup) nag.findViewById(R.id.llFreePlay)).getChildAt(1).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Watching and tapping the interstitial opened with Caller ForFreePlay is recorded by the
        // service.
        watchAd(next(nag), true);
        until(() -> records().contains("LogAdActivity I_G ForFreePlay"));

        // After the ad, the next solve goes straight to solving with 47 hours of free play left. A
        // toast shows the time left, and ads during play are off.
        Intent toSolve = solve(map, false);
        assertEquals("47 hours", toSolve.getStringExtra("FreePlayTime"));
        assertEquals("Free Play Remaining: 47 hours", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.gShowAdsDuringPlay);
    }
}
