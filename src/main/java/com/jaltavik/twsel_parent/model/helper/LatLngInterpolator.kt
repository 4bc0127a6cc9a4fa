/*
 * Computes a point part-way between two map coordinates, and Spherical is its only implementation
 * here. Spherical converts both points to radians and measures the central angle between them with
 * the haversine formula. It weighs the two points as vectors on the unit sphere with slerp
 * weights, then turns the sum back into latitude and longitude in degrees. MarkerAnimation passes
 * an eased fraction to it on each frame.
 */
package com.jaltavik.twsel_parent.model.helper

import com.google.android.gms.maps.model.LatLng

interface LatLngInterpolator {

    /**
     * A fraction of 0 returns a and 1 returns b; values in between lie on the path between them.
     */
    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng

    /** Moves along the great circle between the two points (spherical linear interpolation). */
    class Spherical : LatLngInterpolator {

        override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
            val fromLat = Math.toRadians(a.latitude)
            val fromLng = Math.toRadians(a.longitude)
            val toLat = Math.toRadians(b.latitude)
            val toLng = Math.toRadians(b.longitude)
            val cosFromLat = Math.cos(fromLat)
            val cosToLat = Math.cos(toLat)

            val angle = computeAngleBetween(fromLat, fromLng, toLat, toLng)
            val sinAngle = Math.sin(angle)
            // When the two points nearly coincide, sinAngle is close to zero and the weights would
            // divide by it, so the degrees are blended linearly instead.
            if (sinAngle < 1E-6) {
                return LatLng(a.latitude + fraction * (b.latitude - a.latitude),
                        a.longitude + fraction * (b.longitude - a.longitude))
            }
            // At fraction 0 the weights are 1 and 0, which gives a. At 0.5 both weights equal
            // sin(angle/2)/sin(angle).
            val weightFrom = Math.sin((1 - fraction) * angle) / sinAngle
            val weightTo = Math.sin(fraction * angle) / sinAngle

            // Weighted sum of the two points as vectors on the unit sphere, then back to degrees.
            val x = weightFrom * cosFromLat * Math.cos(fromLng) + weightTo * cosToLat * Math.cos(toLng)
            val y = weightFrom * cosFromLat * Math.sin(fromLng) + weightTo * cosToLat * Math.sin(toLng)
            val z = weightFrom * Math.sin(fromLat) + weightTo * Math.sin(toLat)

            // atan2 against the length in the x-y plane gives the latitude in the range from -π/2
            // to π/2.
            val lat = Math.atan2(z, Math.sqrt(x * x + y * y))
            val lng = Math.atan2(y, x)
            return LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
        }

        /** The central angle between two points, by the haversine formula. */
        private fun computeAngleBetween(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): Double {
            val dLat = fromLat - toLat
            val dLng = fromLng - toLng
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2.0) +
                    Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2.0)))
        }
    }
}
