/*
 * Holds app-wide static state, filled in by the splash screen and read across the app, plus
 * helpers built on it. Every helper that encodes or decodes uses characters 3 and 4 of gAppID as
 * its key, so gAppID must be set and at least five characters long first. The two logging helpers
 * send fire-and-forget POSTs to the web service under gWSURL.
 */
package us.garnevo.cubesolution.MyLib;

import android.content.Context;

import static us.garnevo.cubesolution.MyLib.MyFunc.MFAddSubFromCurrentDate;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFDec;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFEnc;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFGetCurrentDateTime;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFReadSharedPref;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFTimesBetweenDateTimes;
import static us.garnevo.cubesolution.MyLib.MyFunc.MFWriteSharedPref;

public class MyApp {
    public static String gTag = "PCS";
    public static String gCubeDef;
    public static String[] gInstructions;
    public static String[] gImageOfCube;

    public static int gInstructionNum;
    public static String gAppID;
    public static String gVersion;
    public static String gXMLNS;
    public static String gWebURL;
    public static String gWSURL;

    public static String gAdStatus;
    public static boolean gShowAdsDuringPlay;
    public static int gIAdClickDaysGiven;
    public static int gBAdClickDaysGiven;
    public static String gGlobalMessage;
    public static String gAdInterval;

    public static boolean gClearCube;

    public static boolean gErrCode3;

    public static boolean MAGetOverrideStatus(Context ctp) {

        String sOC = MFReadSharedPref(ctp, "OverrideCode");
        String sHldr = gAppID.substring(3, 5);

        // The two key characters are encoded with themselves, parsed as an int and divided by 25
        // with integer division; the stored OverrideCode must equal that quotient as text. A
        // non-numeric encoding throws NumberFormatException.
        return sOC.equals(String.valueOf(Integer.parseInt(MFEnc(sHldr, sHldr)) / 25));
    }

    public static boolean MAIsDateInValidRange(Context ctp, String pAdsStartDate) {
        boolean bRet = false;

        String[] sDur = MFTimesBetweenDateTimes(MFGetCurrentDateTime(),pAdsStartDate);

        int iDHrs = Integer.parseInt(sDur[1]);
        int iDDys = Integer.parseInt(sDur[5]);

        // sDur[1] above 35 returns false without looking at sDur[5]; otherwise sDur[5] above 0
        // returns true, and everything else returns false.
        if (iDHrs > 35)
        {
            return false;
        }

        if (iDDys > 0)
        {
            return true;
        }

        return bRet;
    }

    public static void MAUpdateAdsStartDate(Context ctp, int pDays) {

        String sHldr = MFEnc(MFAddSubFromCurrentDate(MFGetCurrentDateTime(), pDays), MyApp.gAppID.substring(3, 5));
        MFWriteSharedPref(ctp, "AdsStartDate", sHldr);
    }

    public static String MAGetAdsStartDate(Context ctp) {
        return MFDec(MFReadSharedPref(ctp, "AdsStartDate"), MyApp.gAppID.substring(3, 5));
    }

    public static void MALogAdClick(Context ctp, String pDetails1, String pDetails2) {
        // Values are appended as given, not URL-encoded, so an '&' or '=' inside them changes the
        // fields the server sees.
        String sParams = "pAppID=" + gAppID+ "&pDetails1=" + pDetails1 + "&pDetails2=" + pDetails2;
        Comm.RunPOST(gWSURL + "/LogAdActivity", sParams);
    }

    public static void MALogConfirmSolve(Context ctp, String pCubeDesc) {
        String sParams = "pAppID=" + gAppID+ "&pCubeDesc=" + pCubeDesc;
        Comm.RunPOST(gWSURL + "/ConfirmPlay", sParams);
    }


}
