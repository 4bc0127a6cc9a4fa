/*
 * Login payload holding the token, ids and nested User.
 */
package com.jaltavik.twsel_parent.model.entities

data class Data(
        val groupid: Int,
        val room_id: String,
        val token: String,
        val user: User,
        val userid: Int,
        val username: String
)
