/*
 * Moves a map marker smoothly to a new position by posting one Runnable to the main looper again
 * about every 16 ms. Each run turns the elapsed time into a fraction of DURATION_MS, eases that
 * fraction, and places the marker at the point that the given interpolator returns.
 */
package com.jaltavik.twsel_parent.model.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.AccelerateDecelerateInterpolator

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

object MarkerAnimation {

    private const val DURATION_MS = 1000f

    /** Slides the marker to finalPosition over a second, a step each frame on the main thread. */
    fun animateMarkerToGB(marker: Marker, finalPosition: LatLng, latLngInterpolator: LatLngInterpolator) {
        val startPosition = marker.position
        val handler = Handler(Looper.getMainLooper())
        val start = SystemClock.uptimeMillis()
        val interpolator = AccelerateDecelerateInterpolator()

        handler.post(object : Runnable {
            override fun run() {
                // The fraction is clamped at 1, so the last frame lands exactly on finalPosition.
                // For example, 500 ms elapsed gives t = 0.5.
                val t = Math.min((SystemClock.uptimeMillis() - start) / DURATION_MS, 1f)
                val v = interpolator.getInterpolation(t)
                marker.position = latLngInterpolator.interpolate(v, startPosition, finalPosition)
                if (t < 1) {
                    // The Runnable stops posting itself once t reaches 1.
                    handler.postDelayed(this, 16)
                }
            }
        })
    }
}
