/*
 * Checks live position sharing over socket.io between a supervisor's phone and a parent's map,
 * together with the map's spherical interpolation. Extra client sockets join a room and record
 * "change_position" events, or send them themselves. Robolectric's LocationManager shadow feeds
 * GPS fixes to the supervisor's app. The parent side is checked through the map fragment's marker
 * and through the events that MapTrackViewModel.mSocket emits. Every extra socket is kept in
 * phones, so it is disconnected after each test.
 */
package com.jaltavik.twsel_parent

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.jaltavik.twsel_parent.model.helper.LatLngInterpolator
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.presentation.home.main.parentfragment.ParentFragment
import com.jaltavik.twsel_parent.presentation.home.maptrack.MapFragment
import com.jaltavik.twsel_parent.presentation.home.maptrack.MapTrackViewModel
import com.google.android.gms.maps.model.LatLng
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    private val phones = mutableListOf<Socket>()

    @Before
    fun resetBackend() = resetStatus("watchers/1/status")

    @After
    fun hangUp() = phones.forEach { it.disconnect() }

    /** Another phone on the socket stand-in, in the room, that records the positions it is passed. */
    private fun phoneInRoom(room: String, received: MutableList<List<Any>>): Socket {
        // With forceNew, each call gets its own connection instead of sharing one with other
        // sockets to the same address.
        val phone = IO.socket("https://localhost:2400", IO.Options().apply { forceNew = true })
        var joined = false
        // The room is joined once the server reports the connection, using the first argument it
        // sends; joined lets the caller wait for that moment.
        phone.on("user_connection") { phone.emit("create_room", it[0], room); joined = true }
        phone.on("change_position") { received.add(it.toList()) }
        phone.connect()
        phones.add(phone)
        waitFor("the phone in its room") { joined }
        // create_room is not acknowledged, so the short pause gives the join a margin before the
        // caller relies on the room.
        Thread.sleep(200)
        return phone
    }

    /**
     * Equal within 1e-4 degrees on both axes, so values parsed from strings or computed by
     * interpolation can still match.
     */
    private fun LatLng.near(lat: Double, lng: Double) = Math.abs(latitude - lat) < 1e-4 && Math.abs(longitude - lng) < 1e-4

    @Test
    fun supervisorOnTheWayBroadcastsHisPosition() {
        val received = CopyOnWriteArrayList<List<Any>>()
        phoneInRoom("room-1", received)
        // The permission is granted before login, so the app's location request can go through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = logInAndOpenMain("super1")
        val gps = shadowOf(main.getSystemService(LocationManager::class.java))
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.72; longitude = 46.69 })
        waitFor("the position in the room") { received.isNotEmpty() }
        // Each recorded event is its argument list, with the room id first and a JSON object
        // second; lat and lng arrive as strings.
        assertEquals("room-1", received[0][0])
        val position = received[0][1] as JSONObject
        assertEquals("24.72", position.getString("lat"))
        assertEquals("46.69", position.getString("lng"))

        // Reached: the next fix is not sent.
        PreferenceHelper.setStatues(1)
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.73; longitude = 46.70 })
        // An event that never comes cannot be waited for, so the test sleeps and then checks that
        // the count is still 1.
        Thread.sleep(500)
        assertEquals(1, received.size)
    }

    @Test
    fun parentMapFollowsTheSupervisor() {
        val main = logInAndOpenMain("parent1")
        val home = main.shown() as ParentFragment
        waitFor("the watcher's room") { home.roomid == "room-1" }
        home.view!!.find<View>(R.id.track).performClick()
        waitFor("the map") { main.shown() is MapFragment }
        val map = main.shown() as MapFragment
        waitFor("the marker") { map.currentLocationMarker != null }
        val marker = map.currentLocationMarker!!
        assertEquals(LatLng(24.7136f.toDouble(), 46.6753f.toDouble()), marker.position)
        assertEquals("خالد محمد", map.view!!.find<TextView>(R.id.titlevalue).text.toString())
        val sent = CopyOnWriteArrayList<List<Any>>()
        // Records every event the map's socket emits, so leaving the room can be seen later.
        MapTrackViewModel.mSocket.onAnyOutgoing { sent.add(it.toList()) }
        waitFor("the map's socket") { MapTrackViewModel.mSocket.connected() }

        val supervisor = phoneInRoom("room-1", mutableListOf())
        supervisor.emit("change_position", "room-1", JSONObject().put("lat", "24.72").put("lng", "46.69"))
        waitFor("the marker moved") { marker.position.near(24.72, 46.69) }
        supervisor.emit("change_position", "room-1", JSONObject().put("lat", "24.75").put("lng", "46.71"))
        waitFor("the marker moved again") { marker.position.near(24.75, 46.71) }

        // The current socket instance is kept, so that exact connection can be checked after the
        // map closes.
        val socket = MapTrackViewModel.mSocket
        main.onBackPressed()
        waitFor("the room left") { sent.any { it[0] == "leave_myroom" && it[1] == "room-1" } }
        waitFor("the map's socket closed") { !socket.connected() }
    }

    @Test
    fun sphericalInterpolationFollowsTheGreatCircle() {
        val spherical = LatLngInterpolator.Spherical()
        val a = LatLng(24.0, 46.0)
        val b = LatLng(25.0, 47.0)
        assertEquals(true, spherical.interpolate(0f, a, b).near(24.0, 46.0))
        assertEquals(true, spherical.interpolate(1f, a, b).near(25.0, 47.0))
        // On the equator the midpoint is halfway; between two points on 60°N the great circle runs
        // north of the parallel.
        assertEquals(true, spherical.interpolate(0.5f, LatLng(0.0, 10.0), LatLng(0.0, 30.0)).near(0.0, 20.0))
        val north = spherical.interpolate(0.5f, LatLng(60.0, 0.0), LatLng(60.0, 90.0))
        // Along the great circle, the midpoint between 60°N 0° and 60°N 90° sits at about 67.79°N,
        // 45°E, which is north of the 60° parallel.
        assertEquals(true, north.near(67.7923, 45.0))
        // Across the 180th meridian the way is the short one, not back across 0°.
        val across = spherical.interpolate(0.5f, LatLng(0.0, 170.0), LatLng(0.0, -170.0))
        // The sign is ignored because 180 and -180 are the same meridian. Taking the short way,
        // the midpoint lands there, not at 0°.
        assertEquals(180.0, Math.abs(across.longitude), 1e-6)
        assertEquals(0.0, across.latitude, 1e-6)
    }
}
