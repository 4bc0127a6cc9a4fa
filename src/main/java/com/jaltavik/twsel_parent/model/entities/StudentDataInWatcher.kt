/*
 * Holds one student record with a nested watcher object, kept alongside a separate numeric
 * watcher_id field.
 */
package com.jaltavik.twsel_parent.model.entities

data class StudentDataInWatcher(
    val age: Int,
    val created: String,
    val id: Int,
    val modified: String,
    val name: String,
    val nationality: String,
    val photo: String,
    val status: Int,
    val studentparent_id: Int,
    val watcher: Watcherinstudent,
    val watcher_id: Int
)
