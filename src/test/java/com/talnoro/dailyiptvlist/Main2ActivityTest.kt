/*
 * Robolectric tests of Main2Activity's two buttons: each test clicks one and checks the intent
 * that the activity's shadow recorded as started next. JUnit makes a new instance for each test,
 * so the field gives every test its own freshly set-up activity.
 */
package com.talnoro.dailyiptvlist

import android.content.Intent
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Main2ActivityTest {
    private val activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get()

    @Test
    fun enterOpensTheListAndFinishes() {
        activity.findViewById<Button>(R.id.btn_enter).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Entering must also finish this screen, so it is not left under the list.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun installOpensThePlayerStorePage() {
        activity.findViewById<Button>(R.id.btn_install).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=co.wuffy.player", intent.dataString)
    }
}
