package com.jaltavik.twsel_parent.presentation.home.students

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.entities.Student
import com.jaltavik.twsel_parent.model.usecases.loudImage

/**
 * The list may be null on entry, but binding and the item count dereference it with !!, so it
 * must be non-null by the time the adapter is attached.
 */
class StudentsAdapter(activity: FragmentActivity, private val studentsData: List<Student>?, private val viewModel: StudentViewModel) : RecyclerView.Adapter<StudentsAdapter.CustomView>() {

    private val context: Context = activity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomView {
        val v = LayoutInflater.from(context).inflate(R.layout.recycler_item_student, parent, false)
        return CustomView(v)
    }

    override fun onBindViewHolder(holder: CustomView, position: Int) {
        holder.name.text=studentsData?.get(position)?.name
        holder.nationality.text=studentsData?.get(position)?.nationality
        loudImage(context, holder.ivProfilee, studentsData?.get(position)?.photo)
        // Status 1 sets the present label, any other status the register label.
        if (studentsData!![position].status==1){
            holder.action.text="تم الحضور"
        } else {
            holder.action.text="تسجيل الحضور"
        }
        // Only students not yet marked as present can be updated
        holder.action.setOnClickListener {
            // Status is read at tap time, not bind time. Only status 0 triggers editStudent, and
            // the position is stored on the view model before that call.
            if (studentsData[position].status==0){
                viewModel.currentposition=position
                viewModel.editStudent(studentsData[position].id)
            }
        }

    }

    /**
     * A null list throws here rather than counting as empty.
     */
    override fun getItemCount() =studentsData!!.size


    class CustomView(val mView: View) : RecyclerView.ViewHolder(mView) {
        val name = itemView.findViewById<TextView>(R.id.title)
        val nationality=itemView.findViewById<TextView>(R.id.deliverynationalityvalue)
        val ivProfilee=itemView.findViewById<ImageView>(R.id.ivProfilee)
        val action=itemView.findViewById<TextView>(R.id.desion)
    }
}
