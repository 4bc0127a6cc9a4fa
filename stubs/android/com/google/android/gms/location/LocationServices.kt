/*
 * Stand-in for Google Play services location (the device's host service, not to be had here).
 * It hands on to Android's own LocationManager GPS provider, with only the members that the app calls.
 */
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

object LocationServices {
    fun getSettingsClient(activity: Activity) = SettingsClient(activity)

    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity)
}

class LocationRequest {
    var priority: Int = PRIORITY_BALANCED_POWER_ACCURACY
    var interval: Long = 0

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    }
}

class LocationSettingsRequest(val requests: List<LocationRequest>) {
    class Builder {
        private val requests = ArrayList<LocationRequest>()

        fun addLocationRequest(request: LocationRequest): Builder {
            requests.add(request)
            return this
        }

        fun build() = LocationSettingsRequest(requests)
    }
}

/** Answers whether the GPS provider is on, the one setting that the requests here need. */
class SettingsClient(private val context: Context) {
    fun checkLocationSettings(request: LocationSettingsRequest): Boolean =
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location
        get() = locations.last()
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

/** Passes each GPS update to the callback; a second request for the same callback replaces the first. */
class FusedLocationProviderClient(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners[callback] = listener
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener,
                looper ?: Looper.getMainLooper())
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }

    companion object {
        private val listeners = HashMap<LocationCallback, LocationListener>()
    }
}
