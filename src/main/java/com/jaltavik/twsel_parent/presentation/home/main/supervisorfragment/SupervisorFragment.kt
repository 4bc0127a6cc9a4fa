/*
 * Shows the current watcher's profile and lets them switch a two-state status between 0 and 1 by
 * tapping one of two cards. When the view is created, it asks SupervisorViewModel to load the
 * watcher whose id PreferenceHelper returns. It then fills the name, student count, first bus id
 * and photo from watcherDataLivedata. A tap sets statues, sends it through editStatues and stores
 * it in preferences. The cards are recoloured only once editSatuesLivedata reports success, using
 * statues as it is at that moment. loadingLivedat and errorLivedat drive the progress overlay and
 * the toasts.
 */
package com.jaltavik.twsel_parent.presentation.home.main.supervisorfragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.model.usecases.loudImage
import com.jaltavik.twsel_parent.model.usecases.showToastBasedOnThrowable

@Suppress("DEPRECATION", "NAME_SHADOWING")
class SupervisorFragment : Fragment() {
    val viewModel by lazy { ViewModelProviders.of(this).get(SupervisorViewModel::class.java) }
    /**
     * Holds the last status that was loaded or tapped. The edit-result observer reads it to pick
     * the highlighted card, so a newer tap changes what a pending result will show.
     */
    var statues: Int = 0

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.supervisor_fragment, container, false)
        viewModel.viewWatcher(PreferenceHelper.getWatcher())
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
        // rather than when the fragment is.
        viewModel.watcherDataLivedata.observe(viewLifecycleOwner, Observer {
            // A loaded watcher also overwrites statues and recolours the cards, so the server's
            // stored status wins over any earlier tap.
            statues = it?.watcher?.status!!
            changestatues(statues, rootView)
            rootView.findViewById<TextView>(R.id.studentnumvalue).text =
                    it.watcher.students.size.toString()
            rootView.findViewById<TextView>(R.id.namevalue).text = it.watcher.name
            rootView.findViewById<TextView>(R.id.busnumber).text =
                    it.watcher.buses[0].id.toString()
            loudImage(context, rootView.findViewById<ImageView>(R.id.ivProfilee),
                    it.watcher.photo)
        })
        rootView.findViewById<CardView>(R.id.start).setOnClickListener {
            statues = 0
            // Preferences are written at once, before the server confirms, while the card colours
            // wait for editSatuesLivedata.
            viewModel.editStatues(PreferenceHelper.getWatcher(), statues)
            PreferenceHelper.setStatues(statues)
        }
        rootView.findViewById<CardView>(R.id.reached).setOnClickListener {
            statues = 1
            viewModel.editStatues(PreferenceHelper.getWatcher(), statues)
            PreferenceHelper.setStatues(statues)
        }
        viewModel.errorLivedat.observe(viewLifecycleOwner, Observer {
            showToastBasedOnThrowable(context, it)
        })
        viewModel.loadingLivedat.observe(viewLifecycleOwner, Observer {
            rootView.findViewById<FrameLayout>(R.id.progress).visibility =
                    if (it!!) View.VISIBLE else View.GONE
        })
        // On success the highlight follows the statues field. For example, tapping reached sets 1,
        // and a successful reply gives reached the "#B9E986" colour and turns start white.
        viewModel.editSatuesLivedata.observe(viewLifecycleOwner, Observer {
            if (it!!.success) {
                changestatues(statues, rootView)
            } else {
                Toast.makeText(context, "حدث خطأ حاول مرة اخري", Toast.LENGTH_SHORT).show()
            }
        })
        return rootView
    }

    /**
     * Only 0 and 1 are handled; any other value leaves both cards as they were.
     */
    private fun changestatues(statues: Int, view: View) {
        if (statues == 0) {
            view.findViewById<CardView>(R.id.start)
                    .setCardBackgroundColor(Color.parseColor("#B9E986"))
            view.findViewById<CardView>(R.id.reached)
                    .setCardBackgroundColor(Color.parseColor("#FFFFFF"))
        } else if (statues == 1) {
            view.findViewById<CardView>(R.id.reached)
                    .setCardBackgroundColor(Color.parseColor("#B9E986"))
            view.findViewById<CardView>(R.id.start)
                    .setCardBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }
}
