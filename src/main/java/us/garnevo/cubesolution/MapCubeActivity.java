/*
 * Lets the user colour the 24 squares of a 2x2 cube, checks the colour counts and sends the cube
 * to a web service to be solved. Each square's colour is kept as a one-letter code in
 * arrCubeColors. ColorCube draws those codes onto buttons btn0 to btn23 and decides whether Solve
 * is enabled. Tapping Solve first opens IAdActivity and sets MyApp.gAdStatus to "Map"; when this
 * screen resumes, onResume sees that flag and calls CallSolveCube. The reply comes back through
 * DoCommCallback, and ProcessResult stores the steps in MyApp before opening the nag or solve
 * screen. The current cube is kept in MyApp.gCubeDef, so it is shown again when the activity is
 * recreated.
 */
package us.garnevo.cubesolution;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Space;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;

import us.garnevo.cubesolution.MyLib.CommCallback;
import us.garnevo.cubesolution.MyLib.CommCallbackInterface;
import us.garnevo.cubesolution.MyLib.MyApp;
import us.garnevo.cubesolution.MyLib.MyFunc;

/**
 * Implements CommCallbackInterface so the asynchronous request started in CallSolveCube can hand
 * its reply back to DoCommCallback.
 */
public class MapCubeActivity extends AppCompatActivity implements CommCallbackInterface {
    /*****************************************************************************
     *
     * Lets the user map the colors of a 2x2 cube and sends it off to be solved.
     *
     *****************************************************************************/

    int iCubeNum;
    /**
     * One letter per square, indexed by the number in the button id btnN: r, b, g, o, y and w for
     * colours and c for an empty square. Every entry must be non-null before IsCubeValid or
     * CheckSolveButtonStatus runs, since both call equals on each element; onCreate fills it
     * through ClearCube or LoadCube.
     */
    String[] arrCubeColors = new String[24];
    /**
     * Copy of arrCubeColors taken just before a square changes, so FinishPickColor can roll back a
     * change that breaks the colour limit.
     */
    String[] arrCubeColorsGood;
    /**
     * Rebuilt from an empty string on each ArrayToCubeDef call.
     */
    String sCubeDef;
    Button buttonOptions;
    Button buttonSolve;
    /**
     * Created and shown in CallSolveCube and dismissed in DoCommCallback, so the callback relies
     * on a solve request having been started first.
     */
    Dialog dialogThinking;


    /**
     * Receives the service reply for every request this activity starts. Only the one named
     * SolveCube is handled, though the progress dialog is dismissed whatever the name.
     */
    public void DoCommCallback(String pFunctionName, String pResult) {
        dialogThinking.dismiss();
        if (pFunctionName.equals("SolveCube")) {
            try {
                // An empty reply is treated as a failed connection, and Solve is enabled again so
                // the user can retry.
                if (pResult.equals("")) {
                    AlertError("Sorry, we're offline or your internet connection is too weak.");
                    buttonSolve.setEnabled(true);
                } else {
                    ProcessResult(pResult);
                }
            } catch (Exception e) {
                // Exceptions thrown while parsing the reply are caught here, and the method
                // returns with no message and no change to the Solve button.
                return;
            }
        }
    }

