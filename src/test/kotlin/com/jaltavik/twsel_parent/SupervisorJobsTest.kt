/*
 * Checks the supervisor's side of the app under Robolectric, using a backend that keeps the trip
 * status between screens. Each test logs in as "super1" and drives real views by id. It then waits
 * for asynchronous loads and toasts before asserting what the screen shows and what
 * PreferenceHelper stores. Before each test, the shared status is put back, so every test starts
 * from "start" being the current step.
 */
package com.jaltavik.twsel_parent

import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.presentation.home.MainActivity
import com.jaltavik.twsel_parent.presentation.home.main.supervisorfragment.SupervisorFragment
import com.jaltavik.twsel_parent.presentation.home.students.StudentFragment
import com.jaltavik.twsel_parent.presentation.home.students.StudentsAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SupervisorJobsTest {

    /**
     * The ARGB literals do not fit in an Int, so Kotlin reads them as Long; toInt() wraps them to
     * the signed Int that CardView reports as its background color.
     */
    private val green = 0xFFB9E986.toInt()
    private val white = 0xFFFFFFFF.toInt()

    /** Puts the first supervisor's first student back to absent on the backend. */
    @Before
    fun resetBackend() {
        resetStatus("watchers/1/status")
        resetStatus("students/1/status")
    }

    /**
     * Returns the background colors of the start and reached cards, in that order. So [green,
     * white] means the trip is marked started, and [white, green] means reached.
     */
    private fun MainActivity.cards() = shown()!!.view!!.let {
        listOf(it.find<CardView>(R.id.start), it.find<CardView>(R.id.reached)).map { card -> card.cardBackgroundColor.defaultColor }
    }

    @Test
    fun supervisorHomeShowsTheTripAndChangesItsStatus() {
        val main = logInAndOpenMain("super1")
        val view = (main.shown() as SupervisorFragment).view!!
        waitFor("the watcher") { view.find<TextView>(R.id.namevalue).text == "خالد محمد" }
        assertEquals("2", view.find<TextView>(R.id.studentnumvalue).text.toString())
        assertEquals("11", view.find<TextView>(R.id.busnumber).text.toString())
        // After the reset, the start card is the highlighted one.
        assertEquals(listOf(green, white), main.cards())
        waitFor("the photo") { view.find<ImageView>(R.id.ivProfilee).drawable != null }

        view.find<View>(R.id.reached).performClick()
        waitFor("reached painted") { main.cards() == listOf(white, green) }
        // Reached is stored locally as 1 and start as 0. Other code can read this value without
        // asking the backend.
        assertEquals(1, PreferenceHelper.getStatues())
        view.find<View>(R.id.start).performClick()
        waitFor("start painted") { main.cards() == listOf(green, white) }
        assertEquals(0, PreferenceHelper.getStatues())

        // The backend keeps the status: a new home shows it.
        view.find<View>(R.id.reached).performClick()
        waitFor("reached painted") { main.cards() == listOf(white, green) }
        // commitNow swaps in a fresh SupervisorFragment synchronously, so the next wait reads
        // cards from a fragment that has to load the status again.
        main.supportFragmentManager.beginTransaction().replace(R.id.main_frame, SupervisorFragment()).commitNow()
        waitFor("the stored status") { main.cards() == listOf(white, green) }
    }

    @Test
    fun unknownWatcherGetsErrorMessages() {
        val main = logInAndOpenMain("super1")
        // The backend knows no watcher 99, so loading the new fragment's data yields the 404
        // server-error toast.
        PreferenceHelper.setWatcherId(99)
        main.supportFragmentManager.beginTransaction().replace(R.id.main_frame, SupervisorFragment()).commitNow()
        waitForToast("حدث خطأ في الخادم (404)")
        // Changing the status for the same unknown watcher fails too, and shows the generic error
        // toast instead.
        main.shown()!!.view!!.find<View>(R.id.start).performClick()
        waitForToast("حدث خطأ حاول مرة اخري")
    }

    @Test
    fun studentsAttendance() {
        val main = logInAndOpenMain("super1")
        main.find<View>(R.id.navigation_students).performClick()
        waitFor("the students") { main.shown() is StudentFragment }
        val fragment = main.shown() as StudentFragment
        val list = fragment.view!!.find<RecyclerView>(R.id.students)
        waitFor("two students") { list.adapter?.itemCount == 2 }
        var rows = list.rows()
        assertEquals("ريم", rows[0].find<TextView>(R.id.title).text.toString())
        assertEquals("سعودية", rows[0].find<TextView>(R.id.deliverynationalityvalue).text.toString())
        assertEquals("تسجيل الحضور", rows[0].find<TextView>(R.id.desion).text.toString())
        assertEquals("تم الحضور", rows[1].find<TextView>(R.id.desion).text.toString())
        // A row recycled from a present student to an absent one.
        val adapter = list.adapter as StudentsAdapter
        // A single holder is bound first to the present student and then to the absent one. The
        // action text must be reset on each bind, not only set when a student is present.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 1)
        adapter.bindViewHolder(holder, 0)
        assertEquals("تسجيل الحضور", holder.action.text.toString())

        // A student who is already present: nothing is sent.
        rows[1].find<View>(R.id.desion).performClick()
        // Runs everything posted to the main looper, so any request the click started would
        // already have switched loading on.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, fragment.viewModel.loadingLivedat.value)

        rows[0].find<View>(R.id.desion).performClick()
        waitForToast("تم الحضور بنجاح")
        waitFor("the reloaded list") { list.rows()[0].find<TextView>(R.id.desion).text == "تم الحضور" }

        // Clears the toasts recorded so far, so the earlier success toast does not linger into the
        // refresh.
        ShadowToast.reset()
        val swipe = fragment.view!!.find<SwipeRefreshLayout>(R.id.pullToRefresh)
        val before = list.adapter
        swipe.pull()
        // The item count stays at 2 across a refresh. So the refresh is detected by a new adapter
        // instance and by the spinner having stopped.
        waitFor("the refresh") { list.adapter !== before && !swipe.isRefreshing }
        rows = list.rows()
        // The attendance sent earlier survives a full reload, so both students now come back as
        // present.
        assertEquals(listOf("تم الحضور", "تم الحضور"), rows.map { it.find<TextView>(R.id.desion).text.toString() })
    }
}
