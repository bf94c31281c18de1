/*
 * Static helpers for an Android app: version text, string values kept in the app's private shared
 * preferences, device and random identifiers, date arithmetic on "yyyy-MM-dd HH:mm:ss" strings,
 * directory creation, a reversible per-character numeric encoding, image loading, screen-height
 * measurement and a background file download. The class holds no state, so the methods can be
 * called in any order. Dates move between methods as text: MFTimesBetweenDateTimes builds on
 * MFSecondsBetweenTwoDTs, and MFBuildAppID uses MFGetRandomString. Most methods catch their own
 * exceptions and return a fallback value instead of throwing.
 */
package us.garnevo.cubesolution.MyLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class MyFunc {

    /* MFGetVersion
     *
     * Desc: Returns the versionName and versionCode of the current package
     */
    public static String MFGetVersion(Context mainContext) {
        String mVName = "";
        int mVCode    = 0;
        try {
            // Both lookups query the current package. If either throws, the empty name and zero
            // code remain, so the result is ".0"; otherwise it is the name, a dot, then the code.
            mVName = mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(), 0).versionName;
            mVCode = mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(), 0).versionCode;

        } catch(Exception e) {
            // Error
        }
        return mVName + "." + String.valueOf(mVCode);
    }


    public static String MFReadSharedPref(Context mainctx, String prefKey) {
        // All three preference methods open the same file, named after the package, so keys
        // written here are read back here. A missing key reads as an empty string.
        SharedPreferences sp = mainctx.getSharedPreferences((mainctx.getPackageName()), Context.MODE_PRIVATE);
        return sp.getString(prefKey, "");
    } // MFReadSharedPref


    public static void MFWriteSharedPref(Context mainctx, String prefKey, String prefVal) {
        SharedPreferences sp = mainctx.getSharedPreferences(mainctx.getPackageName(), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is stored before this method returns.
        sp.edit().putString(prefKey, prefVal).commit();
    } // MFWriteSharedPref


    public static void MFDeleteSharedPref(Context mainctx, String prefKey) {
        SharedPreferences sp = mainctx.getSharedPreferences(mainctx.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().remove(prefKey).commit();
    } // MFDeleteSharedPref


    /* MFBuildAppID/MFGetAppID
     *
     * Desc: Gets Android ID
     */
    public static String MFBuildAppID(Context mainctx) {
        // A null ID is first turned into an empty string so the length check cannot fail. Any ID
        // shorter than 7 characters is replaced by 8 random alphanumerics. That value is not
        // stored, so each call can return a different one.
        String androidId = Settings.Secure.getString(mainctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) { androidId = ""; }

        if (androidId.length() < 7) { androidId = MFGetRandomString(8); }

        return androidId;
    } // MFBuildAppID


    public static String MFGetAppID(Context mainctx) {
        String serial;
        serial = android.os.Build.SERIAL;

        String androidId = Settings.Secure.getString(mainctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    } // MFGetAppID


    public static int MFGetRandomInt(int iMin, int iMax) {
        Random rand = new Random();
        // The bounds are inclusive. For 1..6 this is nextInt(6) + 1, which gives 1 through 6. If
        // iMax is below iMin the bound is not positive, and Random.nextInt throws
        // IllegalArgumentException.
        int x = rand.nextInt((iMax + 1) - iMin) + iMin;
        return x;
    }


    public static String MFGetRandomString(int length) {
        StringBuilder rndGen = new StringBuilder(length);
        String allowedCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random rand = new Random();

        for(int i = 0; i < length; i++) {
            // 62 is the length of allowedCharacters (26 + 26 + 10), so every index is valid.
            int idx = rand.nextInt(62);
            char letter = allowedCharacters.charAt(idx);

            rndGen.append(letter);
        }

        return rndGen.toString();
    }


    /* MFGetCurrentDate
     *
     * Desc: Gets Current Date
     */
    public static String MFGetCurrentDate() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dt = new java.util.Date();
        String mcurdatetime = sdf.format(dt);

        return mcurdatetime;
    }


    /* MFGetCurrentDateTime
     *
     * Desc: Gets Current DateTime
     */
    public static String MFGetCurrentDateTime() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date dt = new java.util.Date();
        String mcurdatetime = sdf.format(dt);

        return mcurdatetime;
    }


    /* MFAddSubFromCurrentDate
     *
     * Desc: Add/Subtract current local date by iAddDays
     * Params: mCurDate, iAddDays
     */
    public static String MFAddSubFromCurrentDate(String mCurDate, int iAddDays) {
        // A date-only input of 10 characters gets midnight appended so it fits the full pattern.
        if(mCurDate.length() == 10) { mCurDate = mCurDate + " 00:00:00"; }

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Calendar cal = java.util.Calendar.getInstance();

        try {
            // If parsing fails, the calendar keeps the current time, so the offset is then applied
            // to now.
            cal.setTime(sdf.parse(mCurDate));
        } catch(Exception e) {
        }

        // Calendar.add rolls months and years over, and a negative iAddDays moves backward.
        cal.add(Calendar.DATE, iAddDays);
        String mcurrentdate = sdf.format(cal.getTime());

        return mcurrentdate;
    }


    /* MFMakeDirectory
     *
     * Desc: Makes a directory, including missing parent directories
     */
    public static String MFMakeDirectory(String mDirFullPath) {
        // Result codes: "2" the path already exists, "1" it was created, "0" mkdirs returned
        // false, "-1" an exception was thrown.
        String retmsg = "0";

        try {
            File xf = new File(mDirFullPath);

            if (xf.exists()) {
                retmsg = "2";
            } else {
                if(xf.mkdirs()) {
                    retmsg = "1";
                } else {
                    retmsg = "0";
                }
            }

        } catch(Exception e) {
            retmsg = "-1";
        }
        return retmsg;
    }


    /* MFEnc / MFDec
     *
     * Desc: Basic alphanumeric encryption/decryption
     */
    public static String MFEnc(String sData, String sKey) {
        String enc = "";

        for(int i = 0; i < sData.length(); i++) {
            char cData = sData.charAt(i);
            String sDataNum = String.valueOf(cData);
            // Each character becomes the decimal sum of its code and the first two key characters.
            // For example, with key "ab" (97 + 98 = 195), 'A' (65) becomes "260". The key needs at
            // least two characters.
            int ldata = cData + sKey.charAt(0) + sKey.charAt(1);
            enc += ldata + "";
        }
        return enc;
    } // MFEnc


    public static String MFDec(String sData, String sKey) {
        String sD = "";

        int i = 0;
        while( i < sData.length() ) {
            // The input is read in fixed 3-digit groups. Decoding therefore only reverses MFEnc
            // when every encoded sum had exactly three digits and the same first two key
            // characters are used.
            int ldata = Integer.parseInt(sData.substring(i, i + 3));
            int b = sKey.charAt(0);
            int c = sKey.charAt(1);
            int d = ldata - (b + c);
            sD += new Character((char)d).toString();
            i += 3;
        } // while

        return sD;
    } // MFDec



    /* MFSecondsBetweenTwoDTs
     *
     * Desc: Determines how many seconds difference between two dates
     * Params (sDT1, sDT2): yyyy-MM-dd HH:mm:ss format
     * Return: Long value of seconds between two dates
     */
    public static long MFSecondsBetweenTwoDTs(String sDT1, String sDT2) {
        long rSec = 0;

        // Date-only inputs are padded to midnight. Any other length than 19 returns 99999 before
        // parsing is tried.
        if(sDT1.length() == 10) { sDT1 = sDT1 + " 00:00:00"; }
        if(sDT1.length() != 19) { return 99999; }
        if(sDT2.length() == 10) { sDT2 = sDT2 + " 00:00:00"; }
        if(sDT2.length() != 19) { return 99999; }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        java.util.Date d1 = null;
        java.util.Date d2 = null;

        try {
            d1 = sdf.parse(sDT1);
            d2 = sdf.parse(sDT2);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000;
            rSec = diffSeconds;

        } catch (Exception e) {
            // An unparsable string of the right length yields 0, which cannot be told apart from
            // two equal times.
            rSec = 0;
        }

        return rSec;
    } // MFSecondsBetweenTwoDTs


    /* MFTimesBetweenDateTimes
     *
     * Desc: Showing difference between two DateTimes
     */
    public static String[] MFTimesBetweenDateTimes(String sDT1, String sDT2) {
        // Slots: 0 is a readable summary, 1 to 4 are days, hours, minutes and seconds, and 5 is
        // the total. If an exception occurs the slots stay null.
        String[] rString = new String[6];

        try {
            long diffSeconds = MFSecondsBetweenTwoDTs(sDT1, sDT2);
            // The total is split into parts. For example, 90061 s gives 90061 % 60 = 1 second,
            // 1501 % 60 = 1 minute, 25 % 24 = 1 hour and 1 day. The 99999 returned for bad input
            // splits into 1 day, 3 hours, 46 minutes, 39 seconds.
            long remSeconds = diffSeconds % 60;
            long diffMinutes = diffSeconds / 60 % 60;
            long diffHours = diffSeconds / (60 * 60) % 24;
            long diffDays = diffSeconds / (24 * 60 * 60);

            rString[0] = diffDays + " days, " + diffHours + " hours, " + diffMinutes + " minutes, " + remSeconds + " seconds";
            rString[1] = String.valueOf(diffDays);
            rString[2] = String.valueOf(diffHours);
            rString[3] = String.valueOf(diffMinutes);
            rString[4] = String.valueOf(remSeconds);
            rString[5] = String.valueOf(diffSeconds);

        } catch(Exception e) {
            String err = e.getMessage();
        }

        return rString;
    } // MFTimesBetweenDateTimes


    /* MFGetImageFromFilesystem
     *
     * Desc: Gets an image from the filesystem
     * Params: sFileFullPath
     * Return: Drawable
     */
    public static Drawable MFGetImageFromFilesystem(Context context, String sFileFullPath) {
        Drawable d = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is treated as baseline-density (160 dpi) artwork, so the Drawable is scaled to
        // the device's density from that baseline.
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;

        try {
            FileInputStream fis = new FileInputStream(new File(sFileFullPath));

            // Any failure to open or decode the file leaves d null, so callers must handle a null
            // result.
            d = Drawable.createFromResourceStream(context.getResources(), null, fis, sFileFullPath, options);

            fis.close();
        } catch(Exception e) {
        }

        return d;
    } // MFGetImageFromFilesystem


    /* MFGetUsableHeight
     *
     * Desc: Gets available height of screen (display)
     */
    public static int MFGetUsableHeight(Context context) {
        // The height comes from the system display metrics, in pixels. The status bar and action
        // bar heights are then subtracted from it.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int urHeight = dm.heightPixels;

        // Status Bar Height
        int sbHeight = 0;
        // Get Status Bar Height
        int resID = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found. The status bar then counts as
        // zero height.
        if(resID > 0)
            sbHeight = context.getResources().getDimensionPixelSize(resID);

        int abSize = 0;
        TypedArray tv = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
        // Reads the theme's actionBarSize in pixels, defaulting to 0. recycle() returns the
        // TypedArray to the system after use.
        abSize = (int) tv.getDimension(0, 0);
        tv.recycle();

        return (urHeight - (abSize + sbHeight));
    }


    /* MFDownloadFile
     *
     * Desc: Downloads the file at sUrl to sLocation
     * Params: sUrl, sLocation
     * Return: void
     */
    public static void MFDownloadFile(String sUrl, String sLocation) {
        final String urlIn = sUrl;
        final String writeToLocIn = sLocation;

        // The download runs on an AsyncTask, so this method returns at once. Completion and errors
        // only reach the log, and the caller gets no result.
        new AsyncTask <String,String,String> (){
            String wcWebResponse = "";

            @Override
            protected String doInBackground(String... Params){

                publishProgress("Sleeping...");

                try {

                    URL url = new URL(urlIn);
                    InputStream in = url.openStream();

                    byte[] buffer = new byte[1500];
                    int len1 = 0;

                    String[] strings = urlIn.split("/");
                    // The saved file name is the last "/" segment of the URL. It is written inside
                    // sLocation, which must already exist for the FileOutputStream to open.
                    String urlInFileName = strings[strings.length - 1];
                    String writeToLoc1 = writeToLocIn + "/" + urlInFileName;

                    OutputStream output = new FileOutputStream(writeToLoc1);
                    int tSize = 0;

                    try {
                        // The copy repeats until read returns -1 at end of stream, moving at most
                        // 1500 bytes per pass.
                        while ((len1 = in.read(buffer, 0, buffer.length)) >= 0 ) {
                            output.write(buffer, 0, len1);
                            tSize += buffer.length;
                            wcWebResponse = tSize + "";

                            Log.d(MyApp.gTag, "Wrote " + tSize);
                        }

                        wcWebResponse = "DownloadFile Completed!";
                        Log.d(MyApp.gTag, "Download Completed!");
                    }
                    catch (Exception e) {
                        Log.d(MyApp.gTag, e.getMessage());
                        wcWebResponse = "DownloadFile Exception 2";
                    }
                    output.close();
                    // The output is closed before the input. This is only reached when neither
                    // stream was opened inside a failed outer try.
                    in.close();

                }
                catch (Exception e){
                    Log.d(MyApp.gTag, e.getMessage());
                    wcWebResponse = "DownloadFile Exception 2";
                }

                return "";

            }

            @Override
            protected void onProgressUpdate(String... values) {
                Log.d(MyApp.gTag, "onProgressUpdate");
            }

            @Override
            protected void onPreExecute() {
                Log.d(MyApp.gTag, "onPreExecute");
            }

            @Override
            protected void onPostExecute(String response){

                Log.d(MyApp.gTag, "onPostExecute");

            }

        }.execute(urlIn, writeToLocIn);

    } // MFDownloadFile


} // MyFunc
