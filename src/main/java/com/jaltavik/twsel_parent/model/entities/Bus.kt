/*
 * Bus record as read from the server, tied to a watcher by watcher_id.
 */
package com.jaltavik.twsel_parent.model.entities

data class Bus(

        val created: Any,
        val id: Int,
        val modified: String,
        val name: String,
        val nationality: String,
        val number: String,
        val phone: String,
        val photo: String,
        val watcher_id: Int
)
