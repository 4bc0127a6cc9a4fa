/*
 * Wraps a success flag together with a list of EventEditData records.
 */
package com.jaltavik.twsel_parent.model.entities

data class EventEdit(
    val `data`: List<EventEditData>,
    val success: Boolean
)
