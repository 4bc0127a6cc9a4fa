/*
 * Connects the supervisor screen to the use-case functions. Each call posts true to
 * loadingLivedat, then passes servergetway, the id and the LiveData for result, error and loading
 * to a use case, which fills them. Results reach the fragment only through these four LiveData
 * fields.
 */
package com.jaltavik.twsel_parent.presentation.home.main.supervisorfragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.jaltavik.twsel_parent.model.entities.EditStudent
import com.jaltavik.twsel_parent.model.entities.ViewWatcher
import com.jaltavik.twsel_parent.model.usecases.EditWatcherStatues
import com.jaltavik.twsel_parent.model.usecases.retrievWatcher
import com.jaltavik.twsel_parent.model.usecases.servergetway

class SupervisorViewModel:ViewModel() {
    val errorLivedat = MutableLiveData<Throwable>()
    val editSatuesLivedata = MutableLiveData<EditStudent>()
    val watcherDataLivedata = MutableLiveData<ViewWatcher>()
    val loadingLivedat = MutableLiveData<Boolean>()

    fun editStatues(watcherid:Int,statues:Int){
        // postValue may be called from any thread, and the value reaches observers later on the
        // main thread.
        loadingLivedat.postValue(true)
        EditWatcherStatues(servergetway,watcherid,statues,editSatuesLivedata
                ,errorLivedat,loadingLivedat)
    }
    fun viewWatcher(watcherid:Int){
        loadingLivedat.postValue(true)
        retrievWatcher(servergetway,watcherid,watcherDataLivedata
                ,errorLivedat,loadingLivedat)
    }
}
