/*
 * Shows the watcher's students in a list driven by StudentViewModel's LiveData. The watcher id
 * comes from PreferenceHelper. Students load when the view is created, again on pull-to-refresh,
 * and again after an edit succeeds. Observers use viewLifecycleOwner, so they stop when the view
 * is destroyed. Each result or error also stops the refresh spinner.
 */
package com.jaltavik.twsel_parent.presentation.home.students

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
import android.widget.Toast

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.model.usecases.showToastBasedOnThrowable

class StudentFragment : Fragment() {


    val viewModel: StudentViewModel by lazy {
        ViewModelProviders.of(this).get(StudentViewModel::class.java)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.student_fragment,container,false)


        viewModel.retrieveStudents(PreferenceHelper.getWatcher())

        viewModel.errorLivedat.observe(viewLifecycleOwner, Observer { error->
            showToastBasedOnThrowable(context,error)
            // Without this, a failed refresh would leave the spinner running.
            view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
        })

        viewModel.loadingLivedat.observe(viewLifecycleOwner, Observer { show ->

            view.findViewById<FrameLayout>(R.id.progress).visibility =  if (show!!) View.VISIBLE else View.GONE
        })

        viewModel.studentsdata.observe(viewLifecycleOwner, Observer { student ->


            if (student!=null) {
                // A new adapter is built for each list, and it gets the view model. activity!!
                // needs the fragment to be attached.
                view.findViewById<RecyclerView>(R.id.students).adapter = StudentsAdapter(activity!!,student,viewModel)
            }
            // Runs even for a null list, so the spinner always stops once data arrives.
            view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
        })

        view.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener {
            viewModel.retrieveStudents(PreferenceHelper.getWatcher())
        }


        viewModel.editStudentLivedata.observe(viewLifecycleOwner, Observer {
            if (it!!.success){

                Toast.makeText(context,"تم الحضور بنجاح",Toast.LENGTH_SHORT).show()

                // Reload on success so the list shows the updated state; on failure the list stays
                // as it is.
                viewModel.retrieveStudents(PreferenceHelper.getWatcher())


            }else {
                Toast.makeText(context,"حدث خطأ حاول مرة اخري",Toast.LENGTH_SHORT).show()
            }
        })


        return view
    }
}
