/*
 * Launch screen that sets up shared state, gathers ad consent, may report usage to the web
 * service, then moves on. onCreate starts the ads SDK and runs SetupComm, SetupApp and SetupUMP in
 * that order. The consent callbacks may send the LogUse request, which reads gWSURL, gAppID and
 * gVersion set by the first two. When ads may be requested, DoLogUse waits 500 ms and posts
 * LogUse; DoCommCallback stores the ad settings from the reply and opens NewVersionActivity or
 * MapCubeActivity. Otherwise MapCubeActivity opens straight away. Both exits finish this activity
 * so Back does not return to it.
 */
package us.garnevo.cubesolution;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Timer;
import java.util.TimerTask;

import us.garnevo.cubesolution.MyLib.CommCallback;
import us.garnevo.cubesolution.MyLib.CommCallbackInterface;
import us.garnevo.cubesolution.MyLib.MyApp;
import us.garnevo.cubesolution.MyLib.MyFunc;

import static us.garnevo.cubesolution.MyLib.MyApp.gAppID;
import static us.garnevo.cubesolution.MyLib.MyApp.gTag;
import static us.garnevo.cubesolution.MyLib.MyApp.gVersion;
import static us.garnevo.cubesolution.MyLib.MyApp.gWSURL;
import static us.garnevo.cubesolution.MyLib.MyApp.gXMLNS;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFBuildAppID;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFGetAppID;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFGetVersion;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFReadSharedPref;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFWriteSharedPref;

public class SplashscreenActivity extends AppCompatActivity implements CommCallbackInterface {

    private String TAG = "PCS";

    private ConsentInformation consentInformation;
    private boolean TestUMP = false;

    /**
     * Runs on the UI thread from onPostExecute. Result "2~1~X~3" sets the two day counts to 2 and
     * 1, the message to X and the interval to 3; X has one character, so the map screen opens. A
     * failed request gives "", parseInt throws, and the defaults from SetupApp stay. A reply like
     * "2~1" sets the counts, then throws on the missing third field, leaving the message at its
     * default.
     */
    @Override
    public void DoCommCallback(String Caller, String Result) {

        if (Caller.equals("LogUse")) {
            try {
                String[] tmpArr = Result.split("~");
                MyApp.gIAdClickDaysGiven = Integer.parseInt(tmpArr[0]);
                MyApp.gBAdClickDaysGiven = Integer.parseInt(tmpArr[1]);
                MyApp.gGlobalMessage = tmpArr[2];
                MyApp.gAdInterval = tmpArr[3];
            } catch (Exception e) {
            }
            // Any message longer than 10 characters is treated as the address passed to
            // NewVersionActivity.
            if (MyApp.gGlobalMessage.length() > 10) {
                DoNewVersion(MyApp.gGlobalMessage);
            } else {
                SwitchScreen();
            }
        }
    }

    /**
     * The new-version screen gets the message as its URL extra, and this activity finishes.
     */
    private void DoNewVersion(String URL) {
        Intent myNewVersionActivity = new Intent(SplashscreenActivity.this, NewVersionActivity.class);
        myNewVersionActivity.putExtra("URL", URL);
        startActivity(myNewVersionActivity);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(gTag, "App Launched");

        setContentView(R.layout.activity_splashscreen);

        //  Initialize Ad mobs
        Log.d(gTag, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
        // The completion listener is empty; nothing waits for initialization before the rest of
        // onCreate runs.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        SetupComm();
        SetupApp();
        SetupUMP();

    }

    private void SetupUMP() {

        ConsentRequestParameters params;

        // The debug settings make the consent flow behave as if the device were in the EEA; they
        // are used only when TestUMP is true.
        if (TestUMP) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("TEST-DEVICE-HASHED-ID")
                    .build();
            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build();
        } else {
            params = new ConsentRequestParameters
                    .Builder()
                    .build();
        }

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.d(gTag, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }
                                // The usage report, whose reply moves off this screen, is sent only
                                // when ads may be requested; otherwise the map opens at once.
                                if (consentInformation.canRequestAds()) {
                                    DoLogUse();
                                } else {
                                    SwitchScreen();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.d(gTag, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    // The error path ends the same way as the success path, so a consent failure
                    // still leaves this screen.
                    if (consentInformation.canRequestAds()) {
                        DoLogUse();
                    } else {
                        SwitchScreen();
                    }
                });
    }

