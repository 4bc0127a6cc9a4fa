/*
 * Shows one tracked location as a marker on an embedded MapView and moves it as updates arrive.
 * onCreateView reads the start position, room id, status text and name from the fragment
 * arguments. It hands the activity and room id to MapTrackViewModel and observes its
 * locationlivedata. Both that observer and the async map callback go through showMarker, which
 * creates the marker and zooms in the first time a map exists, then animates it afterwards. The
 * lifecycle overrides forward each event to the MapView by hand.
 */
package com.jaltavik.twsel_parent.presentation.home.maptrack

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.helper.LatLngInterpolator
import com.jaltavik.twsel_parent.model.helper.MarkerAnimation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MapFragment : Fragment() {
    lateinit var mMapView: MapView
    val viewModel by lazy { ViewModelProviders.of(this).get(MapTrackViewModel::class.java) }
    var currentLocationMarker: Marker? = null
    private var currentLocation: Location? = null
    private var googleMap: GoogleMap? = null
    /**
     * Read from the "roomid" argument and handed to the view model for its location updates.
     */
    var room_id : String = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.fragment_map, container, false)
        mMapView = v.findViewById(R.id.mapView)
        // MapView needs its own onCreate with the saved state before use, and calling onResume
        // here starts rendering without waiting for the fragment's onResume.
        mMapView.onCreate(savedInstanceState)
        mMapView.onResume()

        val lat = arguments?.getString("lat").toString()
        val lng = arguments?.getString("lng").toString()

        // The Location object survives repeated onCreateView calls for as long as the fragment
        // instance lives; only its coordinates are refreshed from the arguments.
        if (currentLocation == null) {
            currentLocation = Location(lat)
        }
        // Coordinate strings are parsed as Float and then widened to Double for Location.
        currentLocation?.latitude = lat.toFloat().toDouble()
        currentLocation?.longitude = lng.toFloat().toDouble()

        room_id = arguments?.getString("roomid").toString()

        v.findViewById<TextView>(R.id.statues).text = arguments?.getString("statuesstr").toString()

        v.findViewById<TextView>(R.id.titlevalue).text = arguments?.getString("name").toString()

        MapsInitializer.initialize(activity?.applicationContext)

        viewModel.activity = activity
        viewModel.room_id = room_id
        viewModel.locationlivedata.observe(viewLifecycleOwner, Observer {
            showMarker(it!!)
        })
        // The map arrives only later, so this callback places the marker at the argument position
        // once googleMap is set.
        mMapView.getMapAsync { mMap ->
            googleMap = mMap
            showMarker(currentLocation!!)
        }
        return v
    }

    private fun showMarker(currentLocation: Location) {
        val latLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        // The first call that has a ready map creates the marker, titled "lat,lng", and animates
        // the camera to zoom 15. A location that arrives before the map is ready falls to the else
        // branch and is dropped, because no marker exists yet.
        if (currentLocationMarker == null && googleMap != null) {

            currentLocationMarker = googleMap!!.addMarker(
                    MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker()).position(latLng).title(
                            currentLocation.latitude.toString() + "," + currentLocation.longitude
                    )
            )

            val position = CameraPosition.Builder().target(latLng).zoom(15f).build()

            googleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        } else {
            if (currentLocationMarker != null) {
                MarkerAnimation.animateMarkerToGB(
                        currentLocationMarker!!,
                        latLng,
                        LatLngInterpolator.Spherical()
                )
                if (googleMap != null) {
                    // The camera follows the marker only when the zoom is 15 or more, and snaps
                    // back to 15. For example, at zoom 17 it re-centres at 15, while at zoom 12
                    // the wider view is left alone.
                    val zoom = googleMap?.cameraPosition?.zoom!!
                    if (zoom >= 15) {
                        googleMap!!.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        currentLocationMarker!!.position,
                                        15f
                                )
                        )
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Each lifecycle override passes its event on to the MapView, which needs these calls to
        // resume, pause, free memory and release the map.
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }
}
