/*
 * Exercises the parent's screens against the backend: the home card with the watcher's status and
 * call buttons, the map opened from that card, and the events list with its mark-as-seen action.
 * Before each test, the status of watcher 1 is posted back to 0, so parent1's home always starts
 * on the way, whatever other tests left. Data arrives on other threads, so each check waits for a
 * visible value such as the text of a TextView. Failures are provoked by setting watcher_id to 99,
 * which the backend answers with a 404.
 */
package com.jaltavik.twsel_parent

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import com.jaltavik.twsel_parent.presentation.home.event.EventFragment
import com.jaltavik.twsel_parent.presentation.home.event.EventsAdapter
import com.jaltavik.twsel_parent.presentation.home.main.parentfragment.ParentFragment
import com.jaltavik.twsel_parent.presentation.home.maptrack.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParentJobsTest {

    /** The first supervisor on the way. */
    @Before
    fun resetBackend() = resetStatus("watchers/1/status")

    @Test
    fun parentHomeShowsTheWatcherCallsAndTracks() {
        val main = logInAndOpenMain("parent1")
        val home = main.shown() as ParentFragment
        val view = home.view!!
        // The name appears only once the parent's data has been loaded, so this wait ends the
        // load.
        waitFor("the parent's name") { view.find<TextView>(R.id.titlevalue).text == "سعاد احمد" }
        // Status 0 shows the on-the-way text, trailing space included.
        assertEquals("في الطريق ", view.find<TextView>(R.id.statues).text.toString())
        // The progress overlay is hidden once the data has arrived.
        assertEquals(View.GONE, view.find<FrameLayout>(R.id.progress).visibility)

        view.find<View>(R.id.callmanagement).performClick()
        var call = main.awaitStarted()
        assertEquals(Intent.ACTION_CALL, call.action)
        // Each call button starts its own ACTION_CALL with a different number.
        assertEquals("tel:0555000100", call.dataString)
        view.find<View>(R.id.callsupervisor).performClick()
        call = main.awaitStarted()
        assertEquals("tel:0555000301", call.dataString)

        view.find<View>(R.id.track).performClick()
        // The track button opens MapFragment, which shows the watcher's name and status.
        waitFor("the map") { main.shown() is MapFragment }
        val map = main.shown() as MapFragment
        assertEquals("خالد محمد", map.view!!.find<TextView>(R.id.titlevalue).text.toString())
        assertEquals("في الطريق ", map.view!!.find<TextView>(R.id.statues).text.toString())
        // The map gets room-1, the same room_id that the log-in stored for parent1.
        assertEquals("room-1", map.room_id)
        main.onBackPressed()
        waitFor("the home again") { main.shown() is ParentFragment }
        // Returning to the home must not add a second observer to viewParentLiveData; exactly one
        // remains.
        assertEquals(1, home.viewModel.viewParentLiveData.observerCount())
    }

    @Test
    fun parentHomeShowsArrivalAndBackendErrors() {
        val main = logInAndOpenMain("parent2")
        // parent2's data carries status 1, which shows as the reached text.
        waitFor("status 1") { main.shown()!!.view!!.find<TextView>(R.id.statues).text == "تم الوصول  " }

        // No studentparent 99 exists, so the next home load gets a 404, and the toast shows that
        // code.
        PreferenceHelper.setWatcherId(99)
        main.find<View>(R.id.navigation_home).performClick()
        waitForToast("حدث خطأ في الخادم (404)")
        // fragments.last() is the newly shown home, and its overlay must be hidden after the
        // failure too.
        val progress = main.supportFragmentManager.fragments.last().view!!.find<FrameLayout>(R.id.progress)
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun eventsAreListedAndMarkedSeen() {
        val main = logInAndOpenMain("parent1")
        main.find<View>(R.id.navigation_event).performClick()
        waitFor("the events") { main.shown() is EventFragment }
        val view = main.shown()!!.view!!
        val list = view.find<RecyclerView>(R.id.events)
        // The count of three is waited for before the rows are read.
        waitFor("three events") { view.find<TextView>(R.id.eventsnumvalue).text == "3" }
        val rows = list.rows()
        assertEquals("رحلة مدرسية", rows[0].find<TextView>(R.id.title).text.toString())
        assertEquals("رحلة الى المتحف يوم الخميس", rows[0].find<TextView>(R.id.description).text.toString())
        // The first event is already seen in the backend's data.
        assertEquals("تمت رؤيته", rows[0].find<TextView>(R.id.desion).text.toString())

        val unseen = rows.indexOfFirst { it.find<TextView>(R.id.desion).text != "تمت رؤيته" }
        // Row 0 is seen, so any unseen row found must come after it.
        assertTrue("an unseen event is left", unseen > 0)
        rows[unseen].find<View>(R.id.desion).performClick()
        // A click on an unseen row's action must turn that row to seen.
        waitFor("the row marked seen") { list.rows()[unseen].find<TextView>(R.id.desion).text == "تمت رؤيته" }

        // A reload keeps it: the backend has stored it.
        val swipe = view.find<SwipeRefreshLayout>(R.id.pullToRefresh)
        // The old adapter is kept so the test can tell when the reload has installed a new one.
        val before = list.adapter
        swipe.pull()
        // A new adapter and a stopped spinner together mark the reload as finished.
        waitFor("the reload") { list.adapter !== before && !swipe.isRefreshing }
        assertEquals("تمت رؤيته", list.rows()[unseen].find<TextView>(R.id.desion).text.toString())

        // A row recycled from a seen one to an unseen one.
        val stillUnseen = list.rows().indexOfFirst { it.find<TextView>(R.id.desion).text != "تمت رؤيته" }
        val adapter = list.adapter as EventsAdapter
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 0)
        // The holder is bound to a seen row and then to an unseen one, so the action text must be
        // set again and not carried over from the seen row.
        adapter.bindViewHolder(holder, stillUnseen)
        assertEquals("تأكيد الرؤية", holder.action.text.toString())

        // A failed reload stops the spinner.
        PreferenceHelper.setWatcherId(99)
        swipe.pull()
        waitForToast("حدث خطأ في الخادم (404)")
        // The spinner is stopped even though the reload failed.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun supervisorsGetNoEventAction() {
        val main = logInAndOpenMain("super1")
        // EventFragment is placed in main_frame by hand, since a supervisor's menu has no events
        // tab.
        main.supportFragmentManager.beginTransaction().replace(R.id.main_frame, EventFragment()).commitNow()
        val list = main.shown()!!.view!!.find<RecyclerView>(R.id.events)
        // The rows exist only once an adapter has been set.
        waitFor("the events") { list.adapter != null }
        // A supervisor sees the action hidden on every row.
        assertTrue(list.rows().all { it.find<View>(R.id.desion).visibility == View.GONE })
    }
}
