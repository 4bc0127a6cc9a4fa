/*
 * Wraps a success flag together with a list of Event records.
 */
package com.jaltavik.twsel_parent.model.entities

data class Events(
    val `data`: List<Event>,
    val success: Boolean
)
