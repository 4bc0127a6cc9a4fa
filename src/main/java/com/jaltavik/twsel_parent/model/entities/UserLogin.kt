/*
 * Pairs a username with a password string as immutable credentials.
 */
package com.jaltavik.twsel_parent.model.entities

data class UserLogin(val username: String, val pass: String)
