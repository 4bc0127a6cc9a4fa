/*
 * Shows the event list and ties it to EventViewModel by observing its error, loading, list and
 * edit-result LiveData. Pull-to-refresh calls loaddata, and either a new list or an error stops
 * the spinner. Each new list replaces eventsData and gets a fresh EventsAdapter that shares the
 * view model. This lets the edit-result observer update the row at viewModel.currentposition.
 */
package com.jaltavik.twsel_parent.presentation.home.event

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.entities.Event
import com.jaltavik.twsel_parent.model.usecases.showToastBasedOnThrowable

class EventFragment:Fragment() {


    val viewModel by lazy { ViewModelProviders.of(this).get(EventViewModel::class.java) }

    /**
     * This is the same instance the adapter holds, so a status changed here shows up when that row
     * rebinds.
     */
    var eventsData: ArrayList<Event> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {

        val view = inflater.inflate(R.layout.event_fragment, container, false)


        viewModel.errorLivedat.observe(
                this,
                Observer {
                    showToastBasedOnThrowable(context, it)
                    view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
                })

        viewModel.loadingLivedat.observe(this, Observer {
            view.findViewById<FrameLayout>(R.id.progress).visibility =
                    if(it!!)View.VISIBLE else View.GONE
        })


        view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener {
            viewModel.loaddata()
        }

        viewModel.events.observe(this, Observer {
            // The cast needs the posted list to be an ArrayList, and no copy is made.
            eventsData = it as ArrayList<Event>
            view.findViewById<RecyclerView>(R.id.events).adapter =EventsAdapter(activity!!, it,viewModel)

            view.findViewById<TextView>(R.id.eventsnumvalue).text =eventsData.size.toString()


            // Ends the pull-to-refresh spinner that the swipe listener started, once a new list
            // arrives (or, above, once the request fails).
            view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
        })


        // On a successful edit, mark the event at the current position as seen
        viewModel.editevent.observe(this,Observer{
            // Example: tapping row 2 sets currentposition to 2, and a successful edit then sets
            // eventsData[2].status to 1 so row 2 rebinds with the other label. A failed edit only
            // rebinds the row unchanged.
            if(it?.success!!)
                eventsData[viewModel.currentposition].status = 1

            view.findViewById<RecyclerView>(R.id.events).adapter?.notifyItemChanged(viewModel.currentposition)
        } )



        return view
    }

}
