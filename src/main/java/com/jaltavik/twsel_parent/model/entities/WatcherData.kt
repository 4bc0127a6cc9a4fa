/*
 * Holds the same ten scalar fields as Watcher but without the students and buses lists.
 */
package com.jaltavik.twsel_parent.model.entities

data class WatcherData(
    val id: Int,
    val lat: String,
    val lng: String,
    val name: String,
    val nationality: String,
    val phone: String,
    val photo: String,
    val room_id: String,
    val status: Int,
    val user_id: Int
)
