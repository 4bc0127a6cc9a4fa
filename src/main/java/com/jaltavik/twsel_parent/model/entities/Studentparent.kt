/*
 * Holds a parent record with no students list; created and modified are both typed Any.
 */
package com.jaltavik.twsel_parent.model.entities

data class Studentparent(
    val age: Int,
    val created: Any,
    val id: Int,
    val lat: Double,
    val lng: Double,
    val modified: Any,
    val name: String,
    val nationality: String,
    val phone: String,
    val photo: String,
    val user_id: Int
)
