/*
 * Stand-in for the Google Maps SDK's view and map (a map renderer, not to be had here). The map draws
 * nothing: it keeps its markers and its camera, with only the members that the app calls.
 */
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MapView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val map = GoogleMap()

    /** Calls back on the main thread, as the real view does once its map is ready. */
    fun getMapAsync(callback: (GoogleMap) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onLowMemory() {}
}

class GoogleMap {
    val markers = ArrayList<Marker>()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options.position, options.title)
        markers.add(marker)
        return marker
    }

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.position
    }
}

class CameraUpdate(val position: CameraPosition)

object CameraUpdateFactory {
    fun newCameraPosition(position: CameraPosition) = CameraUpdate(position)

    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(CameraPosition(latLng, zoom))
}

object MapsInitializer {
    fun initialize(context: Context?) {}
}
