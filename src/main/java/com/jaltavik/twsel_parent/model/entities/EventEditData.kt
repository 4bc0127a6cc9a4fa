/*
 * Links one EventData and one Studentparent, keeping both nested objects and their ids, plus an
 * integer status and created and modified strings.
 */
package com.jaltavik.twsel_parent.model.entities

data class EventEditData(
    val created: String,
    val event: EventData,
    val event_id: Int,
    val id: Int,
    val modified: String,
    val status: Int,
    val studentparent: Studentparent,
    val studentparent_id: Int
)
