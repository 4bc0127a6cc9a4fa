/*
 * Holds the event screen's state as LiveData and hands those objects to the retrievEventsList and
 * EditEvent use cases to fill. The init block starts the first list load as soon as the ViewModel
 * is created.
 */
package com.jaltavik.twsel_parent.presentation.home.event

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.jaltavik.twsel_parent.model.entities.Event
import com.jaltavik.twsel_parent.model.entities.EventEdit
import com.jaltavik.twsel_parent.model.usecases.servergetway
import com.jaltavik.twsel_parent.model.usecases.retrievEventsList
import com.jaltavik.twsel_parent.model.usecases.EditEvent

class EventViewModel :ViewModel() {

    /**
     * Row index the adapter sets before calling editEvent, which the fragment reads when the
     * result arrives.
     */
    var currentposition = 0
    val events = MutableLiveData<List<Event>>()
    val errorLivedat = MutableLiveData<Throwable>()
    val editevent = MutableLiveData<EventEdit>()
    val loadingLivedat = MutableLiveData<Boolean>()

    init {
        loadingLivedat.postValue(true)
        loaddata()
    }

     fun loaddata(){
        retrievEventsList(servergetway,events,errorLivedat,loadingLivedat)
    }



    fun editEvent(eventid:Int,parentid:Int) {
         loadingLivedat.postValue(true)
        EditEvent(servergetway,eventid,parentid,editevent,errorLivedat,loadingLivedat)
    }


}
