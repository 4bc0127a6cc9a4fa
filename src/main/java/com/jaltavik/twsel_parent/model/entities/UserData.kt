/*
 * Holds the same profile fields as User plus a phone string, but types studentparents and watchers
 * as List<Any>, so their elements have no declared shape.
 */
package com.jaltavik.twsel_parent.model.entities

/**
 * Generated equals compares every field, including both lists and bday.
 */
data class UserData(val active: Int,
                    val bday: Any,
                    val created: String,
                    val email: String,
                    val email_verified: Int,
                    val first_name: String, //name
                    val gender: String,
                    val id: Int,
                    val last_name: String,
                    val modified: String,
                    val photo: String,
                    val studentparents: List<Any>,
                    val user_group_id: Int,
                    val username: String,
                    val phone: String,
                    val watchers: List<Any>)
