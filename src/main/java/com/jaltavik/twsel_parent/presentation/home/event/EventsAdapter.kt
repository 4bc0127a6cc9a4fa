/*
 * Binds each Event to a row with a title, description, photo and an action label. Tapping the
 * action on an event with an empty events_status stores the row position in the shared
 * EventViewModel and requests an edit. The fragment applies that edit's result to this same list
 * and then rebinds the row.
 */
package com.jaltavik.twsel_parent.presentation.home.event

import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.entities.Event
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.model.usecases.loudImage

class EventsAdapter(activity: FragmentActivity, private val eventsData: List<Event>?, private val viewModel:EventViewModel) :
RecyclerView.Adapter<EventsAdapter.CustomView>()
{
    private val context = activity.baseContext

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            CustomView
    {
        val view = LayoutInflater.from(context).inflate(R.layout.recycler_item_event, parent, false)
        return CustomView(view)

    }

    override fun onBindViewHolder(holder: CustomView, position: Int)
    {
        holder.title.text = eventsData?.get(position)?.title
        holder.description.text = eventsData?.get(position)?.description
        loudImage(context,holder.ivProfilee,eventsData?.get(position)?.photo)
        // Holders are reused, so the typeface is reset on every bind.
        holder.description.typeface = Typeface.DEFAULT

        // An event counts as seen if it has any events_status entry or a local status of 1. For
        // example, an empty events_status with status 0 gets the second label.
        if(eventsData!![position].events_status.size>0||eventsData[position].status == 1){
            holder.action.text = "تمت رؤيته"

        } else {
            holder.action.text = "تأكيد الرؤية"
        }

        // Users whose group id is 3 get no action.
        if(PreferenceHelper.getUserGroupId()==3){
            holder.action.visibility = View.GONE
        }


        holder.action.setOnClickListener {

            if(eventsData[position].events_status.size==0){
                viewModel.currentposition = position
                // getWatcher() supplies the parentid argument.
                viewModel.editEvent(eventsData[position].id,PreferenceHelper.getWatcher())
            }
        }



    }

    /**
     * Requires a non-null list.
     */
    override fun getItemCount(): Int =
            eventsData!!.size


    class CustomView(val mView: View) : RecyclerView.ViewHolder(mView)
    {
        val title: TextView = mView.findViewById(R.id.title)
        val description: TextView = mView.findViewById(R.id.description)
        val ivProfilee: ImageView = mView.findViewById(R.id.ivProfilee)
        val action: TextView = mView.findViewById(R.id.desion)

    }
}
