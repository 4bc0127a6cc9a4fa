/*
 * Drives the log-in and registration screens under Robolectric against the backend that
 * servergetway calls. It checks which screens open and which session values land in the
 * twsel_parent SharedPreferences. The helpers in Robo.kt type into fields, click, and run the main
 * looper until a toast appears or an activity starts. The tests expect the backend to know parent1
 * and super2 with the password 1234, and to refuse a username that already exists.
 */
package com.jaltavik.twsel_parent

import android.arch.lifecycle.Observer
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Reads the same file that PreferenceHelper writes, fetched afresh on each use.
     */
    private val preferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("twsel_parent", Context.MODE_PRIVATE)

    @Test
    fun launcherOpensTheLoginScreen() {
        val login = launchApp()
        assertNotNull(login.findViewById<EditText>(R.id.etUsername))
        assertNotNull(login.findViewById<EditText>(R.id.etPassword))
        assertNotNull(login.findViewById<Button>(R.id.btnLogin))
    }

    @Test
    fun parentAndSupervisorLogInWithTheirStoredValues() {
        // logInAndOpenMain already asserts that MainActivity was started; the welcome toast
        // follows.
        logInAndOpenMain("parent1")
        waitForToast("مرحبا")
        assertEquals(2, preferences.getInt("user_group_id", 0))
        assertEquals(1, preferences.getInt("user_id", 0))
        assertEquals(1, preferences.getInt("watcher_id", 0)) // the first studentparent's id
        assertEquals("room-1", preferences.getString("room_id", null))
        // Only the length of the token is checked, which must be 32 characters.
        assertEquals(32, preferences.getString("token", "")!!.length)

        // A second log-in overwrites the first one's values; for example, user_group_id changes
        // from 2 to 3.
        logInAndOpenMain("super2")
        assertEquals(3, preferences.getInt("user_group_id", 0))
        assertEquals(3, preferences.getInt("user_id", 0))
        assertEquals(2, preferences.getInt("watcher_id", 0))
        assertEquals("room-2", preferences.getString("room_id", null))
    }

    @Test
    fun refusedLogInsStayOnTheLoginScreen() {
        val login = launchApp()
        login.type(R.id.etUsername, "parent1")
        login.type(R.id.etPassword, "wrong")
        login.click(R.id.btnLogin)
        // A wrong password is refused by the server.
        waitForToast("تأكد من صحة البيانات")

        // An empty password is caught by LoginViewModel before any request is sent.
        login.type(R.id.etPassword, "")
        login.click(R.id.btnLogin)
        waitForToast("من فضلك ادخل اسم المستخدم وكلمة المرور")

        login.type(R.id.etUsername, "admin")
        login.type(R.id.etPassword, "1234")
        login.click(R.id.btnLogin)
        // admin is refused even with the right password.
        waitForToast("هذا التطبيق خاص بالمشرف وولي الامر")
        // None of the three attempts started an activity.
        assertNull(shadowOf(login).nextStartedActivity)
        // user_group_id keeps its default of 0, so no refused attempt wrote a session.
        assertEquals(0, preferences.getInt("user_group_id", 0))
    }

    @Test
    fun registerNowOpensRegistration() {
        val login = launchApp()
        login.click(R.id.registernow)
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    /**
     * Opens a fresh RegisterActivity and fills every field. repassword defaults to password, so
     * only the mismatch case passes its own. The email is derived from the username.
     */
    private fun fillRegistration(username: String, password: String = "secret", repassword: String = password): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.type(R.id.username, username)
        register.type(R.id.password, password)
        register.type(R.id.repassword, repassword)
        register.type(R.id.email, "$username@example.com")
        register.type(R.id.phone, "0555111222")
        register.type(R.id.name, "مستخدم جديد")
        return register
    }

    @Test
    fun newParentAndSupervisorRegisterAndReachMain() {
        // Each pass registers one role: the parentgroup choice must store group 2, and watcher
        // must store group 3.
        for ((role, group) in listOf(R.id.parentgroup to 2, R.id.watcher to 3)) {
            // System.nanoTime makes the username new on every run, since the backend refuses a
            // repeated one.
            val register = fillRegistration("new${System.nanoTime()}")
            register.click(role)
            // The overlay shows while the call runs and hides with its answer.
            val overlay = mutableListOf<Int>()
            // Records the visibility of the progress overlay each time loadingLivedat changes.
            register.viewModel.loadingLivedat.observeForever(Observer {
                overlay.add(register.find<FrameLayout>(R.id.progress).visibility)
            })
            register.click(R.id.register)
            assertEquals(MainActivity::class.java.name, register.awaitStarted().component!!.className)
            waitForToast("مرحبا")
            // There are exactly two changes: the overlay shows once when the request is sent and
            // hides once when the answer arrives.
            assertEquals(listOf(View.VISIBLE, View.GONE), overlay)
            assertEquals(group, preferences.getInt("user_group_id", 0))
            // A freshly registered account gets an id above 5.
            assertTrue(preferences.getInt("user_id", 0) > 5)
            // Registration finishes its own screen after it starts MainActivity.
            assertTrue(register.isFinishing)
        }
    }

    @Test
    fun refusedRegistrationsGetTheirMessages() {
        // parent1 already exists, so the backend refuses it as a duplicate.
        var register = fillRegistration("parent1")
        register.click(R.id.parentgroup)
        register.click(R.id.register)
        waitForToast("تأكد من عدم تكرار البيانات")

        // The password mismatch is caught locally, before the group is checked.
        register = fillRegistration("other${System.nanoTime()}", "secret", "secret2")
        register.click(R.id.watcher)
        register.click(R.id.register)
        waitForToast("كلمتا المرور غير متطابقتين")

        // No role is clicked, so the form fails the group check.
        register = fillRegistration("other${System.nanoTime()}")
        register.click(R.id.register)
        waitForToast("من فضلك اختر مشرف او ولي امر")
        // None of the three refused forms started an activity.
        assertNull(shadowOf(register).nextStartedActivity)
    }
}
