/*
 * Shows the privacy policy bundled with the app as text on screen, with a banner ad in the layout
 * and a full-screen interstitial ad that is requested when the screen opens and shown when the
 * user taps the policy text, if it has finished loading by then.
 */
package com.talnoro.dailyiptvlist

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class Privacy_Policy : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView : AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy__policy)

        val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID"
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        // The interstitial starts loading now, in the background, so it has time to be ready
        // before the first tap on the text.
        InterstitialAd(this).also {
            it.adUnitId = "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID"
            it.loadAd(AdRequest.Builder().build())
            mInterstitialAd = it
        }

        // Get a reference to the TextView object
        val textView = findViewById<TextView>(R.id.text_privacy_policy)

        // Read the text file from the assets folder
        val inputStream = applicationContext.assets.open("privacy_policy.txt")
        // `use` closes the reader and its asset stream even if reading throws, and the whole file
        // is read into one string on the main thread.
        val text = inputStream.bufferedReader().use { it.readText() }

        // Set the text of the TextView object to the contents of the text file
        textView.text = text
        textView.setOnClickListener {
            // A tap before the ad has loaded only writes a log line, and the load is not requested
            // again.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }
        }



    }
}
