/*
 * Top-level functions that each pass one request to the given ServerGateway and return its RxJava
 * Observable unchanged, holding no state of their own. Several calls fix arguments instead of
 * taking them from the caller: registration inserts 1 and 1, and event and student edits send a
 * status of 1. The events query takes its watcher from PreferenceHelper.
 */
package com.jaltavik.twsel_parent.datalayer.repositries

import com.jaltavik.twsel_parent.datalayer.apidata.ServerGateway
import com.jaltavik.twsel_parent.model.entities.EditStudent
import com.jaltavik.twsel_parent.model.entities.EventEdit
import com.jaltavik.twsel_parent.model.entities.Events
import com.jaltavik.twsel_parent.model.entities.Login
import com.jaltavik.twsel_parent.model.entities.Register
import com.jaltavik.twsel_parent.model.entities.StudentsAbsent
import com.jaltavik.twsel_parent.model.entities.ViewParent
import com.jaltavik.twsel_parent.model.entities.ViewWatcher
import com.jaltavik.twsel_parent.model.helper.PreferenceHelper
import io.reactivex.Observable

fun retrieveEvents(server:ServerGateway) : Observable<Events> {
    // The watcher is read from PreferenceHelper at call time, so the result follows whatever
    // watcher is stored then.
    return server.retrieveEvents(PreferenceHelper.getWatcher())
}

fun retrieveWatcherData(server:ServerGateway,watcherid:Int): Observable<ViewWatcher> {
    return server.retrieveWatcherData(watcherid)
}

fun retrieveParentData(server:ServerGateway,watcherid:Int): Observable<ViewParent> {
    return server.retrieveParentData(watcherid)
}

fun userlogin (server: ServerGateway, username:String, password:String): Observable<Login> {
    return server.login(username,password)
}
fun userRegister(server: ServerGateway, username: String, password: String, email: String, phone: String, name: String, user_group_id: Int): Observable<Register> {
// Two constant 1s go between password and email; the caller supplies only user_group_id among the
// numeric arguments.
return server.Register(username,password,1,1,email,phone,name,user_group_id)
}
fun editEvent(server:ServerGateway, eventid:Int , parentid:Int): Observable<EventEdit>{
    // The gateway gets parentid before eventid, the reverse of this function's parameter order,
    // then a fixed 1.
    return server.EditEvent(parentid,eventid,1)
}
fun editStudent(server:ServerGateway, studentid:Int):Observable<EditStudent>{
    // The status is always 1 here, whereas editWatcherStatues takes its status from the caller.
    return  server.EditStudentStatues(studentid,1)
}

fun editWatcherStatues(server:ServerGateway, watcherid:Int ,statues:Int):Observable<EditStudent>{
    // A watcher update yields the same EditStudent response type as a student update.
    return server.EditWatcherStatues(watcherid,statues)
}
fun retrievestudents(server:ServerGateway, watcherid:Int): Observable<StudentsAbsent>{
    return  server.retrieveStudents(watcherid)
}
