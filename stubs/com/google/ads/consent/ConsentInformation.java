/*
 * Stand-in for the ads consent SDK, which is not served here; no consent server exists here, so
 * the consent status is always UNKNOWN.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers at once; the SDK answers after asking its server.
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }
}
