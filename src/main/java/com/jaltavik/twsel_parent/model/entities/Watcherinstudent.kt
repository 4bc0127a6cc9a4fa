package com.jaltavik.twsel_parent.model.entities

/**
 * The watcher nested in a parent's student: who rides with the student, where and in what status.
 */
data class Watcherinstudent(
        val id: Int,
        val lat: String,
        val lng: String,
        val name: String,
        val phone: String,
        val room_id: String,
        val status: Int
)
