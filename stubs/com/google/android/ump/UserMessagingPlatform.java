// Stand-in for the consent SDK's (UMP's) UserMessagingPlatform: no consent form is required, so
// none is shown and the dismissal reports no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Each call gives a new object whose canRequestAds is false until it is updated, where
        // UMP's reflects shared, stored consent.
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