    private void ProcessResult(String pResult) {
        /*
         * <status>DELIMITER<instruction>~_~<image>!-!<instruction>~_~<image>...
         */
        String[] tmpStr = pResult.split("DELIMITER");
        // The status is the part before the first DELIMITER. Any status containing hours is
        // treated as remaining free play time: a status of 5 hours shows a toast here and later
        // opens the solve screen.
        String sStatus = tmpStr[0];
        if (sStatus.contains("hours")) {
            Toast.makeText(this, "Free Play Remaining: " + sStatus, Toast.LENGTH_SHORT).show();
        }
        // A reply with no DELIMITER splits into a single element, so this index throws and the
        // catch in DoCommCallback ends the handling.
        String sSteps = tmpStr[1];

        if (sSteps.equals("INVALID")) {
            AlertError("The way this cube is mapped cannot be solved.  Please fix this and try again.");
            buttonSolve.setEnabled(true);
            return;
        }

        // For example, step1~_~img1!-!step2~_~img2 splits into two entries, giving instructions
        // [step1, step2] and images [img1, img2]. Each entry needs a ~_~ part, or index 1 below
        // throws.
        tmpStr = sSteps.split("!-!");
        String[] arrInstructions = new String[tmpStr.length];
        String[] arrImageOfCube = new String[tmpStr.length];

        for (int i = 0; i < tmpStr.length; i++) {
            String[] tmpInstruction = tmpStr[i].split("~_~");
            arrInstructions[i] = tmpInstruction[0];
            arrImageOfCube[i] = tmpInstruction[1];
        }
        // The copies go into MyApp globals so the next activity can read the solution without it
        // being passed in the Intent.
        MyApp.gInstructions = Arrays.copyOf(arrInstructions, arrInstructions.length);
        MyApp.gImageOfCube = Arrays.copyOf(arrImageOfCube, arrImageOfCube.length);

        // OK 		=	Nag screen without the free play offer
        if (sStatus.equals("OK")) {
            SwitchScreen("Nag", "HideFP");
        }

        // NAG		=	Nag screen with the free play offer
        else if (sStatus.equals("NAG")) {
            SwitchScreen("Nag", "ShowFP");
        }

        // EXAMPLE
        else if (sStatus.equals("EXAMPLE")) {
            MyApp.gShowAdsDuringPlay = false;
            // The status string itself is passed on as FreePlayTime, so the solve screen receives
            // either EXAMPLE or the hours text.
            SwitchScreen("Solve", sStatus);
        } else if (sStatus.contains("hours")) {
            MyApp.gShowAdsDuringPlay = false;
            SwitchScreen("Solve", sStatus);
        }

    }

    /**
     * Maps the screen name to an activity and one extra: Nag gets DisplayMode (ShowFP or HideFP),
     * and Solve gets FreePlayTime.
     */
    private void SwitchScreen(String pWhichScreen, String pExtraValue) {
        /*
         * Nag
         * Solve
         */

        Intent myIntent = null;
        if (pWhichScreen.equals("Nag")) {
            myIntent = new Intent(MapCubeActivity.this, NagActivity.class);
            myIntent.putExtra("DisplayMode", pExtraValue);
        } else if (pWhichScreen.equals("Solve")) {
            myIntent = new Intent(MapCubeActivity.this, SolveCubeActivity.class);
            myIntent.putExtra("FreePlayTime", pExtraValue);
        }

        startActivity(myIntent);
    }

