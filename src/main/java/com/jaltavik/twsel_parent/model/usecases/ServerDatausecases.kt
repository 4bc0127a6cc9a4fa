/*
 * Runs each server request from the repository layer as an RxJava stream and reports its outcome
 * through LiveData objects that the caller supplies. Every function follows the same path: work
 * runs on the io scheduler, the callbacks run on the Android main thread, and then exactly one of
 * two branches executes. On success the result goes into the caller's data LiveData; on failure
 * the Throwable goes into errorLiveData. Both branches then post false to loadingLivedata. Nothing
 * here ever posts true to loadingLivedata, and no function returns a value.
 */
package com.jaltavik.twsel_parent.model.usecases

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData

import com.jaltavik.twsel_parent.datalayer.apidata.ServerGateway
import com.jaltavik.twsel_parent.datalayer.repositries.retrieveEvents
import com.jaltavik.twsel_parent.datalayer.repositries.retrieveWatcherData
import com.jaltavik.twsel_parent.datalayer.repositries.retrieveParentData
import com.jaltavik.twsel_parent.datalayer.repositries.userlogin
import com.jaltavik.twsel_parent.datalayer.repositries.userRegister
import com.jaltavik.twsel_parent.datalayer.repositries.editEvent
import com.jaltavik.twsel_parent.datalayer.repositries.editStudent
import com.jaltavik.twsel_parent.datalayer.repositries.editWatcherStatues
import com.jaltavik.twsel_parent.datalayer.repositries.retrievestudents
import com.jaltavik.twsel_parent.model.entities.EditStudent
import com.jaltavik.twsel_parent.model.entities.Event
import com.jaltavik.twsel_parent.model.entities.EventEdit
import com.jaltavik.twsel_parent.model.entities.Login
import com.jaltavik.twsel_parent.model.entities.Register
import com.jaltavik.twsel_parent.model.entities.Student
import com.jaltavik.twsel_parent.model.entities.ViewParent
import com.jaltavik.twsel_parent.model.entities.ViewWatcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The Disposable that subscribe returns is not kept. That ignored result is what lint's
 * CheckResult rule would flag, so the rule is suppressed here and on each function below.
 */
@SuppressLint("CheckResult")
fun retrievEventsList(serverGateway: ServerGateway, events: MutableLiveData<List<Event>>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    // subscribeOn moves the request onto an io thread, and observeOn brings the result back to the
    // main thread. The first lambda handles the successful item and the second handles any error,
    // so each call ends in exactly one of them.
    retrieveEvents(serverGateway).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // Only the wrapper's data list reaches observers, not the whole response. The data
                // is posted before the loading flag is cleared, so an observer that reacts to
                // loading becoming false is queued after the new list.
                events.postValue(it.data)
                loadingLivedata.postValue(false)
            },

            {
                // A failure never touches the events LiveData, so observers keep whatever list
                // they last received. They learn of the error only through errorLiveData.
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}


/**
 * Unlike the list functions, this one posts the whole ViewWatcher response unchanged. The
 * watcherid is passed straight through to the repository call.
 */
@SuppressLint("CheckResult")
fun retrievWatcher(serverGateway: ServerGateway, watcherid: Int, events: MutableLiveData<ViewWatcher>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    retrieveWatcherData(serverGateway, watcherid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                events.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}
/**
 * The parameter is named watcherid, but it is the id that retrieveParentData receives. The
 * ViewParent result is posted as is.
 */
@SuppressLint("CheckResult")
fun retrievParent(serverGateway: ServerGateway, watcherid: Int, parent: MutableLiveData<ViewParent>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    retrieveParentData(serverGateway, watcherid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                parent.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}

/**
 * The username and password are passed unchanged to userlogin. The whole Login response goes to
 * login, and any failure goes to errorLiveData.
 */
@SuppressLint("CheckResult")
fun userLogin(serverGateway: ServerGateway, username: String, password: String, login: MutableLiveData<Login>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    userlogin(serverGateway, username, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                login.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }


    )
}




/**
 * All six registration fields are forwarded to userRegister in this order: username, password,
 * email, phone, name, user_group_id.
 */
@SuppressLint("CheckResult")
fun RegisterUser(serverGateway: ServerGateway, username: String, password: String, email: String, phone: String, name: String, user_group_id: Int, register: MutableLiveData<Register>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    // The Register response is posted in full. No field is checked before it reaches observers.
    userRegister(serverGateway, username, password, email, phone, name, user_group_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                register.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }

    )


}
/**
 * Both eventid and parentid go to editEvent. The resulting EventEdit is posted to eventedit.
 */
@SuppressLint("CheckResult")
fun EditEvent(serverGateway: ServerGateway, eventid: Int, parentid: Int, eventedit: MutableLiveData<EventEdit>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    editEvent(serverGateway, eventid, parentid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                eventedit.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}

/**
 * Only the student id is sent, so whatever state change editStudent applies is decided in the
 * repository call.
 */
@SuppressLint("CheckResult")
fun EditStudentStatues(serverGateway: ServerGateway, studentid: Int, studentedit: MutableLiveData<EditStudent>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    editStudent(serverGateway, studentid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                studentedit.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}
/**
 * The result type here is EditStudent, the same type EditStudentStatues uses. Because of that, the
 * caller supplies a MutableLiveData<EditStudent> for the watcher status change as well.
 */
@SuppressLint("CheckResult")
fun EditWatcherStatues(serverGateway: ServerGateway, watcherid: Int,statues: Int, studentedit: MutableLiveData<EditStudent>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    // The watcherid and statues values are forwarded in that order to editWatcherStatues.
    editWatcherStatues(serverGateway, watcherid, statues).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                studentedit.postValue(it)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}

/**
 * The students are fetched for one watcherid and follow the same io-to-main-thread path as the
 * other functions.
 */
@SuppressLint("CheckResult")
fun retrievStudentsList(serverGateway: ServerGateway, watcherid: Int, students: MutableLiveData<List<Student>>, errorLiveData: MutableLiveData<Throwable>, loadingLivedata: MutableLiveData<Boolean>) {

    retrievestudents(serverGateway, watcherid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // Only the students list taken from the response is posted, just as
                // retrievEventsList posts only data.
                students.postValue(it.students)
                loadingLivedata.postValue(false)
            },

            {
                errorLiveData.postValue(it)
                loadingLivedata.postValue(false)
            }
    )


}
