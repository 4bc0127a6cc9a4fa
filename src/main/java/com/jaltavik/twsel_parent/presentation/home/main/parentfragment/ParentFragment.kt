/*
 * Shows a parent's summary: it asks the view model to load the parent record, then observes error,
 * loading and result streams to update the view. Loaded values are copied into string fields that
 * the click handlers read to open the map or place calls; before a result arrives they stay empty.
 */
package com.jaltavik.twsel_parent.presentation.home.main.parentfragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.entities.ViewParent
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.model.usecases.makeCall
import com.jaltavik.twsel_parent.model.usecases.showToastBasedOnThrowable
import com.jaltavik.twsel_parent.presentation.home.maptrack.MapFragment
import kotlinx.android.synthetic.main.parent_fragment.view.*

class ParentFragment :Fragment(){

    // Lazily created on first use in onCreateView.
    val viewModel by lazy { ViewModelProviders.of(this).get(ParentViewModel::class.java)}
    // Cached values from the last loaded record, read by the click handlers at tap time.
    var statuesstr=""
    var name =""
    var roomid =""
    var lat =""
    var lng =""
    var adminnum=""
    var watchernum=""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView : View = inflater.inflate(R.layout.parent_fragment,container,false)

        // Starts a new load each time the view is created, passing the stored watcher value as the
        // parent id.
        viewModel.viewParent(PreferenceHelper.getWatcher())
        viewModel.errorLivedata.observe(viewLifecycleOwner,Observer<Throwable>{
            showToastBasedOnThrowable(context,it)
        })
        viewModel.loadingLivedata.observe(viewLifecycleOwner, Observer<Boolean>{
            // A null loading value throws here because of the !! operator.
            rootView.findViewById<FrameLayout>(R.id.progress).visibility = if(it!!) View.VISIBLE else View.GONE
        })
        viewModel.viewParentLiveData.observe(viewLifecycleOwner,Observer<ViewParent>{
            rootView.titlevalue.text = it?.parents?.name
            // Calling toString on a null chain gives the text "null", so a missing watcher yields
            // that string rather than an empty one.
            name = it?.parents?.students?.get(0)?.watcher?.name.toString()
            adminnum = it?.adminphone.toString()
            // Only the first student's watcher supplies the map's name (above), phone, room, position and status.
            watchernum = it?.parents?.students?.get(0)?.watcher?.phone.toString()
            roomid = it?.parents?.students?.get(0)?.watcher?.room_id.toString()
            lat = it?.parents?.students?.get(0)?.watcher?.lat.toString()
            lng = it?.parents?.students?.get(0)?.watcher?.lng.toString()
            // The !! operator throws if the status is null; values other than 0 or 1 match no
            // branch and keep the previous status text.
            when(it?.parents?.students?.get(0)?.watcher?.status!!){
                0->{
                    statuesstr = "في الطريق "
                }
                1->{
                    statuesstr="تم الوصول  "

                }
            }
            rootView.statues.text=statuesstr


        })
        // Hands the cached values over as string arguments; the back-stack entry lets Back return
        // here.
        rootView.track.setOnClickListener {
            val fragment = MapFragment()
            val bundle = Bundle()
            bundle.putString("statuesstr",statuesstr)
            bundle.putString("roomid",roomid)
            bundle.putString("name",name)
            bundle.putString("lat",lat)
            bundle.putString("lng",lng)
            fragment.arguments = bundle
            activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.main_frame,fragment)?.addToBackStack(null)?.commit()
        }
        rootView.callmanagement.setOnClickListener {
            // Skipped when the fragment has no context.
            context?.let { ctx -> makeCall(ctx,adminnum) }

        }
        rootView.callsupervisor.setOnClickListener {
            context?.let { ctx -> makeCall(ctx,watchernum) }
        }
        return rootView
    }
}
