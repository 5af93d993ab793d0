/*
 * Shows an entry screen with a banner and two buttons. onCreate loads the layout's banner and
 * starts loading one interstitial ad, which both click handlers share. Each handler starts an
 * activity and then shows that interstitial only if it has finished loading, otherwise it logs.
 * The enter button opens MainActivity and finishes this screen; the install button opens a store
 * page through ACTION_VIEW and keeps this screen.
 */
package com.talnoro.dailyiptvlist

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class Main2Activity : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd

    lateinit var mAdView : AdView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        var adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        mAdView = findViewById(R.id.adView)
        var request = AdRequest.Builder().build()
        mAdView.loadAd(request)

        // Loaded once per onCreate, so isLoaded stays false in both handlers until this request
        // completes.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        findViewById<Button>(R.id.btn_enter).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                startActivity(Intent(this@Main2Activity, MainActivity::class.java))
                // finish() drops this screen from the back stack, so back from the list does not
                // return here; the ad check still runs afterwards.
                finish()
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }
        })
        findViewById<Button>(R.id.btn_install).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=co.wuffy.player")
                    )
                )
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }
        })
    }
}
