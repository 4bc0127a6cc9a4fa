/*
 * Runs the registration screen: it collects the form fields and a chosen user group, passes them
 * to LoginViewModel, and reacts to that view model's LiveData. Observers show or hide a progress
 * overlay and show error toasts. On a successful Register response they store the token, user id
 * and group id in PreferenceHelper and open MainActivity. Two toggle buttons set groupid and swap
 * their colours. All observers are attached in onCreate, before a click can start a request.
 */
package com.jaltavik.twsel_parent.presentation.register

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.jaltavik.twsel_parent.R
import com.jaltavik.twsel_parent.model.entities.Register
import com.jaltavik.twsel_parent.model.helper.MyApplication
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.model.usecases.changecolor
import com.jaltavik.twsel_parent.model.usecases.showToastBasedOnThrowable
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.login.LoginViewModel

import kotlinx.android.synthetic.main.activity_register.*

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class RegisterActivity : AppCompatActivity() {
    /**
     * Created on first access, which happens when onCreate attaches the observers;
     * ViewModelProviders scopes it to this activity, so it survives configuration changes.
     */
    val viewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this)[LoginViewModel::class.java]
    }

    // 3 = watcher, 2 = parent
    var groupid = 0

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        changecolor(this)
        viewModel.loadingLivedat.observe(this, Observer<Boolean> {
            // The value is force-unwrapped, so a null loading value throws instead of toggling the
            // overlay.
            findViewById<FrameLayout>(R.id.progress).visibility = if (it!!) View.VISIBLE else View.GONE

        })

        viewModel.errorMessage.observe(this, Observer<String> {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })

        viewModel.errorLivedat.observe(this, Observer<Throwable> {
            // Matches on the throwable's string form, so any error whose text contains 401 gets
            // the fixed credentials toast; everything else goes to the shared handler.
            if ("$it".contains("401")) {
                Toast.makeText(this, "تأكد من صحة البيانات", Toast.LENGTH_SHORT).show()
            } else {
                showToastBasedOnThrowable(this, it)
            }
        })

        viewModel.register.observe(this, Observer<Register> {

            if (it?.success!!) {

                Toast.makeText(this, "مرحبا", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, MainActivity::class.java))
                // Token, user id and group id are all read from the response's data object, and
                // the group comes from the server's user record rather than the local groupid.
                PreferenceHelper.setToken(it.data.token)
                PreferenceHelper.setUserId(it.data.id)
                PreferenceHelper.setUserGroupId(it.data.user.user_group_id)

                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return to registration.
                finish()


            } else {
                Toast.makeText(this, "تأكد من عدم تكرار البيانات", Toast.LENGTH_SHORT).show()

            }
        })

        register.setOnClickListener {

            // groupid is sent exactly as it stands, so it is still 0 if neither group button was
            // tapped.
            viewModel.Register(username.text.toString(), password.text.toString(), repassword.text.toString(), email.text.toString(), phone.text.toString(), name.text.toString(), groupid)
        }

        watcher.setOnClickListener {

            groupid = 3

            // Selecting watcher makes it white on colorPrimary and resets parentgroup to black on
            // white; the parentgroup listener mirrors this, so only one button looks selected.
            watcher.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.white))
            watcher.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.colorPrimary))
            parentgroup.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.black))
            parentgroup.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.white))
        }

        parentgroup.setOnClickListener {
            groupid = 2
            watcher.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.black))
            watcher.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.white))
            parentgroup.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.white))
            parentgroup.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.colorPrimary))

        }
    }

}
