/*
 * Declares the backend calls as a Retrofit interface, and servergetway in Usecases builds the one
 * implementation of it. Each call returns an RxJava Observable that emits the response body,
 * parsed by Gson into the named entity. GET calls carry ids in the path or the query string. POST
 * calls send form-encoded fields, so each of them needs @FormUrlEncoded next to @Field.
 */
package com.jaltavik.twsel_parent.datalayer.apidata

import com.jaltavik.twsel_parent.model.entities.EditStudent
import com.jaltavik.twsel_parent.model.entities.EventEdit
import com.jaltavik.twsel_parent.model.entities.Events
import com.jaltavik.twsel_parent.model.entities.Login
import com.jaltavik.twsel_parent.model.entities.Register
import com.jaltavik.twsel_parent.model.entities.StudentsAbsent
import com.jaltavik.twsel_parent.model.entities.ViewParent
import com.jaltavik.twsel_parent.model.entities.ViewWatcher
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The REST backend's calls. Its address is the server_url setting.
 */
interface ServerGateway {

    /**
     * The studentparent id goes in the query string as ?studentparent_id=, not in the path as the
     * other reads do.
     */
    @GET("events")
    fun retrieveEvents(@Query("studentparent_id") studentparentId: Int): Observable<Events>

    @GET("watchers/{id}")
    fun retrieveWatcherData(@Path("id") watcherId: Int): Observable<ViewWatcher>

    /**
     * ParentJobsTest sets the id to 99 and expects a 404 answer, which reaches the subscriber as
     * an HttpException.
     */
    @GET("studentparents/{id}")
    fun retrieveParentData(@Path("id") studentparentId: Int): Observable<ViewParent>

    /**
     * The credentials are sent as form fields, not as a JSON body.
     */
    @FormUrlEncoded
    @POST("users/login")
    fun login(@Field("username") username: String, @Field("password") password: String): Observable<Login>

    /**
     * Every field of the registration form is sent in one request; active and email_verified are
     * plain Ints.
     */
    @FormUrlEncoded
    @POST("users/register")
    fun Register(@Field("username") username: String, @Field("password") password: String,
                 @Field("active") active: Int, @Field("email_verified") emailVerified: Int,
                 @Field("email") email: String, @Field("phone") phone: String,
                 @Field("first_name") name: String, @Field("user_group_id") userGroupId: Int): Observable<Register>

    /**
     * Sets the status of one event for one studentparent. ParentJobsTest expects the backend to
     * keep that status across a reload.
     */
    @FormUrlEncoded
    @POST("events_status")
    fun EditEvent(@Field("studentparent_id") studentparentId: Int, @Field("event_id") eventId: Int,
                  @Field("status") status: Int): Observable<EventEdit>

    /**
     * Both status edits parse their answer into EditStudent, the watcher's edit included.
     */
    @FormUrlEncoded
    @POST("students/{id}/status")
    fun EditStudentStatues(@Path("id") studentId: Int, @Field("status") status: Int): Observable<EditStudent>

    @FormUrlEncoded
    @POST("watchers/{id}/status")
    fun EditWatcherStatues(@Path("id") watcherId: Int, @Field("status") status: Int): Observable<EditStudent>

    /**
     * Reads the students under one watcher into StudentsAbsent.
     */
    @GET("watchers/{id}/students")
    fun retrieveStudents(@Path("id") watcherId: Int): Observable<StudentsAbsent>
}
