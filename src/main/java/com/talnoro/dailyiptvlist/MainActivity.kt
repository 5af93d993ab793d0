/*
 * Main list screen: shows playlist entries read live from the Firebase Realtime Database node
 * "m3u", with a navigation drawer, banner and interstitial ads, and a consent form. onCreate sets
 * up the ads, toolbar toggle, consent lookup and row-click handler. onStart attaches a value
 * listener that rebuilds the shared list on each change and sets a new ListViewAdapter over it;
 * onStop detaches that listener. Row taps open Read_M3u with the entry's murl and name. Row taps,
 * drawer choices and back presses each show the single interstitial if it has loaded.
 */
package com.talnoro.dailyiptvlist

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SearchView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.net.MalformedURLException
import java.net.URL

class MainActivity : AppCompatActivity(),NavigationView.OnNavigationItemSelectedListener {
    /**
     * Points at the "m3u" node; set in onCreate and used by onStart to listen and by onStop to
     * stop.
     */
    private var mRef: DatabaseReference? = null
    /**
     * Keeps the exact listener instance returned by addValueEventListener, because
     * removeEventListener needs that same object.
     */
    private var mListener: ValueEventListener? = null
    /**
     * Shared by the row-click handler and onDataChange, which clears and refills this same object
     * in place rather than replacing it.
     */
    private var list : ArrayList<M3uModel>? = null
    private var madapter : ListViewAdapter? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    lateinit var mAdView : AdView

    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Assigned from build() before load() is called, and read back inside onConsentFormLoaded to
     * call show().
     */
    lateinit var form :ConsentForm

    lateinit var searchview: SearchView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Initialised before the banner and interstitial requests below are made.
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID")

        var adView = AdView(this)

        adView.adSize = AdSize.BANNER
        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"

        mAdView = findViewById(R.id.adView)
        var request = AdRequest.Builder().build()
        mAdView.loadAd(request)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Created here so the list exists before onStart's listener can clear or fill it.
        list = ArrayList()
        mRef = FirebaseDatabase.getInstance().getReference("m3u")

        setSupportActionBar(findViewById(R.id.tool_bar))
        supportActionBar?.setTitle("Iptv_M3u_List")
        findViewById<NavigationView>(R.id.mNavigationView).setNavigationItemSelectedListener(this)

        // The toggle ties the drawer to the toolbar's navigation icon; syncState sets that icon to
        // match whether the drawer is open or closed right now.
        var mtoggle : ActionBarDrawerToggle = ActionBarDrawerToggle(
            this, findViewById(R.id.mDrawerLayout),  findViewById(R.id.tool_bar),
            R.string.Drawer_open, R.string.Drawer_Close)
        findViewById<DrawerLayout>(R.id.mDrawerLayout).addDrawerListener(mtoggle)
        mtoggle.syncState()
        var consentInformation = ConsentInformation.getInstance(this)
        val publisherIds = arrayOf("YOUR_PUBLISHER_ID")

        // Both callbacks are empty, so the updated status is not used when ads are requested.
        consentInformation.requestConsentInfoUpdate(
            publisherIds,
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    // User's consent status successfully updated.
                }

                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    // User's consent status failed to update.
                }
            })
        // If the URL constructor throws, the trace is printed and url stays null, and that null is
        // what the builder receives.
        var url: URL? = null
        try{
            url= URL("https://privacy-policy.example/privacy")
        }catch (e: MalformedURLException){
            e.printStackTrace()
        }
        form = ConsentForm.Builder(this,url)
            .withListener(object : ConsentFormListener() {
                // The form shows itself as soon as it loads while no consent is stored.
                override fun onConsentFormLoaded() {
                    // Consent form loaded successfully.
                    if (consentInformation.consentStatus == ConsentStatus.UNKNOWN) form.show()
                }

                override fun onConsentFormOpened() {
                    // Consent form was displayed.
                }

                override fun onConsentFormClosed(
                    consentStatus: ConsentStatus,
                    userPrefersAdFree: Boolean?
                ) {
                    // Consent form was closed.
                }

                override fun onConsentFormError(errorDescription: String) {
                    // Consent form error.
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withAdFreeOption()
            .build()
        // Showing does not happen here; it waits for onConsentFormLoaded and then depends on the
        // stored status.
        form.load()

        findViewById<ListView>(R.id.ls).setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes the activity's list directly, which matches the adapter only while
                // both hold the same reversed order.
                var model = list!!.get(position)

                val intent = Intent(this@MainActivity,Read_M3u::class.java)
                // The entry travels to Read_M3u as the extras "url" and "name", taken from murl
                // and name.
                intent.putExtra("url",model.murl)
                intent.putExtra("name",model.name)
                startActivity(intent)

                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The spinner stays visible until the first onDataChange or onCancelled hides it.
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        // The listener added here is removed in onStop, so one listener at a time rebuilds the list.
        mListener = mRef?.addValueEventListener(object : ValueEventListener {
            // A cancelled read only hides the spinner and logs; list and the current adapter keep
            // their previous contents.
            override fun onCancelled(error: DatabaseError) {
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                Log.d("TAG", error.message)
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each call delivers the whole node, so the list is emptied first; otherwise every
                // change would append a second copy of all entries.
                if (list != null) {
                    list!!.clear()
                }
                // Newest entries first
                for (snapshot in dataSnapshot.children) {
                    // A child that maps to null makes item!! throw and stops the rebuild
                    // partway.
                    val item = snapshot.getValue(M3uModel::class.java)
                    // Inserting at index 0 reverses the snapshot's child order: children a, b, c
                    // end up as c, b, a.
                    list?.add(0, item!!)
                }

                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                // A new adapter over the same list object is set on every change, so the rows
                // shown follow list's order, which the row-click handler depends on.
                val adapter = ListViewAdapter(this@MainActivity, list!!)
                findViewById<ListView>(R.id.ls).adapter = adapter
                madapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // mListener keeps its old reference after removal, and the next onStart overwrites it with
        // the new listener.
        mListener?.let { mRef?.removeEventListener(it) }
    }

    /**
     * Only the ids policy and shear start anything; any other id just closes the drawer. It
     * returns true in every case, which marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.policy){
            startActivity(Intent(this,Privacy_Policy::class.java))
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }
        }
        if (id==R.id.shear){
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            // The shared text is the store page for this app's own package.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.talnoro.dailyiptvlist")
            startActivity(Intent.createChooser(shareIntent, "Share text via"))
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }
        }
        closeDrawer()
        return true
    }
    private fun closeDrawer(){
        findViewById<DrawerLayout>(R.id.mDrawerLayout).closeDrawer(GravityCompat.START)
    }
    /**
     * Back first closes an open drawer, and only a closed drawer falls through to the default
     * handling. The ad check runs in both cases, even after super.onBackPressed has begun
     * finishing the activity.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.mDrawerLayout).isDrawerOpen(GravityCompat.START)){
            closeDrawer()
        }else{
            super.onBackPressed()
        }
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
    }

}
