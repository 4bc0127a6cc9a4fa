/*
 * Immutable event record whose created field is typed Any, while modified stays a String.
 */
package com.jaltavik.twsel_parent.model.entities

data class EventData(
    val created: Any,
    val description: String,
    val id: Int,
    val modified: String,
    val photo: String,
    val title: String
)