    /**
     * Shows the waiting dialog and disables Solve before sending, so a second tap cannot start a
     * parallel request; DoCommCallback undoes both.
     */
    private void CallSolveCube() {

        //Create the Dialog here
        dialogThinking = new Dialog(MapCubeActivity.this);
        dialogThinking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogThinking.setContentView(R.layout.custom_dialog_solving);
        dialogThinking.show();
        buttonSolve.setEnabled(false);

        // The cube travels as a 24-letter string in square order. A cleared cube would be 24 c's,
        // but Solve is only enabled when no c remains.
        String pCD = ArrayToCubeDef();
        String URL = MyApp.gWSURL + "/SolveCube";

        // Saved before the reply arrives, so onCreate can reload this same cube if the activity is
        // recreated.
        MyApp.gCubeDef = pCD;

        String NVPairs = "pAppID=" + MyApp.gAppID + "&pCubeDesc=" + pCD;
        // The reply is delivered to DoCommCallback on this activity under the name SolveCube.
        new CommCallback.DoCommCallback("SolveCube", "POST", URL, NVPairs, MyApp.gXMLNS, 20, MapCubeActivity.this).execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_cube);
        buttonOptions = findViewById(R.id.buttonOptions);
        buttonSolve = findViewById(R.id.buttonSolve);
        FitToScreen();
        Log.d(MyApp.gTag, "gCubeDef:" + MyApp.gCubeDef);
        // The grid is cleared only when MyApp holds no earlier cube definition, else that cube is
        // shown again.
        if (MyApp.gCubeDef == null) {
            ClearCube();
        } else {
            LoadCube(MyApp.gCubeDef);
            ColorCube();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset every time this screen shows. ProcessResult turns it off again for example cubes
        // and free play.
        MyApp.gShowAdsDuringPlay = true;
        // Checked before a solve request is sent, which disables Solve until its reply.
        CheckSolveButtonStatus();
        // TryGoogle sets this flag before opening the ad screen. Clearing it here means one solve
        // request is sent per Solve tap, on the first resume after the ad.
        if (MyApp.gAdStatus.equals("Map")) {
            MyApp.gAdStatus = "";
            CallSolveCube();
        }

        // The gClearCube flag asks for an empty grid on return. It is reset after use, so later
        // resumes keep the user's squares.
        if (MyApp.gClearCube) {
            ClearCube();
            MyApp.gClearCube = false;
        }

        // Runs on every resume, so each return to this screen makes a new banner ad request.
        SetupBannerAd();
    }

    /**
     * Stores 1 under a key made of B followed by the current date, giving one entry per day;
     * ReadClick reads the same key.
     */
    private void WriteClick() {
        MyFunc.MFWriteSharedPref(this, "B" + MyFunc.MFGetCurrentDate(), "1");
    }

    private String ReadClick() {
        return MyFunc.MFReadSharedPref(this, "B" + MyFunc.MFGetCurrentDate());
    }

