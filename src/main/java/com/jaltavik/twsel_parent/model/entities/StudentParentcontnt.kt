/*
 * Holds a parent record with coordinates and a students list; created is typed Any, so callers
 * must check its type.
 */
package com.jaltavik.twsel_parent.model.entities

data class StudentParentcontnt(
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
    val students: List<Student>,
    val user_id: Int
)
