/*
 * Checks MainActivity after a real log-in for each user group. It covers the home fragment and the
 * bottom-navigation tabs the screen picks, the location permission and GPS listener, the socket,
 * the GPS-off dialog, tab navigation, log-out, and the notification hooks. Every test starts
 * through logInAndOpenMain or logInAndStartMain, so the preferences hold what a real session
 * writes. Location is observed through Robolectric's shadow LocationManager. The socket is read
 * from MainActivity.mSocket, which is static and so outlives each activity.
 */
package com.jaltavik.twsel_parent

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.support.design.widget.BottomNavigationView
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import com.google.firebase.messaging.FirebaseMessaging
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.home.event.EventFragment
import com.jaltavik.twsel_parent.presentation.home.main.parentfragment.ParentFragment
import com.jaltavik.twsel_parent.presentation.home.main.supervisorfragment.SupervisorFragment
import com.jaltavik.twsel_parent.presentation.home.students.StudentFragment
import com.jaltavik.twsel_parent.presentation.login.LoginActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the menu item ids in display order, so that tab sets can be compared as lists.
     */
    private fun MainActivity.menuIds() = find<BottomNavigationView>(R.id.bottom_navigation).menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    @Test
    fun eachGroupGetsItsHomeAndTabs() {
        var main = logInAndOpenMain("parent1")
        assertTrue(main.shown() is ParentFragment)
        assertEquals(listOf(R.id.navigation_home, R.id.navigation_event, R.id.navigation_logout), main.menuIds())
        // The parent's screen takes colorPrimaryDark as its status-bar colour.
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryDark), main.window.statusBarColor)

        main = logInAndOpenMain("super1")
        assertTrue(main.shown() is SupervisorFragment)
        // A supervisor gets a students tab where a parent gets events; home and logout are common
        // to both.
        assertEquals(listOf(R.id.navigation_home, R.id.navigation_students, R.id.navigation_logout), main.menuIds())
    }

    @Test
    fun locationPermissionStartsUpdatesOrIsRefused() {
        val main = logInAndOpenMain("super1")
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // Opening MainActivity asks for fine location, and no GPS listener exists until that
        // permission is granted.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(main).lastRequestedPermission.requestedPermissions)
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The result is delivered by hand, as the system would deliver it after the dialog. A
        // grant registers exactly one GPS listener.
        main.onRequestPermissionsResult(10, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)

        // A denial shows a toast.
        main.onRequestPermissionsResult(10, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        waitForToast("Permission Denied")
    }

    @Test
    fun closedMainScreenReleasesLocationAndSocket() {
        // Granting the permission before log-in lets MainActivity register its listener during
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = logInAndStartMain("super1")
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)
        // The socket is held in a local so that the same object can still be checked after the
        // screen is destroyed.
        val socket = MainActivity.mSocket!!
        waitFor("the socket") { socket.connected() }
        // Closing the screen must remove the GPS listener and disconnect the socket. The
        // disconnect is waited for, since it may finish later.
        screen.pause().stop().destroy()
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
        waitFor("the socket closed") { !socket.connected() }
    }

    @Test
    fun gpsOffAsksForTheLocationSettings() {
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // With GPS on, the screen shows no dialog; getLatestDialog covers every dialog shown in
        // the test so far.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = logInAndOpenMain("parent1")
        assertNull(ShadowDialog.getLatestDialog())

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        logInAndOpenMain("parent1")
        // With GPS off, the next MainActivity shows an alert, and its positive button must open
        // the location settings.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The intent is read through main, because the started-intent queue belongs to the whole
        // app.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, main.awaitStarted().action)
    }

    @Test
    fun bottomNavigationMovesBetweenScreensAndLogsOut() {
        val main = logInAndOpenMain("super1")
        main.click(R.id.navigation_students)
        assertTrue(main.shown() is StudentFragment)
        // Back leaves the students tab and returns to the supervisor home.
        main.onBackPressed()
        assertTrue(main.shown() is SupervisorFragment)
        main.click(R.id.navigation_students)
        // Tapping home from another tab also shows the supervisor home.
        main.click(R.id.navigation_home)
        assertTrue(main.shown() is SupervisorFragment)

        val parent = logInAndOpenMain("parent1")
        parent.click(R.id.navigation_event)
        assertTrue(parent.shown() is EventFragment)
        parent.click(R.id.navigation_home)
        assertTrue(parent.shown() is ParentFragment)
        // A second tap on home while it is already shown must leave one child in main_frame, not a
        // second stacked one.
        parent.click(R.id.navigation_home)
        assertEquals(1, parent.find<ViewGroup>(R.id.main_frame).childCount)

        // The socket must be connected first; otherwise the disconnect check below would pass
        // without testing anything.
        waitFor("the socket") { MainActivity.mSocket!!.connected() }
        // Logout opens LoginActivity and finishes MainActivity. It also disconnects the socket,
        // empties the token and sets user_id to 0.
        parent.click(R.id.navigation_logout)
        assertEquals(LoginActivity::class.java.name, parent.awaitStarted().component!!.className)
        assertTrue(parent.isFinishing)
        assertFalse(MainActivity.mSocket!!.connected())
        val preferences = app.getSharedPreferences("twsel_parent", Context.MODE_PRIVATE)
        assertEquals("", preferences.getString("token", null))
        assertEquals(0, preferences.getInt("user_id", -1))
    }

    @Test
    fun notificationsReachTheUsersTopicAndOpenedHandler() {
        logInAndOpenMain("super1")
        // Firebase holds a topic named "2" once super1's screen has opened.
        assertTrue("2" in FirebaseMessaging.getInstance().topics)
        val opened = OSNotificationOpenResult("رحلة", "الحافلة في الطريق")
        // Opening a notification by hand must log the result's toString under the tag result.
        OneSignal.handleNotificationOpen(opened)
        assertEquals(opened.toString(), ShadowLog.getLogsForTag("result").last().msg)
    }
}
