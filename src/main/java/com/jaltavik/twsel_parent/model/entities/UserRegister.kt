/*
 * Immutable holder for six registration strings; nothing here compares pass with repass.
 */
package com.jaltavik.twsel_parent.model.entities

data class UserRegister(
    val username: String,
    val pass: String,
    val repass: String,
    val email: String,
    val phone: String,
    val name: String
)
