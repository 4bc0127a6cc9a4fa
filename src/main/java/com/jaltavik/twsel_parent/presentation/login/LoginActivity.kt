/*
 * Signs a user in: the button passes the typed username and password to LoginViewModel, and three
 * LiveData observers react to what it publishes. A successful response from group 2 or 3 writes
 * the token, user id, room id, watcher id and group id to PreferenceHelper, opens MainActivity and
 * closes this screen. Any other group, a false success flag or a failure ends in a toast. A
 * separate link opens registration.
 */
package com.jaltavik.twsel_parent.presentation.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.widget.TextView
import android.widget.Toast

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.entities.Login
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.model.usecases.changecolor
import com.jaltavik.twsel_parent.model.usecases.showToastBasedOnThrowable
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.register.RegisterActivity

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class LoginActivity : AppCompatActivity() {




    /**
     * Lazy, so the ViewModel is fetched on first use after the activity exists, and
     * ViewModelProviders hands back the same instance across configuration changes.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(LoginViewModel::class.java) }


    /**
     * Wrapping the base context lets the Calligraphy library apply its fonts to every view this
     * activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        changecolor(this)




        findViewById<AppCompatButton>(R.id.btnLogin).setOnClickListener {
            viewModel.login(findViewById<AppCompatEditText>(R.id.etUsername).text.toString(),
                    findViewById<AppCompatEditText>(R.id.etPassword).text.toString())
        }
        findViewById<TextView>(R.id.registernow).setOnClickListener {
            startActivity(Intent(this,RegisterActivity::class.java))
        }

        viewModel.errorMessage.observe(this, Observer {
            Toast.makeText(this, it,Toast.LENGTH_SHORT).show()

        })
        // A failure whose text contains 401 is treated as wrong credentials, and any other failure
        // goes to showToastBasedOnThrowable.
        viewModel.errorLivedat.observe(this, Observer {
            if (it.toString().contains("401"))
                Toast.makeText(this,"تأكد من صحة البيانات",Toast.LENGTH_SHORT).show()
            else
                showToastBasedOnThrowable(this,it)
        })
        viewModel.login.observe(this, Observer<Login> {
            // The !! throws if either the response or its success flag is null.
            when (it?.success!!) {
                true -> {
                    // Only supervisors (3) and parents (2) may use this app
                    if (it.data.groupid == 2 || it.data.groupid == 3) {
                        Toast.makeText(this, "مرحبا", Toast.LENGTH_SHORT).show()
                        startActivity(Intent(this, MainActivity::class.java))
                        PreferenceHelper.setToken(it.data.token)
                        PreferenceHelper.setUserId(it.data.userid)
                        PreferenceHelper.setRoomId(it.data.room_id)
                        // For group 3 the first watcher's room id replaces the room id stored just
                        // above, and any further watchers are ignored. With an empty list, the
                        // top-level room id stays.
                        if (it.data.groupid == 3)
                            if (it.data.user.watchers.isNotEmpty()){
                                PreferenceHelper.setWatcherId(it.data.user.watchers[0].id)
                                PreferenceHelper.setRoomId(it.data.user.watchers[0].room_id)
                            }
                        // For group 2 the watcher id slot holds the first student-parent entry's
                        // id instead.
                        if (it.data.groupid == 2)
                            if (it.data.user.studentparents.isNotEmpty())
                                PreferenceHelper.setWatcherId(it.data.user.studentparents[0].id)
                        PreferenceHelper.setUserGroupId(it.data.groupid)
                        // Finishing removes this screen from the back stack, so Back from
                        // MainActivity does not return to login.
                        finish()


                    } else
                        Toast.makeText(this, "هذا التطبيق خاص بالمشرف وولي الامر", Toast.LENGTH_SHORT).show()
                }
                false->Toast.makeText(this,"تأكد من صحة البيانات",Toast.LENGTH_SHORT).show()
            }

        })

    }




}
