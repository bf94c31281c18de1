// Stand-in for the consent SDK's (UMP's) ConsentInformation, as on a phone that needs no consent
// form: online, the update succeeds and ads may be requested; with no active network it fails and
// ads may not be requested.
package com.google.android.ump;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConsentInformation {
    private boolean updated;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /**
     * The listeners run before this returns, where UMP calls them later.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network"));
            return;
        }
        updated = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        // UMP also answers from consent stored on earlier launches.
        return updated;
    }
}
