/* Stand-in for the ads consent SDK: the listener of a consent form. */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public abstract void onConsentFormLoaded();

    public abstract void onConsentFormOpened();

    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void onConsentFormError(String errorDescription);
}
