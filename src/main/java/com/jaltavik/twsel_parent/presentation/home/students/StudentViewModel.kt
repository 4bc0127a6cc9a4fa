/*
 * Holds the LiveData that StudentFragment observes. Each action posts loading = true, then calls a
 * use-case function with servergetway and the target holders for data, error and loading state.
 * postValue means these can be called from any thread.
 */
package com.jaltavik.twsel_parent.presentation.home.students

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.jaltavik.twsel_parent.model.entities.EditStudent
import com.jaltavik.twsel_parent.model.entities.Student
import com.jaltavik.twsel_parent.model.usecases.EditStudentStatues
import com.jaltavik.twsel_parent.model.usecases.retrievStudentsList
import com.jaltavik.twsel_parent.model.usecases.servergetway

class StudentViewModel : ViewModel() {
    val studentsdata = MutableLiveData<List<Student>>()
    val errorLivedat = MutableLiveData<Throwable>()
    val editStudentLivedata = MutableLiveData<EditStudent>()

    val loadingLivedat = MutableLiveData<Boolean>()

    var currentposition = 0
    fun retrieveStudents(watcher: Int){
        loadingLivedat.postValue(true)
        retrievStudentsList(servergetway,watcher,studentsdata,errorLivedat,loadingLivedat)
    }

    fun editStudent(studentid : Int){
        loadingLivedat.postValue(true)
        EditStudentStatues(servergetway,studentid,editStudentLivedata,
                errorLivedat,loadingLivedat)
    }
}
