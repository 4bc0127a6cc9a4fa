package com.jaltavik.twsel_parent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until the condition holds; the stand-in servers answer on other threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

fun waitForToast(text: String) = waitFor("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

/** LoginActivity as the launcher starts it. */
fun launchApp(): LoginActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
}

fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

fun Activity.type(id: Int, text: String) = find<EditText>(id).setText(text)

fun Activity.click(id: Int) {
    find<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The activity that this one started next, once it has been started. */
fun Activity.awaitStarted(): Intent {
    var next: Intent? = null
    waitFor("the next activity") { next = shadowOf(this).nextStartedActivity; next != null }
    return next!!
}

/** Logs in from the launcher and opens the MainActivity that the log-in starts. */
fun logInAndOpenMain(username: String): MainActivity {
    val login = launchApp()
    login.type(R.id.etUsername, username)
    login.type(R.id.etPassword, "1234")
    login.click(R.id.btnLogin)
    val next = login.awaitStarted()
    assertEquals(MainActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}
