/*
 * Loads one interstitial ad when the activity is created and shows it as soon as the load callback
 * delivers it. The activity finishes when the ad fails to load, fails to show or is dismissed, so
 * control goes back to the screen that launched it. The launcher passes a "Caller" string extra,
 * which is kept in sCaller and used to tag click logging through MyApp.MALogAdClick. A progress
 * bar and wait text stay on screen while the ad loads, and private helpers can route on to
 * NagActivity or forward a day count to MyApp.
 */
package us.garnevo.cubesolution;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import us.garnevo.cubesolution.MyLib.MyApp;

/**
 * Shows a full-screen interstitial as soon as it loads and closes itself once the user dismisses
 * it, or once it fails to load or show, returning to whichever screen started it.
 */
public class IAdActivity extends AppCompatActivity {

    private static final String TAG = "IAdActivity";

    TextView textViewPleaseWaitI;
    ProgressBar progressBarPleaseWaitI;

    /**
     * Holds the loaded ad from onAdLoaded until it is dismissed or fails to show; each of those
     * end callbacks sets it back to null.
     */
    private InterstitialAd mInterstitialAd; //google ad interstitial

    String sCaller;

    boolean bAdLeftApplication ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller name is kept for the life of the activity and is compared against "Playing"
        // and "Map" when a click is logged.
        sCaller = getIntent().getStringExtra("Caller");

        setContentView(R.layout.activity_iad);

        progressBarPleaseWaitI = findViewById(R.id.progressBarPleaseWaitI);
        textViewPleaseWaitI = findViewById(R.id.textViewPleaseWaitI);

        // Loading starts right away and onCreate does nothing else, so the wait views stay visible
        // until a callback shows the ad or finishes the activity.
        SetupInterstitialAd();

    }

    /**
     * Shows a cancelable dialog whose OK button calls ChangeActivity(0), which opens NagActivity
     * in "HideFP" mode and closes this activity.
     */
    private void ComingSoon() {
        //Coming soon text
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Coming Soon!");
        builder.setMessage("We're in a bit of an experimentation phase at the moment, this option will be available soon though.")
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                ChangeActivity(0);

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    public void SetupInterstitialAd() {

        // The load runs asynchronously, and its result arrives later through onAdLoaded or
        // onAdFailedToLoad below.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.d(MyApp.gTag, "onAdLoaded");
                        // The ad is shown as soon as it exists, covering the wait views.
                        mInterstitialAd.show(IAdActivity.this);

                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        Log.d(MyApp.gTag, "Ad was clicked.");
                                        LogAdClick("");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                        Log.d(MyApp.gTag, "The ad was dismissed.");
                                        // Finishing here pops this activity, so the user lands
                                        // back on the screen that started it.
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                        Log.d(MyApp.gTag, "The ad failed to show.");
                                        finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        Log.d(MyApp.gTag, "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(MyApp.gTag, loadAdError.getMessage());
                        mInterstitialAd = null;
                        // When loading fails, nothing is shown and the activity closes at once,
                        // returning the user to the caller.
                        finish();
                    }
                });

    }

    /**
     * Picks the click type "XI_G" when the caller is "Playing" or "Map" and "I_G" otherwise. An
     * empty overrideCaller logs under sCaller, while any other value replaces the caller name. For
     * example, sCaller "Map" with "" logs type "XI_G" for caller "Map".
     */
    private void LogAdClick(String overrideCaller) {
        String adClickType = "I_G";

        if (sCaller.equals("Playing"))
            adClickType = "XI_G";

        if (sCaller.equals("Map"))
            adClickType = "XI_G";

        if (overrideCaller.equals(""))
            MyApp.MALogAdClick(this, adClickType, sCaller);
        else
            MyApp.MALogAdClick(this, adClickType, overrideCaller);
    }


    /**
     * Passes MyApp.gIAdClickDaysGiven as the day count to MyApp's ads-start-date update.
     */
    private void UpdateAdsStartDate() {
          MyApp.MAUpdateAdsStartDate(this, MyApp.gIAdClickDaysGiven);
    }


    //////////////////////////////////////////////
    //Change activity
    private void ChangeActivity(int choice) {

        // Always targets NagActivity. A choice of 1 sets DisplayMode to "Thanks" and 0 sets it to
        // "HideFP"; any other value sends no DisplayMode extra.
        Intent chooseActivityIntent = new Intent(IAdActivity.this, NagActivity.class);

        if (choice == 1)
            chooseActivityIntent.putExtra("DisplayMode", "Thanks");

        if (choice == 0)
            chooseActivityIntent.putExtra("DisplayMode", "HideFP");

        startActivity(chooseActivityIntent);
        // This ad screen is finished after the launch, so pressing back from NagActivity does not
        // return to it.
        finish();

    }


}
