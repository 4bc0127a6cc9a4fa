/*
 * Holds one user's profile as an immutable data class, with studentparents and watchers typed as
 * lists of StudentParentcontnt and WatcherData.
 */
package com.jaltavik.twsel_parent.model.entities

/**
 * bday is typed Any, so readers must cast it before use.
 */
data class User(val active: Int,
                val bday: Any,
                val created: String,
                val email: String,
                val email_verified: Int,
                val first_name: String,
                val gender: String,
                val id: Int,
                val last_name: String,
                val modified: String,
                val photo: String,
                val studentparents: List<StudentParentcontnt>,
                val user_group_id: Int,
                val username: String,
                val watchers: List<WatcherData>)
