/*
 * Follows a live position over a socket.io connection and publishes each update through
 * locationlivedata. The socket and userConn live in the companion object, so all instances share
 * them. Init connects, and when the server sends "user_connection" the model joins room_id as
 * userConn and starts listening for "change_position". onChangePosition turns each update into one
 * reused Location, and onCleared leaves the room and disconnects. Set room_id and activity before
 * "user_connection" arrives: room_id is sent as it stands, and with no activity no position is
 * posted.
 */
package com.jaltavik.twsel_parent.presentation.home.maptrack

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.location.Location
import android.util.Log
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URISyntaxException
import org.json.JSONObject

class MapTrackViewModel : ViewModel() {

    var room_id: String? = null
    val locationlivedata: MutableLiveData<Location> = MutableLiveData()
    var activity: Activity?=null

    var currentLocation: Location?=null

    init {

        try {
            mSocket = IO.socket("https://tracking-server.example:2400")
        } catch (e: URISyntaxException) {
        }



        mSocket.on(Socket.EVENT_CONNECT) {
            activity?.runOnUiThread {  }
        }
        mSocket.connect()
        mSocket.on("user_connection") {

            Log.d("user_connection", it[0].toString())
            mSocket.emit("create_room", room_id, userConn)
            mSocket.emit("status_invited_room", userConn, room_id)
            // Registered only inside the "user_connection" handler, so positions are ignored until
            // the server sends that event.
            mSocket.on("change_position", onChangePosition)

        }
        mSocket.on("error") { Log.d("soc_error", it[0].toString()) }
    }

    override fun onCleared() {
        super.onCleared()
        // Remove the listener first so no update is posted while the room is being left.
        mSocket.off("change_position")
        mSocket.emit("leave_myroom", room_id, userConn)
        mSocket.disconnect()

    }

    companion object {
        lateinit var mSocket: Socket
        var userConn = ""
    }

    val onChangePosition = Emitter.Listener {
        activity?.runOnUiThread {


            Log.d("args", it.toString())
            // The second argument must be a JSONObject whose lat and lng are strings, or these
            // casts throw.
            val obj = it[1] as JSONObject
            val lat = obj.get("lat") as String
            val lng = obj.get("lng") as String

            val provider = it[1].toString()

            // Created once and then mutated, so every post sends the same Location object.
            if (currentLocation == null){
                currentLocation = Location(provider)
            }
            // coordinates arrive as strings and are parsed with float precision
            currentLocation!!.latitude = lat.toFloat().toDouble()
            currentLocation!!.longitude = lng.toFloat().toDouble()
            locationlivedata.postValue(currentLocation)

        }
    }

    val onConnect = Emitter.Listener {
        activity?.runOnUiThread {  }
    }


}
