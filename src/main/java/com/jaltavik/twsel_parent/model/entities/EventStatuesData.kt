/*
 * Holds the same ids and status as EventEditData, without the nested EventData or Studentparent
 * objects.
 */
package com.jaltavik.twsel_parent.model.entities

data class EventStatuesData(
    val created: String,
    val event_id: Int,
    val id: Int,
    val modified: String,
    val status: Int,
    val studentparent_id: Int
)
