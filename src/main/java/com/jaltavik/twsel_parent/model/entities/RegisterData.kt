/*
 * Groups an id, a token, a logo and UserData; Register carries it as data.
 */
package com.jaltavik.twsel_parent.model.entities

/**
 * logo is typed Any, so reading it needs a cast.
 */
data class RegisterData(
    val id: Int,
    val logo: Any,
    val token: String,
    val user: UserData
)
