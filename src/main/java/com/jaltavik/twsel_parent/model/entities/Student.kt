/*
 * Holds one student's details, a status, and links by id to a parent and a watcher.
 */
package com.jaltavik.twsel_parent.model.entities

/**
 * created and modified are plain Strings; as a data class, equality compares all ten fields.
 */
data class Student(
    val age: Int,
    val created: String,
    val id: Int,
    val modified: String,
    val name: String,
    val nationality: String,
    val photo: String,
    val status: Int,
    val studentparent_id: Int,
    val watcher_id: Int
)
