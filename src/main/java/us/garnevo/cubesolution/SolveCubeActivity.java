/*
 * Steps the user through a solution read from MyApp's shared arrays, which must be filled before
 * this activity starts. gInstructions holds a move code per step, gImageOfCube holds a color
 * string per step, and gInstructionNum is the current index, starting at -1. onCreate sizes the 20
 * buttons and two spacers from the screen width, then draws step 0's colors with no move arrow.
 * Next and Prev change the index, recolor the buttons and place an animated arrow for that step's
 * move; the last step hides the arrow and swaps the navigation bar for a completion panel. Ads
 * open through IAdActivity at intervals set by MyApp.gAdInterval and again on completion.
 */
package us.garnevo.cubesolution;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import us.garnevo.cubesolution.MyLib.MyApp;

public class SolveCubeActivity extends AppCompatActivity {	
	RelativeLayout rlMain;
	/**
	 * Edge length in pixels of one grid cell, set by FitToScreen to a sixth of the screen width;
	 * button, spacer and arrow sizes are all multiples of it.
	 */
	int iOffset;
	TextView textViewStep;
	/**
	 * False until the first DrawCube call, which uses it to force drawing step 0 while
	 * gInstructionNum is still -1.
	 */
	boolean bAcknowledged;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_solve_cube);
	    // check to see if we're in example mode
	    String sFreeTimesRemaining = getIntent().getStringExtra("FreePlayTime");
	    // A missing extra becomes empty so the length check is null-safe; only values longer than
	    // one character show a toast.
	    if (sFreeTimesRemaining == null) sFreeTimesRemaining = "";
	        if (sFreeTimesRemaining.length() > 1) {
	        	if (sFreeTimesRemaining.equals("EXAMPLE"))
	        		Toast.makeText(this, "EXAMPLE", Toast.LENGTH_SHORT).show();
	        	else
	        		Toast.makeText(this, "Free Play Remaining: " + sFreeTimesRemaining, Toast.LENGTH_SHORT).show();
	        }
	    rlMain = findViewById(R.id.main);
	    // -1 marks the starting position before step 1; the first Next tap moves it to 0.
	    MyApp.gInstructionNum = -1;
	    textViewStep = findViewById(R.id.textViewStep);
	    textViewStep.setText("IMPORTANT!\nShown above is your starting position.  Make sure your cube is in this position!");
	    // Sizing first sets iOffset, which PlaceImage later uses to size and place the arrow.
	    FitToScreen();
	    DrawCube();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onBackPressed() {	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) forces an explicit Yes or No; Yes finishes directly, without
		// GoBackToMain, so gClearCube is not set.
		builder.setMessage("This will cancel where you are and require you to start over.  Are you sure you want to do this?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {	        	   
		        	   SolveCubeActivity.this.finish();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Loads a fixed sample into the shared arrays: the string is split on "!-!" into entries, and
	 * each entry on "~_~" into its move code and color string.
	 */
	private void Test() {
		String sTemp = "B~_~wgrbowwbgwyyrobrrogg!-!Bi~_~rwbggwwbroyyybbrrogg!-!D~_~wgrbowwbgwyyrobrrogg!-!Di~_~rwbggwwbroyyybbrrogg!-!F~_~wgrbowwbgwyyrobrrogg!-!Fi~_~rwbggwwbroyyybbrrogg!-!L~_~robygwwbroygbyrbrygo!-!Li~_~robggwwbryyorbbyrwgg!-!R~_~brgorywbrbyoywbyrwgg!-!Ri~_~gborrbwbywyogwbyrwgg!-!U~_~gbgbrrwowoyywwrybbgg!-!Ui~_~bbggryworryyworybbgg!-!F~_~bboyrbwbyryrgogyrwgg!-!Ui~_~bbbbrrwwyyrrooyygggg!-!X~_~bbbbwwwwrrrryyyygggg!-!";
		// Drops the trailing three-character separator before splitting.
		sTemp = sTemp.substring(0, sTemp.length()-3);
		String[] sS = sTemp.split("!-!");
		String[] sI = new String[sS.length];
		String[] sC = new String[sS.length];
		for (int i = 0; i < sS.length; i++) {
    		String [] sTemp2 = sS[i].split("~_~");
    		sI[i] = sTemp2[0];
    		sC[i] = sTemp2[1];
    	}
		// copy the data to the global vars
		MyApp.gInstructions = Arrays.copyOf(sI, sI.length);
		MyApp.gImageOfCube = Arrays.copyOf(sC, sC.length);
	}
	
	/**
	 * On the first call gInstructionNum is still -1, so step 0's colors are drawn but iNum no
	 * longer equals the index and no arrow is placed; later calls draw the current step and
	 * animate its move.
	 */
	private void DrawCube() {
		int iNum = MyApp.gInstructionNum;
		if (bAcknowledged == false) {
			bAcknowledged = true;
			iNum = 0;
		}
		ColorCube(iNum);
		if (iNum == MyApp.gInstructionNum) {
			// The last entry gets no arrow, so the arrow is hidden instead; e.g. with 15 entries,
			// index 14 hides it.
			if (iNum == MyApp.gInstructions.length - 1) {
				ImageView iv = findViewById(R.id.imageView);
				iv.setVisibility(View.INVISIBLE);
				return;
			}
			PlaceImage(iNum);
		}
	}
	
	/**
	 * Button i takes character i of the image string, so each string needs at least 20 letters.
	 */
	private void ColorCube(int iNum) {
		// parse the states image string
		String sImage = MyApp.gImageOfCube[iNum];
		// color the buttons
		for (int i = 0; i < 20; i++) {
			String sButtonID = "btn" + String.valueOf(i);
			// Buttons are found by resource name, btn0 to btn19, rather than by id constants.
			Button btn = findViewById(getResources().getIdentifier(sButtonID, "id", getPackageName()));
			String sColor = "cube_" + LetterToColor(sImage.substring(i, i+1));
			btn.setBackgroundResource(getResources().getIdentifier(sColor, "drawable", getPackageName()));
		}
	}
	
	/**
	 * Any letter other than r, b, g, o, y, w or c yields an empty name.
	 */
	private String LetterToColor(String sLetter) {
		if (sLetter.equals("r")) {
			return "red";
		} else if (sLetter.equals("b")) {
			return "blue";
		} else if (sLetter.equals("g")) {
			return "green";
		} else if (sLetter.equals("o")) {
			return "orange";
		} else if (sLetter.equals("y")) {
			return "yellow";
		} else if (sLetter.equals("w")) {
			return "white";
		} else if (sLetter.equals("c")) {
			return "clear";
		}
		return "";
	}
	
	public void onClickNext(View view) {
		ShowNext();
	}
	
	public void onClickPrev(View view) {
		ShowPrev();
	}
	
	public void onClickComplete(View view) {
		GoBackToMain();
	}
	
	private void ShowNext() {
		// This runs before the index moves, so the ad timing sees the step being left.
		if (MyApp.gShowAdsDuringPlay)
			PossiblyDisplayAd();
		int iCur = MyApp.gInstructionNum;
		// Advances only while a next entry exists; e.g. with 15 entries and iCur 13, the label
		// reads step 15 of 15, the index becomes 14, and the complete panel opens.
		if (iCur+1 <= MyApp.gInstructions.length - 1) {
			textViewStep.setText("You're on step " + String.valueOf(iCur+2) + " of " + String.valueOf(MyApp.gInstructions.length));
			MyApp.gInstructionNum++;
			DrawCube();
			if (iCur+2 == MyApp.gInstructions.length)
				ShowCompletePanel();
		}	
	}

	private void PossiblyDisplayAd() {
		// This is the 1-based number of the step being left; with interval "3", leaving step 3, 6,
		// 9, 12 or 15 opens an ad.
		int iStep = MyApp.gInstructionNum + 1;
		if (MyApp.gAdInterval.equals("3")) {
			if (iStep == 3 || iStep == 6 || iStep == 9 || iStep == 12 || iStep == 15)
				ViewIAd();
		}
		if (MyApp.gAdInterval.equals("4")) {
			if (iStep == 4 || iStep == 8 || iStep == 12 || iStep == 16)
				ViewIAd();
		}
		if (MyApp.gAdInterval.equals("5")) {
			if (iStep == 5 || iStep == 10 || iStep == 15)
				ViewIAd();
		}
		if (MyApp.gAdInterval.equals("6")) {
			if (iStep == 6 || iStep == 12 || iStep == 15)
				ViewIAd();
		}
	}

	private void ShowPrev() {
		int iCur = MyApp.gInstructionNum;
		// Stops at index 0, so the starting position is not shown again.
		if (iCur-1 < 0) return;
		// The new index is iCur-1, whose 1-based number is iCur; e.g. from index 3 the label reads
		// step 3.
		textViewStep.setText("You're on step " + String.valueOf(iCur) + " of " + String.valueOf(MyApp.gInstructions.length));
		MyApp.gInstructionNum--;
		DrawCube();
	}
	
	private void ViewIAd() {
		// time to call iAd
		Intent intent = new Intent(this, IAdActivity.class);
		intent.putExtra("Caller", "Playing");
		startActivity(intent);
	}

	private void ShowCompletePanel() {
		LinearLayout llComplete = findViewById(R.id.llComplete);
		LinearLayout llNavigation = findViewById(R.id.llNavigation);
		llComplete.setVisibility(View.VISIBLE);
		llNavigation.setVisibility(View.GONE);
		// time to call iAd
		ViewIAd();
	}
	
	private void ShowComplete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("You're Done!");
		builder.setMessage("You\u2019ll cube should be solved.\nThanks for using the app!")
		       .setCancelable(false)
		       .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {	        	 
		        	  SolveCubeActivity.this.GoBackToMain();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void GoBackToMain() {
		MyApp.gClearCube = true;
		startActivity(new Intent(this, MapCubeActivity.class));
		finish();
	}
	
	/**
	 * Sizes and places the arrow in grid cells for each move code; e.g. "D" with iOffset 180 gives
	 * a 360 by 180 pixel view at left 360, top 540, showing move_r.
	 */
	private void PlaceImage(int iIndex) {
		String sI = MyApp.gInstructions[iIndex];
		
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(0,0);
        String stateName = "";
		
		final ImageView iv = findViewById(R.id.imageView);
		
		// size and place the move animation for this instruction
		if (sI.equals("B")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset*2);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "bcc";
		} else if (sI.equals("Bi")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset*2);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "bc";
				
		} else if (sI.equals("D")) {
			rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset);
			rlParams.leftMargin = iOffset*2;
			rlParams.topMargin = iOffset*3;
			stateName = "r";
					
		} else if (sI.equals("Di")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*3;
				stateName = "l";
				
		} else if (sI.equals("F")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset*2);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "c";
		} else if (sI.equals("Fi")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset*2);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "cc";
		} else if (sI.equals("L")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset, iOffset*2);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "d";
		} else if (sI.equals("Li")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset, iOffset*2);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "u";
		} else if (sI.equals("R")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset, iOffset*2);
				rlParams.leftMargin = iOffset*3;
				rlParams.topMargin = iOffset*2;
				stateName = "u";
		} else if (sI.equals("Ri")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset, iOffset*2);
				rlParams.leftMargin = iOffset*3;
				rlParams.topMargin = iOffset*2;
				stateName = "d";
		} else if (sI.equals("U")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "l";
		} else if (sI.equals("Ui")) {
				rlParams = new RelativeLayout.LayoutParams(iOffset*2, iOffset);
				rlParams.leftMargin = iOffset*2;
				rlParams.topMargin = iOffset*2;
				stateName = "r";
		} else {
			// Other codes keep the 0 by 0 params from above, so the arrow takes no space.
			stateName = "";
		}
		
		String sMoveFile = "move_" + stateName;
		iv.setBackgroundResource(getResources().getIdentifier(sMoveFile, "drawable", getPackageName()));

		// The start is posted to the view's queue so it runs after the background is set and the
		// view is laid out; the isRunning check avoids restarting a running animation.
		iv.post(new Runnable() {
			public void run() {
				AnimationDrawable frameAnimation =
				(AnimationDrawable)iv.getBackground();
				if (frameAnimation.isRunning() == false)
					frameAnimation.start();
			}
		});
		iv.setLayoutParams(rlParams);
	}
	
	private void FitToScreen() {
		int iWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		// E.g. a screen 1080 pixels wide gives 180-pixel cells.
		iOffset =iWidth/6;
		for (int i = 0; i < 20; i++) {
			String sButtonID = "btn" + String.valueOf(i);
			Button btn = findViewById(getResources().getIdentifier(sButtonID, "id", getPackageName()));
			ViewGroup.LayoutParams lpParams = btn.getLayoutParams();
			lpParams.height = iOffset;
			lpParams.width = iOffset;
			btn.setLayoutParams(lpParams);
		}
		// spacers
		Space s = findViewById(R.id.topSpace);
		ViewGroup.LayoutParams lpParams = s.getLayoutParams();
		lpParams.width = iOffset*2;
		s.setLayoutParams(lpParams);
		s = findViewById(R.id.bottomSpace);
		// The bottom spacer is given the same params object as the top one, so both share its
		// width and height.
		s.setLayoutParams(lpParams);
	}
	
	public void onClickSelectColor(View view) {
		// not implemented
	}
	
	public void onClickContactUs(View view) {
		SendEmail();
	}
	
	/**
	 * Opens a chooser for a send action to the contact inbox, with MyApp.gAppID in the subject and
	 * an empty body.
	 */
	private void SendEmail() {
		final Intent answer = new Intent(Intent.ACTION_SEND);
		answer.setType("message/rfc822");
		answer.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact@mail.example"});
		answer.putExtra(Intent.EXTRA_SUBJECT, "2X2 Cube " + MyApp.gAppID);
		answer.putExtra(Intent.EXTRA_TEXT, "");
		try {
			startActivity(Intent.createChooser(answer, "Choose how to send..."));
		} catch (ActivityNotFoundException ex) {
			// no mail client installed; nothing to do
		}
	}
}
