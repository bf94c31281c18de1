// Stand-in for the Google Mobile Ads SDK's MobileAds (not served; an ad service is not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static String getVersion() {
        return "stand-in";
    }

    /** Reports completion at once, as the SDK does once it is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs before initialize returns, where the SDK calls it later, on the main
        // thread.
        listener.onInitializationComplete(new InitializationStatus() { });
    }
}
