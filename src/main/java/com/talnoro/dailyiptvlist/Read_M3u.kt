/*
 * Shows one playlist passed in through intent extras (`url` and `name`) and opens its URL in
 * whatever app handles a view intent when the user presses the read button. An interstitial ad
 * follows the button press if it has loaded. A banner ad fills the layout's ad view. The class
 * also holds a storage-permission request, whose result is reported back through
 * `onRequestPermissionsResult` under the request code `code`, and a DownloadManager request that
 * saves the URL into the public Downloads folder.
 */
package com.talnoro.dailyiptvlist

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class Read_M3u : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * This is the request code given to `requestPermissions` and matched again in
     * `onRequestPermissionsResult`. Both places read this one field, so they stay in step.
     */
    private var code: Int = 1
    lateinit var mAdView : AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read__m3u)

        val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID"
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        InterstitialAd(this).also {
            it.adUnitId = "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID"
            it.loadAd(AdRequest.Builder().build())
            mInterstitialAd = it
        }

        val bundle = intent.extras
        // `!!` throws if the activity was started without extras, while the `url` and `name` keys
        // can still come back null.
        val url = bundle!!.getString("url")
        val name = bundle.getString("name")


        val  nameText = findViewById<TextView>(R.id.name_s)
        // A null name leaves the label empty.
        nameText.setText(name)
        val  readButton = findViewById<Button>(R.id.btn_read)
        readButton.setOnClickListener(View.OnClickListener {
            // A missing url is parsed as empty; when no app handles ACTION_VIEW for it, a toast
            // says so.
            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.orEmpty()))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this,"No app can open this playlist",Toast.LENGTH_LONG).show()
            }
            // The ad is shown after `startActivity` returns or the toast appears, so it comes up
            // whether or not an app opened the playlist.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }

        })
    }

    private fun downloadFile(){

        // Below API 23 the permission is granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission returns PERMISSION_DENIED when not held; runtime requests
            // are only needed from API 23 (M) on.
            var result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (result == PackageManager.PERMISSION_DENIED) {
                var per: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // The request is answered later, not here: the user's choice arrives in
                // `onRequestPermissionsResult` with `code` as the request code.
                requestPermissions(per, code)
            }
        }
    }

    private fun startDownloading() {

        val bundle = intent.extras

        val url = bundle!!.getString("url")
        val title = bundle.getString("name")
        // When no MIME type is supplied, `guessFileName` works out the name and extension from the
        // URL alone, since the content-disposition passed to it is empty. For example, a URL path
        // ending in `list.m3u` gives the file name `list.m3u`.
        val mimeType = bundle.getString("mimeType")

        val req = DownloadManager.Request(Uri.parse(url))
        // The network types are bit flags, and combining them with `or` allows the download over
        // either mobile data or Wi-Fi.
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        req.setTitle("Download")
        req.setDescription("the File is downloading...")
        req.allowScanningByMediaScanner()
        // The system notification stays visible while the download runs and remains after it
        // completes.
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        req.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, "", mimeType)
        )

        val manager: DownloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // The download ID that `enqueue` returns is dropped, and the download is carried out by
        // the system service, not by this activity.
        manager.enqueue(req)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ){
        when (requestCode) {
            code -> {
                // Results can be empty when the request is interrupted, and that case is treated
                // as a denial. A grant triggers nothing further here.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Permission denied!",Toast.LENGTH_LONG).show()
                }
            }
        }
    }


}
