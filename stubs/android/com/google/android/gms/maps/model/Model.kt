/*
 * Stand-in for the Google Maps SDK's model classes (a map renderer, not to be had here): plain
 * values, with only the members that the app calls.
 */
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

class Marker(var position: LatLng, var title: String?)

class BitmapDescriptor

object BitmapDescriptorFactory {
    fun defaultMarker() = BitmapDescriptor()
}

class MarkerOptions {
    var position = LatLng(0.0, 0.0)
        private set
    var title: String? = null
        private set

    fun icon(icon: BitmapDescriptor) = this

    fun position(latLng: LatLng): MarkerOptions {
        position = latLng
        return this
    }

    fun title(title: String): MarkerOptions {
        this.title = title
        return this
    }
}

data class CameraPosition(val target: LatLng, val zoom: Float) {
    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(latLng: LatLng): Builder {
            target = latLng
            return this
        }

        fun zoom(zoom: Float): Builder {
            this.zoom = zoom
            return this
        }

        fun build() = CameraPosition(target, zoom)
    }
}