    private void ConfirmUsage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Welcome!");
        builder.setMessage("Thanks for trying this!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // finish followed by startActivity(getIntent()) relaunches this screen from
                    // the start with the same intent.
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        startActivity(getIntent());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder.create().show();
    }

    private void RunTest()
    {
        Intent mySolveCubeActivity = new Intent(SplashscreenActivity.this, SolveCubeActivity.class);
        startActivity(mySolveCubeActivity);
        finish();
    }

        private void TestNag()
    {
        Intent myNagActivity = new Intent(SplashscreenActivity.this, NagActivity.class);
        myNagActivity.putExtra("DisplayMode", "ShowFP");
        startActivity(myNagActivity);
        finish();
    }

    private void SetupComm()
    {
        // The namespace ends with '>' so that PMGetCleanResponse starts the value right after the
        // opening tag.
        MyApp.gXMLNS = "xmlns=\"ws.cubeservice.example\">";
        // A JVM system property named cubeservice.url overrides the default base address; gWSURL
        // then appends /WS.asmx, and CallLogUse adds /LogUse.
        MyApp.gWebURL = System.getProperty("cubeservice.url", "https://pcs.cubeservice.example");
        MyApp.gWSURL = MyApp.gWebURL + "/WS.asmx";
    }

    private void SetupApp()
    {
        MyApp.gVersion = MFGetVersion(this);
        TextView txtAppVersion = findViewById(R.id.txtAppVersion);
        txtAppVersion.setText(MyApp.gVersion);
        TextView lblTitle = findViewById(R.id.txtTitle);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "blocks.ttf");
        lblTitle.setTypeface(myTypeface);
        // These defaults stand until a LogUse reply replaces them; gGlobalMessage is one
        // character, so it stays below DoCommCallback's new-version threshold.
        MyApp.gAdStatus = "";
        MyApp.gShowAdsDuringPlay = true;
        MyApp.gBAdClickDaysGiven = 1;
        MyApp.gIAdClickDaysGiven = 2;
        MyApp.gAdInterval = "3";
        MyApp.gGlobalMessage = "X";
        MFWriteSharedPref(this, "sAdLeftApplication", "");

        // The ID is looked up once and stored, so later launches reuse it; MFGetAppID's value is
        // replaced by MFBuildAppID's when it is shorter than 10 characters.
        MyApp.gAppID = MFReadSharedPref(this, "AppID");
        if (MyApp.gAppID.equals(""))
        {
            MyApp.gAppID = MFGetAppID(this);
            if (MyApp.gAppID.length() < 10)
            {
                MyApp.gAppID = MFBuildAppID(this);
            }
            MFWriteSharedPref(this, "AppID", MyApp.gAppID);
        }
    }

    /**
     * Default exit: opens the map screen and finishes the splash.
     */
    private void SwitchScreen()
    {
        Intent myMapCubeActivity = new Intent(SplashscreenActivity.this, MapCubeActivity.class);
        startActivity(myMapCubeActivity);
        finish();
    }

    private void DoLogUse() {
        // The usage report is delayed by 500 ms. The timer is cancelled once it has run.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, not the UI thread.
                CallLogUse();
                t.cancel();
            }
        }, 500);
    }

    private void CallLogUse() {
        String sURL = gWSURL + "/LogUse";
        String sParams = "pAppID=" + gAppID + "&pChannel=Android&pVersion=" + gVersion;
        // Timeout 2 means 2 seconds for connect and for read; passing gXMLNS lets onPostExecute
        // strip the reply's XML wrapper before DoCommCallback receives it.
        new CommCallback.DoCommCallback("LogUse", "POST", sURL, sParams, gXMLNS, 2, this).execute();
    }

    private void WriteSharedPref(String Key, String Value) {
        MyFunc.MFWriteSharedPref(this, Key, Value);
    }


}
