/*
 * Checks the log-in and registration forms and starts the server calls, and the activities observe
 * its LiveData for the outcome. Every value is set with postValue, which delivers it to observers
 * on the main thread. A valid form first posts true to loadingLivedat, then hands the gateway and
 * its own LiveData to userLogin or RegisterUser.
 */
package com.jaltavik.twsel_parent.presentation.login

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.jaltavik.twsel_parent.model.entities.Login
import com.jaltavik.twsel_parent.model.entities.Register
import com.jaltavik.twsel_parent.model.usecases.RegisterUser
import com.jaltavik.twsel_parent.model.usecases.servergetway
import com.jaltavik.twsel_parent.model.usecases.userLogin

/**
 * Log-in and registration for LoginActivity and RegisterActivity. A form that can't be sent posts
 * its reason to errorMessage instead of calling the server.
 */
class LoginViewModel : ViewModel() {

    val login = MutableLiveData<Login>()
    val register = MutableLiveData<Register>()
    val errorMessage = MutableLiveData<String>()
    val errorLivedat = MutableLiveData<Throwable>()
    val loadingLivedat = MutableLiveData<Boolean>()

    fun login(username: String, password: String) {
        // A blank field stops the log-in here, before any request is made.
        if (username.isBlank() || password.isBlank()) {
            errorMessage.postValue("من فضلك ادخل اسم المستخدم وكلمة المرور")
            return
        }
        loadingLivedat.postValue(true)
        userLogin(servergetway, username, password, login, errorLivedat, loadingLivedat)
    }

    fun Register(username: String, password: String, repassword: String, email: String, phone: String, name: String, groupid: Int) {
        // The checks run in order: blank fields are reported before a password mismatch, and both
        // are reported before a missing group.
        when {
            listOf(username, password, repassword, email, phone, name).any { it.isBlank() } ->
                errorMessage.postValue("من فضلك املأ جميع البيانات")
            password != repassword -> errorMessage.postValue("كلمتا المرور غير متطابقتين")
            // Only groups 2 and 3 pass. LoginTest expects a parent to be stored with group 2 and a
            // supervisor with group 3.
            groupid != 2 && groupid != 3 -> errorMessage.postValue("من فضلك اختر مشرف او ولي امر")
            else -> {
                loadingLivedat.postValue(true)
                RegisterUser(servergetway, username, password, email, phone, name, groupid, register, errorLivedat, loadingLivedat)
            }
        }
    }
}
