package com.jaltavik.twsel_parent

import android.app.Activity
import android.arch.core.internal.SafeIterableMap
import android.arch.lifecycle.LiveData
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.login.LoginActivity
import org.junit.Assert.assertEquals
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Runs the main looper until the condition holds, its clock going as fast as the real one: the
 * stand-in servers answer on other threads, and animations run on the looper's clock.
 */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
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

/** The next activity started, past the permission requests (the started-intent queue is the whole app's). */
fun Activity.awaitStarted(): Intent {
    var next: Intent? = null
    waitFor("the next activity") {
        next = shadowOf(this).nextStartedActivity
        while (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") next = shadowOf(this).nextStartedActivity
        next != null
    }
    return next!!
}

/** Logs in from the launcher and opens the MainActivity that the log-in starts. */
fun logInAndOpenMain(username: String): MainActivity = logInAndStartMain(username).get()

/** As logInAndOpenMain, with the controller that closes the screen. */
fun logInAndStartMain(username: String): ActivityController<MainActivity> {
    val login = launchApp()
    login.type(R.id.etUsername, username)
    login.type(R.id.etPassword, "1234")
    login.click(R.id.btnLogin)
    val next = login.awaitStarted()
    assertEquals(MainActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}

/** How many observers a LiveData holds. */
fun LiveData<*>.observerCount(): Int {
    val field = LiveData::class.java.getDeclaredField("mObservers")
    field.isAccessible = true
    return (field.get(this) as SafeIterableMap<*, *>).size()
}

/** The fragment shown in main_frame. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_frame)

/** What a pull on the list does: SwipeRefreshLayout's own refresh listener. */
fun SwipeRefreshLayout.pull() {
    isRefreshing = true
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    field.isAccessible = true
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** The row views of a RecyclerView, laid out. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return (0 until childCount).map { getChildAt(it) }
}

/** Sets a status back to 0 on the stand-in backend, as the app's edits do (paths as in ServerGateway). */
fun resetStatus(path: String) {
    val connection = URL("http://localhost:3000/$path").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use { it.write("status=0".toByteArray()) }
    assertEquals(200, connection.responseCode)
}