    private void SetupBannerAd() {
        AdView mAdView = findViewById(R.id.bannerAdV);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Only a click does more than log: it records an ad click tagged XB_G from the Map screen.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d(MyApp.gTag, "onAdClicked!");
                LogClickG();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d(MyApp.gTag, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(MyApp.gTag, "Ad failed to load! error code: " + adError);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                Log.d(MyApp.gTag, "onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(MyApp.gTag, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(MyApp.gTag, "onAdOpened");
            }
        });
    }

    private void LogClickFB() {
        MyApp.MALogAdClick(this, "XB_FB", "Map");
    }

    private void LogClickG() {
        MyApp.MALogAdClick(this, "XB_G", "Map");
    }

    /**
     * Squares are buttons with ids btn0 to btn23, so stripping btn from the id name leaves the
     * square index; for example, btn17 gives 17.
     */
    public void onClickSelectColor(View v) {
        Button thisButton = (Button) v;
        String pCubeID = getResources().getResourceEntryName(thisButton.getId());
        pCubeID = pCubeID.replace("btn", "");
        PickColor(pCubeID);
    }

    /**
     * Opens a colour chooser for one square, where each of the seven buttons applies its letter
     * through FinishPickColor and closes the dialog. The index string is parsed only when a button
     * is pressed, so it must be numeric.
     */
    public void PickColor(String pCubeIDIn) {

        final String sCubeIDIn = pCubeIDIn;
        final Dialog dialogSelectColor = new Dialog(MapCubeActivity.this);
        dialogSelectColor.setContentView(R.layout.custom_dialog_select_color);
        dialogSelectColor.setTitle("Choose Color");

        // RED
        Button dialogButton = dialogSelectColor.findViewById(R.id.buttonRed);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "r");
                dialogSelectColor.dismiss();
            }
        });

        // BLUE
        dialogButton = dialogSelectColor.findViewById(R.id.buttonBlue);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "b");
                dialogSelectColor.dismiss();
            }
        });

        // ORANGE
        dialogButton = dialogSelectColor.findViewById(R.id.buttonOrange);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "o");
                dialogSelectColor.dismiss();
            }
        });

        // WHITE
        dialogButton = dialogSelectColor.findViewById(R.id.buttonWhite);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "w");
                dialogSelectColor.dismiss();
            }
        });

        // YELLOW
        dialogButton = dialogSelectColor.findViewById(R.id.buttonYellow);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "y");
                dialogSelectColor.dismiss();
            }
        });

        // GREEN
        dialogButton = dialogSelectColor.findViewById(R.id.buttonGreen);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "g");
                dialogSelectColor.dismiss();
            }
        });

        // CLEAR
        dialogButton = dialogSelectColor.findViewById(R.id.buttonClear);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iCubeID = Integer.parseInt(sCubeIDIn);
                FinishPickColor(iCubeID, "c");
                dialogSelectColor.dismiss();
            }
        });

        dialogSelectColor.show();
    }

    /**
     * Only fills arrCubeColors; the caller must call ColorCube to update the buttons and the Solve
     * state.
     */
    private void LoadCube(String pCubeDef) {
        CubeDefToArray(pCubeDef);
    }

    /**
     * Builds the options menu with load example, contact, privacy policy, clear and cancel.
     */
    public void PickOption() {
        final Dialog dialogSelectOption = new Dialog(MapCubeActivity.this);
        dialogSelectOption.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectOption.setContentView(R.layout.custom_dialog_select_option);

        // Load Example
        Button dialogButton = dialogSelectOption.findViewById(R.id.buttonLoadExample);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iCubeNum starts at 0 and only grows, so presses give 1, 2, 3, 4 and so on.
                // LoadExample returns its default cube for 1 and for every number above 3, so from
                // the fourth press on the same cube loads each time.
                iCubeNum += 1;
                // This local sCubeDef hides the field of the same name, which is left unchanged.
                String sCubeDef = LoadExample(iCubeNum);
                CubeDefToArray(sCubeDef);
                ColorCube();
                dialogSelectOption.dismiss();
            }
        });

        // Contact Us
        dialogButton = dialogSelectOption.findViewById(R.id.buttonContactUs);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendEmail();
                dialogSelectOption.dismiss();
            }
        });

        // Privacy Policy
        dialogButton = dialogSelectOption.findViewById(R.id.buttonPrivacyPolicy);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cubeapp.example/privacy_policy_2x2.html"));
                startActivity(i);
                dialogSelectOption.dismiss();
            }
        });

        // Clear Cube
        dialogButton = dialogSelectOption.findViewById(R.id.buttonClearCube);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearCube();
                dialogSelectOption.dismiss();
            }
        });

        // Cancel
        dialogButton = dialogSelectOption.findViewById(R.id.buttonCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectOption.dismiss();
            }
        });

        dialogSelectOption.show();
    }

    /**
     * Returns one of three fixed 24-letter cube definitions: numbers 2 and 3 each have their own,
     * and every other number gets the third.
     */
    private String LoadExample(int pExNbr) {
        if (pExNbr == 2) {
            return ("ggybrbrowoyyygobrrgowwbw");
        } else if (pExNbr == 3) {
            return ("ggoowgwbyoyrbrbrybwwygro");
        } else {
            return ("bybowwrbyrgogyoowbyrggwr");
        }
    }

    /**
     * Blank squares (c) are not counted, so a partly filled cube passes as long as no colour
     * exceeds four, the share of each of six colours in 24 squares.
     */
    private boolean IsCubeValid() {
        // No color may appear on more than 4 squares
        int iR = 0;
        int iB = 0;
        int iG = 0;
        int iY = 0;
        int iO = 0;
        int iW = 0;
        for (int i = 0; i < 24; i++) {
            if (arrCubeColors[i].equals("r")) {
                iR++;
            }
            if (arrCubeColors[i].equals("b")) {
                iB++;
            }
            if (arrCubeColors[i].equals("g")) {
                iG++;
            }
            if (arrCubeColors[i].equals("y")) {
                iY++;
            }
            if (arrCubeColors[i].equals("o")) {
                iO++;
            }
            if (arrCubeColors[i].equals("w")) {
                iW++;
            }
        }

        if ((iR) > 4) {
            return (false);
        } else if ((iB) > 4) {
            return (false);
        } else if ((iG) > 4) {
            return (false);
        } else if ((iY) > 4) {
            return (false);
        } else if ((iO) > 4) {
            return (false);
        } else if ((iW) > 4) {
            return (false);
        }

        return (true);
    }

    /**
     * Enables Solve only when all 24 squares hold one of the six colours, since any c leaves the
     * sum below 24. Because FinishPickColor keeps each colour at four or fewer, a sum of 24 means
     * exactly four of each.
     */
    private void CheckSolveButtonStatus() {

        int iR = 0;
        int iB = 0;
        int iG = 0;
        int iY = 0;
        int iO = 0;
        int iW = 0;
        for (int i = 0; i < 24; i++) {
            if (arrCubeColors[i].equals("r")) {
                iR++;
            }
            if (arrCubeColors[i].equals("b")) {
                iB++;
            }
            if (arrCubeColors[i].equals("g")) {
                iG++;
            }
            if (arrCubeColors[i].equals("y")) {
                iY++;
            }
            if (arrCubeColors[i].equals("o")) {
                iO++;
            }
            if (arrCubeColors[i].equals("w")) {
                iW++;
            }
        }

        // For example, 23 coloured squares and one blank give 23, so Solve is dimmed to 0.7 alpha
        // and disabled.
        if (iR + iB + iG + iO + iW + iY == 24) {
            buttonSolve.setAlpha(1.0f);
            buttonSolve.setEnabled(true);
        } else {
            buttonSolve.setAlpha(0.7f);
            buttonSolve.setEnabled(false);
        }
    }

    /**
     * Sets every square to c and redraws, which also disables Solve.
     */
    private void ClearCube() {
        for (int i = 0; i < 24; i++) {
            arrCubeColors[i] = "c";
        }
        ColorCube();
    }

    /**
     * Takes one character per square from the first 24 characters of the string. A shorter string
     * throws StringIndexOutOfBoundsException, and characters past the 24th are ignored.
     */
    private void CubeDefToArray(String sCubeDefIn) {
        for (int i = 0, iSpot = 0; i < 24; i++, iSpot++) {
            arrCubeColors[i] = sCubeDefIn.substring(iSpot, iSpot + 1);
        }

    }

    /**
     * Concatenates the 24 letters in index order, the reverse of CubeDefToArray.
     */
    private String ArrayToCubeDef() {

        sCubeDef = "";
        for (int i = 0; i < 24; i++) {
            sCubeDef += arrCubeColors[i];
        }
        return sCubeDef;
    }

    /**
     * Solve does not call the service directly: it opens the ad screen first, and onResume sends
     * the request once the user comes back.
     */
    public void onClickSolve(View v) {
        DistributeAds();
    }

    private void DistributeAds() {
        TryGoogle();
    }

    private void TryGoogle() {
        Intent myIntent = new Intent(MapCubeActivity.this, IAdActivity.class);
        myIntent.putExtra("Caller", "Map");
        // Read and cleared in onResume, which then calls CallSolveCube.
        MyApp.gAdStatus = "Map";
        startActivity(myIntent);
    }

    public void onClickOptions(View v) {
        Options();
    }

    private void Options() {
        PickOption();
    }

    /**
     * For example, with four r squares already on the grid, choosing r for a fifth makes the count
     * 5. The array is then restored from the snapshot and the user is told there are too many red
     * blocks. Choosing c never fails the check.
     */
    private void FinishPickColor(int pCubeIDIn, String pColorCode) {
        //First save the original cube so we can reverse the difference if it's invalid
        arrCubeColorsGood = Arrays.copyOf(arrCubeColors, arrCubeColors.length);

        //Now make the change locally
        arrCubeColors[pCubeIDIn] = pColorCode;

        if (IsCubeValid() != true) {
            //Reset it
            arrCubeColors = Arrays.copyOf(arrCubeColorsGood, arrCubeColorsGood.length);

            AlertError("You have too many " + LetterToColor(pColorCode) + " blocks on the screen.  You'll need to fix this or we won't be able to solve the cube.");
        } else {
            ColorCube();
        }
    }

    /**
     * Looks up each square's button by the id name btnN and sets its background to the drawable
     * cube_<colour>; for example, y becomes cube_yellow. It ends by refreshing the Solve button,
     * so every grid change that goes through here also updates Solve.
     */
    private void ColorCube() {
        for (int i = 0; i < 24; i++) {
            String pResourceName = "btn" + i;
            Button thisButton = findViewById(getResources().getIdentifier(pResourceName, "id", getPackageName()));
            String pCubeColor;
            if (arrCubeColors[i] == null) { // Unset squares are shown as clear
                pCubeColor = "c";
            } else {
                pCubeColor = arrCubeColors[i];
            }
            pCubeColor = LetterToColor(pCubeColor);
            pResourceName = "cube_" + pCubeColor;
            thisButton.setBackgroundResource(getResources().getIdentifier(pResourceName, "drawable", getPackageName()));
        }
        CheckSolveButtonStatus();
    }

    /**
     * Used both for drawable names and for user messages; an unknown letter returns an empty
     * string.
     */
    private String LetterToColor(String pColor) {
        if (pColor.equals("r")) {
            return ("red");
        } else if (pColor.equals("b")) {
            return ("blue");
        } else if (pColor.equals("g")) {
            return ("green");
        } else if (pColor.equals("o")) {
            return ("orange");
        } else if (pColor.equals("y")) {
            return ("yellow");
        } else if (pColor.equals("w")) {
            return ("white");
        } else if (pColor.equals("c")) {
            return ("clear");
        } else {
            return ("");
        }
    }

    /**
     * Shows a message with a single OK button that only closes the dialog.
     */
    private void AlertError(String pResult) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(pResult)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });
        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sizes the 24 square buttons so the grid fits eight squares across and six down. For example,
     * 1080 pixels wide and 1800 usable pixels high give 135 and 300, so each square is 135 by 135
     * and each spacer is 270 wide.
     */
    private void FitToScreen() {
        int iScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int iScreenHeight = MyFunc.MFGetUsableHeight(this);
        int iButtonWidth = iScreenWidth / 8;
        int iButtonHeight = iScreenHeight / 6;
        // Keeping the smaller of the two sizes makes the buttons square and keeps the grid inside
        // both dimensions.
        if (iButtonWidth > iButtonHeight) {
            iButtonWidth = iButtonHeight;
        }

        for (int i = 0; i < 24; i++) {
            String pResourceName = "btn" + i;
            Button myButton = findViewById(getResources().getIdentifier(pResourceName, "id", getPackageName()));
            ViewGroup.LayoutParams layoutParams = myButton.getLayoutParams();
            layoutParams.height = iButtonWidth;
            layoutParams.width = iButtonWidth;
            myButton.setLayoutParams(layoutParams);
        }

        Space topSpace = findViewById(R.id.topSpace);
        ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
        // The spacers are two squares wide.
        layoutParams.width = iButtonWidth * 2;
        topSpace.setLayoutParams(layoutParams);

        Space bottomSpace = findViewById(R.id.bottomSpace);
        // The bottom spacer gets the same LayoutParams object, so it takes the same width.
        bottomSpace.setLayoutParams(layoutParams);
    }

    /**
     * Opens a chooser for an email to support with the app id in the subject. If no app can handle
     * it, the exception is caught and nothing is shown.
     */
    private void SendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@cubeapp.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "2X2 Cube " + MyApp.gAppID);
        intent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(intent, "Choose how to send..."));
        } catch (ActivityNotFoundException ex) {
        }
    }
}
