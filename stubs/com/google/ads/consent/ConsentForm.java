/*
 * Stand-in for the ads consent SDK: a consent form that shows nothing; it tells its listener that it
 * loaded and that it opened.
 */
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Calls back at once, unlike the SDK, which does so after its form loads.
        listener.onConsentFormLoaded();
    }

    public void show() {
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
