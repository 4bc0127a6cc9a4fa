/*
 * Holds the parent-screen state as three LiveData streams and starts the parent load.
 */
package com.jaltavik.twsel_parent.presentation.home.main.parentfragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.jaltavik.twsel_parent.model.entities.ViewParent
import com.jaltavik.twsel_parent.model.usecases.retrievParent
import com.jaltavik.twsel_parent.model.usecases.servergetway

class ParentViewModel : ViewModel(){

    val errorLivedata = MutableLiveData<Throwable>()
    val viewParentLiveData = MutableLiveData<ViewParent>()
    val loadingLivedata = MutableLiveData<Boolean>()

    fun viewParent(parentid :Int) {
        // Raised before the request so the fragment shows progress; postValue also works off the
        // main thread.
        loadingLivedata.postValue(true)
        retrievParent(servergetway, parentid, viewParentLiveData,errorLivedata, loadingLivedata)
    }
}
