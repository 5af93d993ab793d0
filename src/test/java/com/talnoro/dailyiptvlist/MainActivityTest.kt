/*
 * Robolectric tests of the playlist screen, its navigation drawer and the screens it opens, run
 * against the JSON-file database stub. A launch points the stub at a file through the system
 * property firebase.database.file, builds the activity, then idles the main looper, since the stub
 * delivers the value in a task posted there.
 */
package com.talnoro.dailyiptvlist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.amulyakhare.textdrawable.TextDrawable
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun launch(database: String): MainActivity {
        // The stub reads this property only when its posted read runs, so it must be set before
        // the activity is built.
        System.setProperty("firebase.database.file", database)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the read that the database stub posted; until then neither onDataChange nor
        // onCancelled has reached the activity.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The keys stand in the file as -b, -c, -a, so file order differs from both key order and list
     * order; only Gamma has an image URL.
     */
    private fun playlists(): String {
        val file = File.createTempFile("database", ".json")
        file.writeText(
            """{"m3u": {
              "-b": {"name": "Beta", "image": "", "murl": "http://b.test/b.m3u"},
              "-c": {"name": "Gamma", "image": "http://c.test/c.png", "murl": "http://c.test/c.m3u"},
              "-a": {"name": "Alpha", "image": "", "murl": "http://a.test/a.m3u"}}}"""
        )
        return file.path
    }

    private fun launchWithPlaylists() = launch(playlists())

    /**
     * Gets a fresh view for the row with no view to recycle, so no layout or scrolling is needed
     * to reach it.
     */
    private fun row(activity: MainActivity, position: Int): View {
        val list = activity.findViewById<ListView>(R.id.ls)
        return list.adapter.getView(position, null, list)
    }

    /**
     * Thirty steps of 16 ms, about 480 ms, each calling computeScroll so the drawer's settle
     * animation moves on between frames.
     */
    private fun frames(drawer: DrawerLayout) = repeat(30) {
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    @Test
    fun listShowsPlaylistsNewestFirstWithLetterBadges() {
        val activity = launchWithPlaylists()
        // The stub sorts the keys, giving Alpha, Beta, Gamma; the list is expected to show that
        // order reversed.
        val names = (0 until 3).map { row(activity, it).findViewById<TextView>(R.id.name).text.toString() }
        assertEquals(listOf("Gamma", "Beta", "Alpha"), names)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)

        // Row 1 is Beta, whose empty image should give a letter badge; its text is read from the
        // private field by reflection.
        val badge = row(activity, 1).findViewById<ImageView>(R.id.img).drawable as TextDrawable
        assertEquals("B", TextDrawable::class.java.getDeclaredField("text").apply { isAccessible = true }.get(badge))
        assertFalse(row(activity, 0).findViewById<ImageView>(R.id.img).drawable is TextDrawable)
    }

    @Test
    fun listStopsListeningInTheBackgroundAndReloadsOnReturn() {
        System.setProperty("firebase.database.file", playlists())
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Stepped through by hand so the activity is stopped before the looper runs the stub's
        // posted read.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        val list = controller.get().findViewById<ListView>(R.id.ls)
        // The stub's read skips a listener that was removed before it ran, so a null adapter shows
        // the listener was dropped on the way to stop.
        assertNull(list.adapter)

        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, list.adapter.count)
    }

    @Test
    fun tappingARowOpensItsPlaylistAndReadOpensTheUrl() {
        val activity = launchWithPlaylists()
        val list = activity.findViewById<ListView>(R.id.ls)
        // Position 1 is Beta; the started intent is then passed to a Read_M3u built here.
        list.performItemClick(row(activity, 1), 1, 1)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Read_M3u::class.java.name, opened.component!!.className)

        val read = Robolectric.buildActivity(Read_M3u::class.java, opened).setup().get()
        assertEquals("Beta", read.findViewById<TextView>(R.id.name_s).text.toString())
        read.findViewById<Button>(R.id.btn_read).performClick()
        val view = shadowOf(read).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://b.test/b.m3u", view.dataString)
    }

    @Test
    fun unreadableDatabaseHidesTheProgressBar() {
        // A file that does not exist makes the stub's read throw, so the activity gets
        // onCancelled; it must hide the progress bar and stay open.
        val activity = launch("missing/database.json")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun drawerItemsOpenThePolicyAndShare() {
        val activity = launchWithPlaylists()
        val menu = activity.findViewById<NavigationView>(R.id.mNavigationView).menu

        menu.performIdentifierAction(R.id.policy, 0)
        val policy = Robolectric.buildActivity(Privacy_Policy::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        val text = activity.assets.open("privacy_policy.txt").bufferedReader().readText()
        assertEquals(text, policy.findViewById<TextView>(R.id.text_privacy_policy).text.toString())

        menu.performIdentifierAction(R.id.shear, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.talnoro.dailyiptvlist",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun toggleOpensTheDrawerAndBackClosesItThenLeaves() {
        val activity = launchWithPlaylists()
        val drawer = activity.findViewById<DrawerLayout>(R.id.mDrawerLayout)
        // The next line clicks the toolbar's first ImageButton child, which is taken to be the
        // drawer toggle's navigation button.
        val toolbar = activity.findViewById<Toolbar>(R.id.tool_bar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        frames(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // The first back closes the open drawer without leaving; the second, with the drawer shut,
        // finishes the activity.
        activity.onBackPressed()
        frames(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
