/*
 * Holds one parent's details, a latitude and longitude pair, and that parent's students as
 * StudentDataInWatcher items.
 */
package com.jaltavik.twsel_parent.model.entities

/**
 * As a data class, equals, hashCode and copy cover all twelve fields; created is typed Any, while
 * modified is a String.
 */
data class Parents(
    val age: Int,
    val created: Any,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val modified: String,
    val name: String,
    val nationality: String,
    val phone: String,
    val photo: String,
    val students: List<StudentDataInWatcher>,
    val user_id: Int
)
