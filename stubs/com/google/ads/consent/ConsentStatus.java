/* Stand-in for the ads consent SDK: the user's consent status. */
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * The SDK also has PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
