/*
 * One event with its list of per-event status entries.
 */
package com.jaltavik.twsel_parent.model.entities

data class Event(
        val created: String,
        val description: String,
        val id: Int,
        var status: Int,
        val modified: String,
        val photo: String,
        val title: String,
        val events_status: List<EventStatuesData>


)
