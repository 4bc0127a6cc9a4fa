/*
 * Immutable watcher record whose generated equals also compares the students and buses lists
 * element by element, in order.
 */
package com.jaltavik.twsel_parent.model.entities

data class Watcher(
    val id: Int,
    val lat: String,
    val lng: String,
    val name: String,
    val nationality: String,
    val phone: String,
    val photo: String,
    val room_id: String,
    val status: Int,
    val students: List<Student>,
    val buses: List<Bus>,
    val user_id: Int
)
