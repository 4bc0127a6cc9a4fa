package com.jaltavik.twsel_parent

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun launcherOpensTheLoginScreen() {
        val login = launchApp()
        assertNotNull(login.findViewById<EditText>(R.id.etUsername))
        assertNotNull(login.findViewById<EditText>(R.id.etPassword))
        assertNotNull(login.findViewById<Button>(R.id.btnLogin))
    }
}
