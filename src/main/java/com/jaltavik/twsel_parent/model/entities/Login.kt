/*
 * Wraps a success flag together with a single Data value.
 */
package com.jaltavik.twsel_parent.model.entities

data class Login(
    val `data`: Data,
    val success: Boolean
)
