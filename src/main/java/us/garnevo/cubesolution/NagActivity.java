/*
 * Stands between mapping and solving, offering a plain way to the solver or ad-free play earned
 * through an ad. The DisplayMode extra picks what is shown. Thanks only shows a thank-you dialog,
 * while ShowFP and HideFP show the free play panel and a banner ad. A banner that fails to load,
 * or a tap on the thanks button after a banner click, moves on to SolveCubeActivity. The free play
 * offer opens IAdActivity after an explanation dialog.
 */
package us.garnevo.cubesolution;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import us.garnevo.cubesolution.MyLib.MyApp;
import us.garnevo.cubesolution.MyLib.MyFunc;

public class NagActivity extends AppCompatActivity {

    /**
     * Holds ShowFP, HideFP or Thanks, and a missing extra is treated as ShowFP.
     */
    String sDisplayMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nag);

        sDisplayMode = getIntent().getStringExtra("DisplayMode");
        if (sDisplayMode == null) {
            sDisplayMode = "ShowFP";
        }

        if (sDisplayMode.equals("Thanks")) {
            ShowThanks();
        } else {

            LinearLayout llFreePlay = findViewById(R.id.llFreePlay);
            TextView tv = findViewById(R.id.textViewFreePlay);
            // The hours figure is gIAdClickDaysGiven times 24; for example, 2 days gives 48 hours.
            tv.setText("Solve as many cubes as you want without ads for " + MyApp.gIAdClickDaysGiven*24 +" hours.");
            if (sDisplayMode.equals("HideFP")) {
                llFreePlay.setVisibility(View.INVISIBLE);
            }

            if (sDisplayMode.equals("ShowFP")) {
                MyFunc.MFWriteSharedPref(this, "ShowFP", "1");
            }

            // HideFP hides the panel, but once any ShowFP visit has stored the ShowFP preference
            // as 1, the panel is made visible again here. Nothing on this screen resets that
            // preference.
            if (MyFunc.MFReadSharedPref(this, "ShowFP").equals("1")) {
                llFreePlay.setVisibility(View.VISIBLE);
            }

            SkipToSolveScreen();

            SetupBannerAd();
        }
    }

    public void onClickGoToIAd(View v) {
        ShowHowItWorks();
    }

    /**
     * In ShowFP mode the plain solve path is refused with a limit message, leaving the free play
     * ad as the way forward; other modes go to the solver.
     */
    public void onClickGoToSolver(View v) {
        if (sDisplayMode.equals("ShowFP")) {
            ShowLimitReached();
        } else {
            GoToSolver();
        }
    }

    /**
     * Logs the confirmed solve with the cube in MyApp.gCubeDef and passes an empty FreePlayTime.
     * Finishing removes this screen from the back stack.
     */
    private void GoToSolver() {
        MyApp.MALogConfirmSolve(this, MyApp.gCubeDef);
        Intent myIntent = new Intent(this, SolveCubeActivity.class);
        myIntent.putExtra("FreePlayTime", "");
        startActivity(myIntent);
        this.finish();
    }

    private void ShowHowItWorks() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("How This Works...");
        builder.setMessage("You\u2019ll be shown an ad.\n\nCheck out the ad (normally by clicking on it, or install) and you will be given unlimited, ad free use of the app for "+MyApp.gIAdClickDaysGiven*24+" hours.")
                .setCancelable(true)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    // Opens the ad screen and closes this one, so going back from the ad does not
                    // return here.
                    public void onClick(final DialogInterface dialog, final int id) {
                        ViewIAd();
                        NagActivity.this.finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void SetupBannerAd() {
        AdView mAdView = findViewById(R.id.bannerAdV);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.d(MyApp.gTag, "Ad is loaded!");
            }

            @Override
            public void onAdClosed() {
                Log.d(MyApp.gTag, "Ad is closed!");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(MyApp.gTag, "Ad failed to load! error code: " + adError);
                Log.d(MyApp.gTag, "Taking the user to solver");
                // When no banner can be shown, the user is sent on to the solver instead of
                // staying here.
                SwitchScreen();
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d(MyApp.gTag, "onAdClicked 2023");
                LogClickG();
                // After logging B_G for ForFreePlay, the thanks dialog appears, and its button
                // leads to the solver with ads turned off.
                ShowThanks();
            }

            @Override
            public void onAdOpened() {
                Log.d(MyApp.gTag, "Ad is opened!");
            }
        });
    }

    private void LogClickG() {
        MyApp.MALogAdClick(this, "B_G", "ForFreePlay");
    }

    private void ViewIAd() {
        Intent myIntent = new Intent(this, IAdActivity.class);
        myIntent.putExtra("Caller", "ForFreePlay");
        startActivity(myIntent);
        this.finish();
    }

    /**
     * Its only button turns off ads for the solve screen and moves on. In Thanks mode this dialog
     * is all the screen shows.
     */
    private void ShowThanks() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        MyApp.gShowAdsDuringPlay = false;
                        SwitchScreen();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Thanks; we wont bug you with this screen for a while!")
                .setPositiveButton("Great", dialogClickListener)
                .show();
    }

    private void ShowLimitReached() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Limit Reached");
        alert.setMessage("You've used this option the maximum times in the past 24 hours; use free play or wait a bit.");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }


    /**
     * Starts the solver with no FreePlayTime extra and closes this screen.
     */
    private void SwitchScreen() {
        Intent myIntent = new Intent(this, SolveCubeActivity.class);
        startActivity(myIntent);
        NagActivity.this.finish();
    }

    private void SkipToSolveScreen() {
    }
}
